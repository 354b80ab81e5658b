package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time over java.util.Date, held as milliseconds so the value cannot change.
 */
public class DateValue
{
	private final long millis;

	DateValue(long millis)
	{
		this.millis = millis;
	}

	/**
	 * Formats with a SimpleDateFormat pattern, e.g. "yyyy" gives the year.
	 */
	public String format(String pattern)
	{
		// A new formatter on each call, as SimpleDateFormat is not thread-safe; it uses the
		// default time zone.
		return new SimpleDateFormat(pattern).format(toDate());
	}

	public DateValue copy()
	{
		return new DateValue(millis);
	}

	public Date toDate()
	{
		return new Date(millis);
	}

	public int compareTo(DateValue v)
	{
		return Long.compare(millis, v.millis);
	}
}
