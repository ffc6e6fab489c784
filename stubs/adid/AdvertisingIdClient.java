package adid;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the advertising ID service: one random ID for the process, tracking not limited.
 */
public class AdvertisingIdClient
{
	private static final String ID = UUID.randomUUID().toString();

	public static class Info
	{
		public String getId()
		{
			return ID;
		}

		public boolean isTrackingLimited()
		{
			return false;
		}
	}

	public static Info getInfo(Context context)
	{
		return new Info();
	}
}
