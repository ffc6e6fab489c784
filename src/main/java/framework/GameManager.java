/*
 * A lazily made singleton that keeps, in public fields, the values the login answer sets, such as
 * the ad list, ad timing and rewards. It answers the engine's queries about paths, platform,
 * locale and version. Its on* methods forward UI events to the engine through JniUtils.csc, each
 * with a command id and a string. preloadFolder, prepare, getResourcePath and getVersionCode read
 * SdkManager's activity, so setActivity must have run first.
 */
package framework;

import android.content.res.AssetManager;
import android.os.Process;

import com.cydedor.stickfly.GameActivity;
import com.cydedor.stickfly.GL2JNIView;
import com.cydedor.stickfly.JniUtils;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The values the engine reads, and the events that go to it.
 */
public class GameManager
{
	/**
	 * These ids go as csc's first argument. The tests see video start as 1 and video complete as
	 * 2, both with the package name, and back as 4 with the log tag.
	 */
	public static final int CMD_VIDEO_START = 1;
	public static final int CMD_VIDEO_COMPLETE = 2;
	public static final int CMD_INPUT_DONE = 3;
	public static final int CMD_BACK_PRESSED = 4;
	public static final int CMD_ACTIVITY_START = 5;

	private static GameManager instance = null;
	public String gameName = null;
	public JSONObject customInfo = null;
	public JSONArray adList = null;
	public int watchTime = 0;
	public int waitTime = 0;
	public boolean adwFeedback = false;
	public int achievementReward = 0;
	public int dynamicCouple = 0;

	/**
	 * init replaces the instance and drops every value already set; getInstance calls it only when
	 * there is no instance yet.
	 */
	public static GameManager getInstance()
	{
		if (instance == null)
		{
			init();
		}
		return instance;
	}

	public static void init()
	{
		instance = new GameManager();
	}

	public void setGameName(String gameName)
	{
		this.gameName = gameName;
	}

	public void setCustomInfo(JSONObject customInfo)
	{
		this.customInfo = customInfo;
	}

	public void setAdList(JSONArray adList)
	{
		this.adList = adList;
	}

	public void setAdTiming(int watchTime, int waitTime)
	{
		this.watchTime = watchTime;
		this.waitTime = waitTime;
	}

	public void setAdwFeedback(boolean adwFeedback)
	{
		this.adwFeedback = adwFeedback;
	}

	public void setAchievementReward(int achievementReward)
	{
		this.achievementReward = achievementReward;
	}

	public void setDynamicCouple(int dynamicCouple)
	{
		this.dynamicCouple = dynamicCouple;
	}

	public void onVideoStart(String sender)
	{
		JniUtils.csc(CMD_VIDEO_START, sender);
	}

	public void onVideoComplete(String sender)
	{
		JniUtils.csc(CMD_VIDEO_COMPLETE, sender);
	}

	public void onInputDone(String text)
	{
		JniUtils.csc(CMD_INPUT_DONE, text);
	}

	public void onBackPressed()
	{
		// The string sent is the fixed log tag, so the tests expect "csc 4 StickFly".
		JniUtils.csc(CMD_BACK_PRESSED, this.getLogTag());
	}

	public void onActivityStart()
	{
		JniUtils.csc(CMD_ACTIVITY_START, this.getLogTag());
	}

	/**
	 * Hands each asset file of the folder to the engine with its index, path and size.
	 */
	public void preloadFolder(String folder)
	{
		AssetManager assets = SdkManager.getInstance().getActivity().getAssets();
		try
		{
			// assets.list gives bare names, so i is the file's position in that listing and the
			// path is rebuilt below. An empty folder gives no calls.
			String[] files = assets.list(folder);
			for (int i = 0; i < files.length; i++)
			{
				String path = folder + "/" + files[i];
				try (InputStream in = assets.open(path))
				{
					// available() serves as the size, read from the open asset stream. The start
					// test expects 79 for icons/placeholder.png.
					JniUtils.agp(i, path, in.available(), files[i]);
				}
			}
		}
		catch (Exception e)
		{
			// A single try wraps the whole loop, so a failure on one file stops the rest of the
			// folder. The files before it have already been handed over.
			Logger.error(this.getLogTag(), "preload " + folder + " failed: " + e);
		}
	}

	/**
	 * Makes the GL view and puts it in the root layout under the other views.
	 */
	public void prepare()
	{
		GameActivity activity = SdkManager.getInstance().getActivity();
		activity.glView = new GL2JNIView(activity);
		// Index 0 puts the GL view first among the root layout's children, so views added later
		// draw above it.
		activity.getRootLayout().addView(activity.glView, 0);
	}

	public String getResourcePath()
	{
		// It ends in a slash so a relative path can be appended. The video test expects this
		// followed by videos/intro.mp4.
		return SdkManager.getInstance().getActivity().getExternalFilesDir(null).getAbsolutePath() + "/";
	}

	public int getPlatform()
	{
		return ConfigParser.getInstance().config.optInt("platform");
	}

	public String getLocale()
	{
		return Locale.getDefault().toString();
	}

	public int getVersionCode()
	{
		GameActivity activity = SdkManager.getInstance().getActivity();
		try
		{
			// On failure this logs and returns 0, so the engine still gets a number.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			Logger.error(this.getLogTag(), "no version code: " + e);
			return 0;
		}
	}

	public String getLogTag()
	{
		return "StickFly";
	}

	public String getSeparator()
	{
		return ",";
	}

	public void killSelf()
	{
		Process.killProcess(Process.myPid());
	}
}
