package playservices;

import android.content.Context;

/**
 * Stand-in for the device's Play services: always available.
 */
public class GooglePlayServices
{
	public static final int SUCCESS = 0;
	private static GooglePlayServices instance = null;

	public static GooglePlayServices getInstance()
	{
		if (instance == null)
		{
			instance = new GooglePlayServices();
		}
		return instance;
	}

	public int checkAvailability(Context context)
	{
		// Fixed SUCCESS here, whatever the device.
		return SUCCESS;
	}
}
