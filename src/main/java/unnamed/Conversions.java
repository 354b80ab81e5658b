package unnamed;

/**
 * Text conversions with a default for text that does not convert.
 */
public class Conversions
{
	public static int toInt(String text, int defaultValue)
	{
		try
		{
			// Surrounding spaces are trimmed; null text also throws and gives the default.
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
}
