/*
 * Concrete game activity. onCreate sets the layout and root view, runs startGame, then initialises
 * AdManager. Its setupAmazonIfNeeded override stores custom config info and, through the UI
 * thread, schedules a login request ten seconds later with channel, title, advertising id,
 * language, locale and version. onLoginResponse parses the server JSON into the ad list, ad
 * timing, event ids and reward values on GameManager and AdManager, and it may disable ads.
 * playVideo builds one muted VideoView on first use, reuses it afterwards, and reports start and
 * completion to GameManager.
 */
package com.cydedor.stickfly;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import framework.AdManager;
import framework.AudioEngine;
import framework.ConfigParser;
import framework.GameManager;
import framework.Logger;
import framework.SdkManager;

public class MyGame extends GameActivity
{
	/**
	 * Set to true inside the delayed login task just before the request goes out, and returned by
	 * isLoginCalled.
	 */
	public boolean loginCalled = false;
	/**
	 * Set true when playback starts and false on completion or through setVideoPlaying.
	 */
	public boolean videoPlaying = false;
	public VideoView videoView = null;
	public MediaController mediaController = null;

	@Override
	public boolean isLoginCalled()
	{
		return this.loginCalled;
	}

	@Override
	public void playVideo(String fileName)
	{
		Logger.info("VideoPlayer", "playvideo:" + fileName);
		// The parts are joined with no separator. For example, "res/" + "video/" + "intro" +
		// ".mp4" gives "res/video/intro.mp4".
		String filePath = GameManager.getInstance().getResourcePath() + ConfigParser.getInstance().getVideoFolder() + fileName + AudioEngine.getInstance().getVideoExtension();
		try
		{
			// The view, its controller and its listeners are built once, and later calls only
			// reset the path and restart.
			if (this.videoView == null)
			{
				this.videoView = new VideoView(this);
				// Both sizes are then replaced by the display's pixel size.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				params.width = dm.widthPixels;
				params.height = dm.heightPixels;
				this.videoView.setLayoutParams(params);
				this.mediaController = new MediaController(this);
				this.mediaController.setAnchorView(this.videoView);
				this.videoView.setMediaController(this.mediaController);
				// The view goes into the root layout of SdkManager's activity, which
				// GameActivity.onCreate sets to this one.
				SdkManager.getInstance().getActivity().getRootLayout().addView(this.videoView);
				// Draws the video surface on top of other surfaces in the window.
				videoView.setZOrderOnTop(true);
				this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp)
					{
						// Playback is muted once the media is prepared.
						mp.setVolume(0, 0);
					}
				});
				this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()

