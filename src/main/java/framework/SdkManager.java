/*
 * Holds the current GameActivity and package name for the rest of the framework. It builds the
 * login address from config.json's server entry and the activity's port and path, and posts the
 * login form off the UI thread. Each bounds getter reads the window's visible frame afresh.
 * setActivity must come before any method that uses the activity, since they read the field
 * directly.
 */
package framework;

import android.app.Activity;
import android.graphics.Rect;

import com.cydedor.stickfly.GameActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * The running activity, the login to the game server and the window's bounds.
 */
public class SdkManager
{
	/**
	 * Receives the body of the login server's answer on the UI thread.
	 */
	public interface LoginCallback
	{
		void onResult(String result);
	}

	private static SdkManager instance = null;
	public GameActivity activity = null;
	public String packageName = null;

	public static SdkManager getInstance()
	{
		if (instance == null)
		{
			instance = new SdkManager();
		}
		return instance;
	}

	public void setActivity(GameActivity activity)
	{
		this.activity = activity;
	}

	public GameActivity getActivity()
	{
		return this.activity;
	}

	public void registerPackage(String packageName)
	{
		this.packageName = packageName;
	}

	public String getChannel()
	{
		return ConfigParser.getInstance().config.optString("channel");
	}

	public String getServerAddress()
	{
		return "http://" + ConfigParser.getInstance().config.optString("server") + ":" + this.activity.getServerPort() + this.activity.getInfoPath();
	}

	public String getLanguageKey()
	{
		return "language";
	}

	public String getLocaleKey()
	{
		return "locale";
	}

	public String getVersionKey()
	{
		return "version";
	}

	public String getAdListKey()
	{
		return "adList";
	}

	public String getDisableVersionKey()
	{
		return "disableVersion";
	}

	/**
	 * POSTs the params form-encoded on a background thread; the answer's body goes to the callback
	 * on the UI thread, and a failure is only logged.
	 */
	public void login(final String address, final Map<String, String> params, final Activity activity, final LoginCallback callback)
	{
		// Android forbids network work on the UI thread, so each call starts its own thread.
		// Nothing joins or cancels it, so the callback can arrive well after login returns.
		new Thread(() ->
		{
			try
			{
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet())
				{
					// The & goes only between pairs, and the order follows the map's iteration.
					// For example, {a=1, b=x y} gives a=1&b=x+y.
					if (form.length() > 0)
					{
						form.append('&');
					}
					// A null key or value throws in URLEncoder, so the whole login ends in the
					// catch below and is only logged.
					form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// The body must be written and closed before getInputStream, which sends the
				// request and reads the status. A status of 400 or more throws there and is
				// logged.
				try (OutputStream out = connection.getOutputStream())
				{
					out.write(form.toString().getBytes("UTF-8"));
				}
				try (InputStream in = connection.getInputStream())
				{
					// The \A delimiter makes next() return the whole stream as one token. An empty
					// body throws NoSuchElementException, which is caught and logged.
					final String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
					// The result goes back through the activity that was passed in, so the
					// callback may touch views. No callback runs on any failure.
					activity.runOnUiThread(() -> callback.onResult(body));
				}
			}
			catch (Exception e)
			{
				Logger.error("Login", "login to " + address + " failed: " + e);
			}
		}).start();
	}

	/**
	 * The window's visible display frame.
	 */
	private Rect getFrame()
	{
		Rect frame = new Rect();
		// Each getter makes a fresh Rect and reads the frame again, so the four edges come from
		// separate reads.
		this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame;
	}

	public int getLeft()
	{
		return this.getFrame().left;
	}

	public int getTop()
	{
		return this.getFrame().top;
	}

	public int getRight()
	{
		return this.getFrame().right;
	}

	public int getBottom()
	{
		return this.getFrame().bottom;
	}
}
