package consent;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad-consent service: no consent form is ever needed, so none is shown.
 */
public class ConsentManager
{
	/**
	 * Told when the form is closed, with null where nothing went wrong.
	 */
	public interface OnConsentFormDismissedListener
	{
		void onConsentFormDismissed(ConsentError error);
	}

	public static ConsentInformation getConsentInformation(Context context)
	{
		return new ConsentInformation();
	}

	public static void loadAndShowFormIfRequired(Activity activity, OnConsentFormDismissedListener listener)
	{
		listener.onConsentFormDismissed(null);
	}
}