				{

					@Override
					public void onCompletion(MediaPlayer mp)
					{
						Logger.info("Video", "onVideoComplete");
						VideoView v = getVideoView(MyGame.this);
						// The view is stopped and hidden but kept for the next call, and
						// GameManager then receives the package name.
						v.stopPlayback();
						v.setVisibility(View.INVISIBLE);
						videoPlaying = false;
						GameManager.getInstance().onVideoComplete(getApplicationContext().getPackageName());
					}
				});

				// Touches near the top edge are consumed by the video view
				this.videoView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						Logger.info("Video", "YPos:" + event.getY());
						// For example, a touch at y 40 is consumed, while one at y 150 returns
						// false and is left unhandled by this listener.
						if (event.getY() < 100)
							return true;
						return false;
					}
				});
			}

			this.videoPlaying = true;
			this.videoView.setVisibility(View.VISIBLE);
			this.videoView.setVideoPath(filePath);
			this.videoView.start();
			GameManager.getInstance().onVideoStart(getApplicationContext().getPackageName());

		}
		catch (Exception e)
		{
			// Failures are only logged, and onVideoStart is not reached when setup or start
			// throws.
			Logger.error("VideoPlayer", e.toString());
		}
	}

	@Override
	public void initNativeGame()
	{
		// The package is registered with SdkManager before the base initialisation runs.
		SdkManager.getInstance().registerPackage(getApplicationContext().getPackageName());
		super.initNativeGame();
	}

	@Override
	public void setupAmazonIfNeeded()
	{
		super.setupAmazonIfNeeded();
		// Runs after the base check, so custom info is set whatever the channel. The login is
		// scheduled through runOnUiThread so that its Handler binds to the main looper.
		initCustomInfo();
		SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				scheduleLogin();
			}
		});
	}

	public String getGameTitle()
	{
		return getString(R.string.app_name);
	}

	public void initCustomInfo()
	{
		String gameName = getString(R.string.app_name);
		Logger.info("Lift", "initGameCustomInfo:" + gameName);
		GameManager.getInstance().setCustomInfo(ConfigParser.getInstance().getCustomInfo());
	}

	/**
	 * Sends the login request to the server after a delay.
	 */
	public void scheduleLogin()
	{
		Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				// Runs ten seconds after scheduling. If IdfaTask has not finished by then, the
				// advertising id sent is empty.
				Map<String, String> params = new HashMap<>();
				// GameActivity.getInstance() is read when the task runs, so the activity must
				// still exist at that point.
				params.put(GameActivity.getInstance().getPlatformKey(), SdkManager.getInstance().getChannel());
				params.put(GameActivity.getInstance().getGameNameKey(), getGameTitle());
				String adid = getIdfa();
				params.put(getAndroidIdKey(), adid);
				params.put(SdkManager.getInstance().getLanguageKey(), getLanguageCode());
				params.put(SdkManager.getInstance().getLocaleKey(), GameManager.getInstance().getLocale());
				params.put(SdkManager.getInstance().getVersionKey(), Integer.toString(GameManager.getInstance().getVersionCode()));
				loginCalled = true;

				Logger.info("AD", "loginToServer " + adid + "," + getString(R.string.app_name));
				SdkManager.getInstance().login(SdkManager.getInstance().getServerAddress(), params, GameActivity.getInstance(), AudioEngine.getInstance().getLoginCallback());
			}
		};

		Handler handler = new Handler();
		int delayTime = 10000;
		handler.postDelayed(task, delayTime);
	}

	public void onLoginResponse(String result)
	{
		Logger.debug(GameManager.getInstance().getLogTag(), result);
		try
		{
			// Bad JSON or a missing key throws and is only logged, while settings applied before
			// the failure stay applied.
			JSONObject response = new JSONObject(result);
			JSONArray adList = response.getJSONArray(SdkManager.getInstance().getAdListKey());
			JSONObject config = response.getJSONObject(AudioEngine.getInstance().getConfigKey());
			Logger.info("AD", "list len " + adList.length());

			JSONArray completeAdArr = ConfigParser.getInstance().getArray(config, Logger.getCompleteAdKey());
			// At least two entries are needed: index 0 is the watch time and index 1 the wait
			// time, so [30, 60] gives 30 and 60. With fewer entries, nothing is applied, not even
			// the ad list.
			if (completeAdArr.length() < 2)
			{
				Logger.info("AD", "login callback error" + completeAdArr.length());
				return;
			}
			int watchTime = completeAdArr.getInt(0);
			int waitTime = completeAdArr.getInt(1);
			GameManager gameManager = GameManager.getInstance();
			gameManager.setAdList(adList);
			gameManager.setAdTiming(watchTime, waitTime);
			gameManager.setAdwFeedback(ConfigParser.getInstance().getBoolean(config, AudioEngine.getInstance().getFeedbackKey()));
			int[] adwEventIds = null;
			int[] aarvEventIds = null;
			JSONArray adwEvent = ConfigParser.getInstance().getArray(config, Logger.getAdwEventKey());
			JSONArray aarvEvent = ConfigParser.getInstance().getArray(config, Logger.getAarvEventKey());
			// The event arrays reach AdManager only when non-empty, so an empty array leaves the
			// earlier events in place.
			if (adwEvent.length() > 0)
			{
				adwEventIds = new int[adwEvent.length()];
				for (int i = 0; i < adwEvent.length(); i++)
				{
					adwEventIds[i] = adwEvent.getInt(i);
				}
				AdManager.getInstance().setAdwEvents(adwEventIds);
			}
			if (aarvEvent.length() > 0)
			{
				aarvEventIds = new int[aarvEvent.length()];
				for (int i = 0; i < aarvEvent.length(); i++)
				{
					aarvEventIds[i] = aarvEvent.getInt(i);
				}
				AdManager.getInstance().setAarvEvents(aarvEventIds);
			}

			boolean showAmazon = ConfigParser.getInstance().getBoolean(config, ConfigParser.getInstance().getShowAmazonKey());
			int dynamicCouple = ConfigParser.getInstance().getInt(config, ConfigParser.getInstance().getDynCoupleKey());
			int achievementReward = ConfigParser.getInstance().getInt(config, ConfigParser.getInstance().getAchievementRewardKey());
			// Without Amazon, ads are disabled when the server names this build's version
			if(!showAmazon)
			{
				int disableVersion = ConfigParser.getInstance().getInt(config, SdkManager.getInstance().getDisableVersionKey());
				// For example, a build with version code 12 and a disable version of 12 turns ads
				// off, and nothing here turns them back on.
				if (disableVersion == GameManager.getInstance().getVersionCode())
				{
					disableAds();
				}
			}

			// These are applied last, so an exception earlier in the parse skips them.
			gameManager.setAchievementReward(achievementReward);
			gameManager.setDynamicCouple(dynamicCouple);

		}
		catch (Exception e)
		{
			Logger.info("Login", "login callback error" + e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
	{
		// Only logs and does not call the base onActivityResult.
		Logger.info("TFF", "onActivityResult(" + requestCode + "," + resultCode + "," + returnedIntent);
	}

	@Override
	public void onBackPressed()
	{
		// Back goes to GameManager, and the default behaviour runs only through the base
		// callSuperBackPressed.
		GameManager.getInstance().onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.info("LIFE", "CustomMainActivity.onCreate");
		// super.onCreate sets the static instance and SdkManager's activity first. The root layout
		// must be found before startGame, and AdManager is initialised after the game has started.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game);
		this.rootLayout = this.findViewById(R.id.root_layout);
		super.startGame();
		AdManager.getInstance().init(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		Logger.info("CustomActivity", "onResume");
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean isAdmobInitialized()
	{
		// Always returns true, without the base method's log line.
		return true;
	}

	/**
	 * Static accessor used by the completion listener in playVideo.
	 */
	public static VideoView getVideoView(MyGame mainActivity)
	{
		return mainActivity.videoView;
	}

	public static boolean setVideoPlaying(MyGame myGame, boolean playing)
	{
		// Assigns the flag and returns the new value.
		return myGame.videoPlaying = playing;
	}


}
