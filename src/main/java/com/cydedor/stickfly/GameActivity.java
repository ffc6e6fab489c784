/*
 * Base activity that ties the shared game lifecycle together. startGame runs initSdks, refreshes
 * the config, runs initNativeGame and then the ad-platform check, in that order. initNativeGame
 * hands assets and language to JniUtils, starts the advertising-id lookup, prepares GameManager
 * and asks for GDPR consent last, showing a form when one is required. The static instance lets
 * callbacks and background tasks reach the live activity, and releaseResources clears it on
 * destroy. The lifecycle overrides pause rendering and game work only while glView is set, and the
 * methods at the end return defaults for subclasses to override.
 */
package com.cydedor.stickfly;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Locale;

import consent.ConsentError;
import consent.ConsentInformation;
import consent.ConsentManager;
import consent.ConsentRequest;

import framework.AdManager;
import framework.AudioEngine;
import framework.GameManager;
import framework.Logger;
import framework.SdkManager;

import playservices.GooglePlayServices;
import adid.AdvertisingIdClient;

/**
 * Base activity holding the shared game, consent, ad and input logic.
 */
public class GameActivity extends Activity
{
	static
	{
		// Runs once when the class is initialised, so the library is loaded before any instance
		// method runs.
		System.loadLibrary("native-lib");
	}

	/**
	 * Set in onCreate and cleared in releaseResources. Static callbacks and IdfaTask's lookup reach
	 * the activity through it, so after onDestroy getInstance() returns null.
	 */
	public static GameActivity instance = null;
	/**
	 * Null until initConsent runs.
	 */
	public ConsentInformation consentInformation;
	public AssetManager assetManager;
	/**
	 * Starts true. Only disableAds clears it, nothing here sets it back, and showAdIfAllowed
	 * checks it.
	 */
	public boolean adsAllowed = true;
	/**
	 * Only ever assigned null in this class. While it is null, onPause, onStart and
	 * onWindowFocusChanged skip their audio, game and rendering work.
	 */
	public GL2JNIView glView = null;
	/**
	 * Set by setAmazonInitialized and never reset.
	 */
	public boolean amazonInitialized = false;
	/**
	 * Must be set before showInputBox or playVideo add views to it.
	 */
	public RelativeLayout rootLayout = null;
	/**
	 * Stays empty until IdfaTask posts its result. It also stays empty on platform 23, where the
	 * task is not started.
	 */
	public String idfa = "";
	/**
	 * Created lazily by showInputBox, then reused and only hidden afterwards.
	 */
	public EditText inputBox = null;

	public static void logConsentError(ConsentError consentError)
	{
		// A null error means the consent flow finished without error, so nothing is logged.
		if (consentError != null)
		{
			// For example, code 2 with message "x" is logged as "2: x".
			String errorDescription = String.format("%s: %s", String.valueOf(consentError.getCode()), consentError.getMessage());
			Logger.info("GDPR", errorDescription);
		}
	}

	private void loadAndShowConsentFormIfRequired()
	{
		// Runs from the requestUpdate success callback. ConsentManager decides whether a form is
		// shown, and any error it reports is only logged.
		ConsentManager.loadAndShowFormIfRequired(this, (consentError) ->
		{
			logConsentError(consentError);
		});
	}

	public static void logConsentFailure(ConsentError error)
	{
		// Unlike logConsentError there is no null check, so error must be non-null.
		String errorDescription = error.getMessage();
		Logger.info("GDPR", errorDescription);
	}

	/**
	 * Static accessor that the anonymous callbacks in showInputBox use to reach the field.
	 */
	public static EditText getInputBox(GameActivity activity)
	{
		return activity.inputBox;
	}

	public static GameActivity getInstance()
	{
		return instance;
	}

	/**
	 * Whether ads are allowed.
	 */
	public boolean isAdsAllowed()
	{
		return this.adsAllowed;
	}

	/**
	 * Whether the AdMob SDK has already been initialized.
	 */
	public boolean isAdmobInitialized()
	{
		// The default always returns true and logs that a subclass should override it.
		Logger.error("IAB", "MainActivity.isAdmobInitialized, should override in CustomMainActivity");
		return true;
	}

