package framework;

import android.app.Activity;

/**
 * Stand-in for the ad service: no ad is fetched or drawn; what is asked of it is logged and kept.
 */
public class AdManager
{
	private static AdManager instance = null;
	public Activity activity = null;
	public boolean showing = false;
	public int[] adwEvents = null;
	public int[] aarvEvents = null;

	public static AdManager getInstance()
	{
		if (instance == null)
		{
			instance = new AdManager();
		}
		return instance;
	}

	public void init(Activity activity)
	{
		this.activity = activity;
		this.showing = false;
	}

	public void show()
	{
		Logger.info("AD", "show ad");
		this.showing = true;
	}

	public void hide()
	{
		Logger.info("AD", "hide ad");
		this.showing = false;
	}

	public void setAdwEvents(int[] adwEvents)
	{
		this.adwEvents = adwEvents;
	}

	public void setAarvEvents(int[] aarvEvents)
	{
		this.aarvEvents = aarvEvents;
	}
}
