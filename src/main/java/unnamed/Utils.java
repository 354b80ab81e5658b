package unnamed;

import java.util.regex.Pattern;

/**
 * Small text and thread helpers.
 */
public class Utils
{
	/**
	 * Splits on the separator taken literally, e.g. "1024:768" on ":" gives {"1024", "768"}.
	 */
	public static String[] split(String text, String separator)
	{
		// Pattern.quote keeps regex characters literal, and limit -1 keeps trailing empty parts:
		// "a:" gives {"a", ""}.
		return text.split(Pattern.quote(separator), -1);
	}

	/**
	 * Sleeps; an interrupt ends the sleep early and is not reported.
	 */
	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
