package consent;

/**
 * Stand-in for the ad-consent service's request: whether the user is tagged as under age.
 */
public class ConsentRequest
{
	public final boolean tagForUnderAge;

	private ConsentRequest(boolean tagForUnderAge)
	{
		this.tagForUnderAge = tagForUnderAge;
	}

	public static class ConsentRequestBuilder
	{
		private boolean tagForUnderAge = false;

		public ConsentRequestBuilder setTagForUnderAge(boolean tagForUnderAge)
		{
			this.tagForUnderAge = tagForUnderAge;
			return this;
		}

		public ConsentRequest build()
		{
			return new ConsentRequest(this.tagForUnderAge);
		}
	}
}
