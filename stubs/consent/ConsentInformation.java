package consent;

import android.app.Activity;

/**
 * Stand-in for the ad-consent service's consent state: every update succeeds.
 */
public class ConsentInformation
{
	/**
	 * Told when an update fails.
	 */
	public interface OnConsentInfoUpdateFailureListener
	{
		void onConsentInfoUpdateFailure(ConsentError error);
	}

	public void requestUpdate(Activity activity, ConsentRequest request, Runnable onSuccess, OnConsentInfoUpdateFailureListener onFailure)
	{
		onSuccess.run();
	}
}