	public boolean isLoginCalled()
	{
		// The default always returns false, with a log line.
		Logger.error("LIFE", "MainActivity.isCalledLogin, should override in CustomMainActivity");
		return false;
	}

	public boolean isAmazonInitialized()
	{
		return amazonInitialized;
	}

	public void playVideo(String filename)
	{
		// The base version only logs, and MyGame overrides it to play the file.
		Logger.error("Video", "should not come here");
	}

	public void startGame()
	{
		// initSdks must come first because it initialises JniUtils, AudioEngine and GameManager,
		// which initNativeGame then uses.
		this.initSdks();

		framework.ConfigParser.getInstance().refresh();
		this.initNativeGame();
		this.setupAmazonIfNeeded();
	}

	public final void releaseResources()
	{
		try
		{
			// A failed purge is logged and swallowed, so the fields below are still cleared.
			AudioEngine.getInstance().purge();
		}
		catch (Exception e)
		{
			Logger.error("MainActivity", "AudioEngine.purge exception");
		}
		instance = null;
		this.glView = null;
		this.rootLayout = null;
		System.gc();
	}

	public void initConsent()
	{
		// Asks for consent status for a user not tagged as under age. On success the form is
		// loaded and shown if required, and on failure the error is only logged.
		ConsentRequest request = new ConsentRequest.ConsentRequestBuilder()
				.setTagForUnderAge(false)
				.build();
		consentInformation = ConsentManager.getConsentInformation(this);
		consentInformation.requestUpdate(
				this,
				request,
				() -> loadAndShowConsentFormIfRequired(),
				(error) -> logConsentFailure(error)
		);
	}

	public void initNativeGame()
	{
		// Native code receives assets, resource path, language and package name before icons are
		// preloaded and GameManager is prepared.
		assetManager =  getAssetManager();
		String resourcePath = GameManager.getInstance().getResourcePath();
		JniUtils.sam(assetManager, resourcePath, getLanguageCode(), getApplicationContext().getPackageName());
		GameManager.getInstance().preloadFolder("icons");
		try
		{
			// The advertising-id lookup is skipped when the platform code is 23. Any exception
			// from starting it is swallowed, which leaves idfa empty.
			if (GameManager.getInstance().getPlatform() != 23)
			{
				new IdfaTask().execute();
			}
		}
		catch (Exception e)
		{
		}
		GameManager.getInstance().prepare();
		GameManager.getInstance().setGameName(this.getGameName());
		initConsent();
	}


	public void setupAmazonIfNeeded()
	{
		// Amazon ads are only set up when the channel matches the ad platform
		if (SdkManager.getInstance().getChannel().equals(this.getAdPlatform()))
		{
			this.setupAmazonAds();
		}
	}

	public void setAmazonInitialized()
	{
		amazonInitialized = true;
	}

	public void setupAmazonAds()
	{
		// The base version only logs.
		Logger.info("AD", "setupAmazonAds ");
	}

	/**
	 * Resolves to "" when Play Services reports anything but SUCCESS, when tracking is limited, or
	 * when the lookup throws. onPostExecute writes the result on the UI thread to the activity that
	 * started the task, even after it is destroyed.
	 */
	public class IdfaTask extends AsyncTask<String, Integer, String>
	{

		public IdfaTask()
		{
			super();
		}

		@Override
		public String doInBackground(String... params)
		{
			try
			{
				// getInstance() is read on the background thread, so if the activity is already
				// gone the call throws and the outer catch returns "".
				if (GooglePlayServices.getInstance().checkAvailability(GameActivity.getInstance().getApplicationContext()) == GooglePlayServices.SUCCESS)
				{

					AdvertisingIdClient.Info adInfo = null;
					try
					{
						adInfo = AdvertisingIdClient.getInfo(GameActivity.getInstance().getApplicationContext());
						if (adInfo.isTrackingLimited())
						{
							return "";
						}
					}
					catch (Exception e)
					{
						// If getInfo throws, adInfo stays null and the getId call below throws
						// too, which its catch logs before "" is returned.
						e.printStackTrace();
					}

					String idfa = "";
					try
					{
						idfa = adInfo.getId();

					}
					catch (Exception e)
					{
						Logger.error("LIFE", "get idfa error");
					}

					return idfa;

				}
				return "";

			}
			catch (Exception e)
			{
				Logger.error("LIFE", "google service not avaliable");
				return "";
			}
		}

