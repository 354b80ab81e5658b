package unnamed;

/**
 * Factory of DateValue.
 */
public class DateValues
{
	/**
	 * The current date and time.
	 */
	public static DateValue create()
	{
		return new DateValue(System.currentTimeMillis());
	}

	/**
	 * Milliseconds since the epoch, as Date.getTime gives them.
	 */
	public static DateValue create(long millis)
	{
		return new DateValue(millis);
	}
}
