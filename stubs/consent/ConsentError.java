package consent;

/**
 * Stand-in for the ad-consent service's error: a code and a message.
 */
public class ConsentError
{
	private final int code;
	private final String message;

	public ConsentError(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	public int getCode()
	{
		return this.code;
	}

	public String getMessage()
	{
		return this.message;
	}
}
