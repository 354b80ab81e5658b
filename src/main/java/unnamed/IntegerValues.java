/*
 * Narrows any Number to an Integer with intValue, passing null through.
 */
package unnamed;

/**
 * Conversions to Integer.
 */
public class IntegerValues
{
	public static Integer toInteger(Number v)
	{
		return (v == null) ? null : Integer.valueOf(v.intValue());
	}
}
