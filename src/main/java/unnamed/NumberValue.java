package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Decimal number over BigDecimal; instances are immutable, operations return new values.
 */
public class NumberValue
{
	private final BigDecimal value;

	NumberValue(BigDecimal value)
	{
		this.value = value;
	}

	/**
	 * Formats with a DecimalFormat pattern and '.' as the decimal separator, e.g. "0.00" gives 12.50.
	 */
	public String format(String pattern)
	{
		// Locale.ROOT keeps '.' whatever the default locale; DecimalFormat rounds half-even, e.g.
		// 0.125 with "0.00" gives 0.12.
		return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.ROOT)).format(value);
	}

	public NumberValue negate()
	{
		return new NumberValue(value.negate());
	}

	public NumberValue multiply(NumberValue v)
	{
		return new NumberValue(value.multiply(v.value));
	}

	public NumberValue divide(NumberValue v, int scale)
	{
		// e.g. 1 divided by 3 with scale 2 gives 0.33; a zero divisor throws ArithmeticException.
		return new NumberValue(value.divide(v.value, scale, RoundingMode.HALF_UP));
	}

	public int compareTo(NumberValue v)
	{
		// Compares by value, so 1.0 and 1.00 are equal here.
		return value.compareTo(v.value);
	}

	public BigDecimal toBigDecimal()
	{
		return value;
	}

	public int intValue()
	{
		return value.intValue();
	}

	@Override
	public String toString()
	{
		return value.toPlainString();
	}
}
