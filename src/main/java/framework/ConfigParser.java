package framework;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The settings in the assets' config.json, and typed reads of JSON values.
 */
public class ConfigParser
{
	private static ConfigParser instance = null;
	/**
	 * Stays empty until refresh() succeeds, so every opt read gives its default: "", 0, false or
	 * null.
	 */
	public JSONObject config = new JSONObject();

	public static ConfigParser getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigParser();
		}
		return instance;
	}

	/**
	 * Reads config.json again; a failure is logged and the settings stay as they were.
	 */
	public void refresh()
	{
		try (InputStream in = SdkManager.getInstance().getActivity().getAssets().open("config.json"))
		{
			// The "\A" delimiter reads the whole stream as one token. An empty file throws
			// NoSuchElementException, which the catch below handles.
			this.config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
		catch (Exception e)
		{
			Logger.error("Config", "config.json not read: " + e);
		}
	}

	public String getVideoFolder()
	{
		return this.config.optString("videoFolder");
	}

	public JSONObject getCustomInfo()
	{
		// Null where config.json has no customInfo object.
		return this.config.optJSONObject("customInfo");
	}

	/**
	 * The array under key, or an empty one where there is none.
	 */
	public JSONArray getArray(JSONObject js, String key)
	{
		JSONArray array = js.optJSONArray(key);
		// Callers can iterate the result without checking for null.
		return array == null ? new JSONArray() : array;
	}

	public boolean getBoolean(JSONObject js, String key)
	{
		return js.optBoolean(key);
	}

	public int getInt(JSONObject js, String key)
	{
		// Gives 0 where the key is missing or its value is not a number.
		return js.optInt(key);
	}

	public String getShowAmazonKey()
	{
		return "showAmazon";
	}

	public String getDynCoupleKey()
	{
		return "dynCouple";
	}

	public String getAchievementRewardKey()
	{
		return "achievementReward";
	}
}