		@Override
		public void onPostExecute(String idfa)
		{
			// Runs on the UI thread. MyGame's delayed login later reads this field through
			// getIdfa.
			GameActivity.this.idfa = idfa;
			Logger.info("IDFA", "id is:" + idfa);

		}
	}

	public void showInputBox(String value)
	{
		Logger.info("Input", "showInputBox " + value);
		// The first call builds a one-line, top-aligned box and adds it to the root layout, and
		// later calls only make it visible again.
		if (this.inputBox == null)
		{
			inputBox = new EditText(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputBox.setLayoutParams(params);
			inputBox.setWidth(3000);
			inputBox.setMaxLines(1);
			getInstance().getRootLayout().addView(inputBox);
		}
		else
		{
			inputBox.setVisibility(View.VISIBLE);
		}

		inputBox.setCursorVisible(true);
		inputBox.bringToFront();
		inputBox.setText(value);
		// Focus and caret are set 50 ms later, after the view is attached or shown. The caret goes
		// after the last character, so for "abc" the selection is 3.
		inputBox.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				getInputBox(GameActivity.this).requestFocus();
				getInputBox(GameActivity.this).setSelection(getInputBox(GameActivity.this).getText().length());
			}
		}, 50);
		// Each call replaces the previous listener. On Done the text goes to GameManager and the
		// box is hidden, and returning false leaves the action unconsumed.
		inputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Logger.info("Input", "OnKeyboardDone:" + getInputBox(GameActivity.this).getText().toString());
					GameManager.getInstance().onInputDone(getInputBox(GameActivity.this).getText().toString());
					getInputBox(GameActivity.this).setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}

	public void showAdIfAllowed()
	{
		// Does nothing once disableAds has run.
		if (!isAdsAllowed()) return;
		AdManager.getInstance().show();
	}

	public void hideAd()
	{
		AdManager.getInstance().hide();
	}

	public int checkPermission2(String permission, String packageName)
	{
		return this.getPackageManager().checkPermission(permission, packageName);
	}

	public AssetManager getAssetManager()
	{
		return getAssets();
	}

	public void disableAds()
	{
		this.adsAllowed = false;
	}

	public final void resumeGlView()
	{
		if (this.glView != null)
		{
			this.glView.resumeRendering();
		}
	}

	public void callSuperBackPressed()
	{
		super.onBackPressed();
	}

	public final void enableHardwareAcceleration()
	{
		// -1 means the flag was not found, so the window flags change only when the reflective
		// lookup succeeds.
		int flag_hardware_accelerated = -1;
		try
		{
			Field field = WindowManager.LayoutParams.class.getField("FLAG_HARDWARE_ACCELERATED");
			flag_hardware_accelerated = field.getInt(null);
		}
		catch (Exception e)
		{
			Logger.error("MainActivity", "enableHardwareAcceleration exception");
		}
		if (flag_hardware_accelerated != -1)
			getWindow().setFlags(flag_hardware_accelerated,
					flag_hardware_accelerated);
	}

	public String getGamePackage()
	{
		return getApplicationContext().getPackageName();
	}

	public String getLanguageCode()
	{
		// The result is lower-cased. The tw substitution also needs GameManager's locale to
		// contain "TW".
		String lang = Locale.getDefault().getLanguage();
		if (lang == "zh")
		{
			if (GameManager.getInstance().getLocale().contains("TW"))
			{
				lang = "tw";
			}
		}
		Logger.error("FUCK", "fuck lang " + lang);
		return lang.toLowerCase();
	}

	public GL2JNIView getGlView()
	{
		return this.glView;
	}

	public RelativeLayout getRootLayout()
	{
		return rootLayout;
	}

	public String getIdfa()
	{
		return this.idfa;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate so that subclass onCreate code, including startGame, can
		// use getInstance().
		instance = this;
		SdkManager.getInstance().setActivity(this);
	}

	@Override
	public void onDestroy()
	{
		// The static instance and views are released before super.onDestroy. killSelf runs last,
		// and its failures are only logged.
		this.releaseResources();
		super.onDestroy();
		try
		{
			GameManager.getInstance().killSelf();
		}
		catch (Exception e)
		{
			Logger.error("MainActivity", "killSelf exception");
		}
	}

	@Override
	public void onPause()
	{
		Logger.info("TFF", "onPause");
		// Audio and rendering pause only when a GL view exists. Each step has its own try, so a
		// failure in one does not skip the other.
		if (this.glView != null)
		{
			try
			{
				AudioEngine.getInstance().pause();
			}
			catch (Exception e)
			{
				Logger.error("MainActivity", "pause exception");
			}
			try
			{
				this.glView.pauseRendering();
			}
			catch (Exception e)
			{
				Logger.error("MainActivity", "m_glView.onPause exception");
			}
		}
		super.onPause();
	}

	@Override
	public void onRestart()
	{

		super.onRestart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// resumeGlView checks glView itself, while audio resumes whether or not a GL view exists.
		this.resumeGlView();
		AudioEngine.getInstance().resume();
	}

	@Override
	public void onStart()
	{
		// GameManager is told about the start only when a GL view exists.
		if (this.glView != null)
		{
			GameManager.getInstance().onActivityStart();
		}
		super.onStart();
	}

	@Override
	public void onStop()
	{
		Logger.info("TFF", "onStop");
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Rendering also resumes when focus comes back, not only in onResume.
		if (this.glView != null && hasFocus)
		{
			this.resumeGlView();
		}
	}

	/**
	 * Joins the four bound values with the game's separator.
	 */
	public String getBoundsInfo()
	{
		// For example, left 0, top 10, right 320 and bottom 480 with a separator of "," give
		// "0,10,320,480".
		return Integer.toString(SdkManager.getInstance().getLeft()) + GameManager.getInstance().getSeparator()
				+ Integer.toString(SdkManager.getInstance().getTop()) + GameManager.getInstance().getSeparator()
				+ Integer.toString(SdkManager.getInstance().getRight()) + GameManager.getInstance().getSeparator()
				+ Integer.toString(SdkManager.getInstance().getBottom());
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void onAdEvent(int event)
	{

	}


	/**
	 * Empty hook for subclasses.
	 */
	public void onGameStateChanged(int state)
	{

	}

	//============Override me in your own activity

	/**
	 * @return if show splash
	 */
	public boolean isSplashEnabled()
	{
		return false;
	}

	public boolean isExitAdEnabled()
	{
		return false;
	}

	public String getInfoPath()
	{
		return "/getinfo";
	}

	public int getServerPort()
	{
		return 8081;

	}

	public boolean shouldHandleKey(int keyCode)
	{
		return true;
	}

	public boolean shouldConsumeKey(int keyCode)
	{
		return true;
	}

	public String getBrowserTitle()
	{
		return "select broswer";
	}

	public void hideInputBox()
	{
		if (this.inputBox != null)
		{
			inputBox.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * setupAmazonIfNeeded compares this with SdkManager's channel.
	 */
	public String getAdPlatform()
	{
		return "amazon";
	}

	/**
	 * This and the next two keys name the parameters that MyGame's delayed login sends.
	 */
	public String getAndroidIdKey()
	{
		return "AndroidID";
	}

	public String getGameNameKey()
	{
		return "gameName";
	}

	public String getPlatformKey()
	{
		return "platform";
	}

	public String getGameName()
	{
		// initNativeGame passes this to GameManager.setGameName.
		return "PlayGame";
	}

	public final void initSdks()
	{
		// The three inits run in this order. The volume keys are then bound to the music stream
		// and the hardware-acceleration flag is applied to the window.
		JniUtils.init();
		AudioEngine.getInstance().init();
		GameManager.init();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		enableHardwareAcceleration();
	}

}
