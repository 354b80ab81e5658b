package unnamed;

import java.math.BigDecimal;

/**
 * Factory of NumberValue.
 */
public class NumberValues
{
	public static final NumberValue ZERO = create(0);

	public static final NumberValue ONE = create(1);

	public static NumberValue create(int v)
	{
		return new NumberValue(BigDecimal.valueOf(v));
	}

	public static NumberValue create(BigDecimal v)
	{
		return new NumberValue(v);
	}

	/**
	 * Throws NumberFormatException for text that is not a number.
	 */
	public static NumberValue parse(String text)
	{
		// Spaces are trimmed and the scale is kept, e.g. " 1.50" stays 1.50; null throws.
		return new NumberValue(new BigDecimal(text.trim()));
	}
}
