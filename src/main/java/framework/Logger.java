package framework;

import android.util.Log;

/**
 * Log output by tag, and the key names of the login answer's config.
 */
public class Logger
{
	public static void info(String tag, String message)
	{
		Log.i(tag, message);
	}

	public static void error(String tag, String message)
	{
		Log.e(tag, message);
	}

	public static void debug(String tag, String message)
	{
		Log.d(tag, message);
	}

	/**
	 * These keys are read from the "config" object of the login answer. In the tests, completeAd
	 * [30, 120] yields a watch time of 30 and a wait time of 120.
	 */
	public static String getCompleteAdKey()
	{
		return "completeAd";
	}

	public static String getAdwEventKey()
	{
		return "adwEvent";
	}

	public static String getAarvEventKey()
	{
		return "aarvEvent";
	}
}
