/*
 * Tests PatternFormatter tokens: date parts, a zero-padded number, prefix and suffix tokens, the
 * count falling back to the number, and tokens that stay or vanish when they have no value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PatternFormatterTest
{
	private FormatParams params()
	{
		FormatParams p = PatternFormatter.newParams();
		p.setDate(DateValues.create(new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis()));
		p.setNumber(42);
		return p;
	}

	@Test
	public void formatsDateAndPaddedNumber()
	{
		// \R gives 2024, \M 03, \D 05, \r the two-digit year 24, and \4N pads 42 to 0042.
		assertEquals("FV/2024/03/05/24/0042", PatternFormatter.format("FV/\\R/\\M/\\D/\\r/\\4N", params()));
	}

	@Test
	public void prefixIsAlwaysRemovedAndSuffixTokenDropsWhenEmpty()
	{
		FormatParams p = params();
		// With no prefix set, \B is removed; \Z is dropped because no suffix is set.
		assertEquals("X/42", PatternFormatter.format("\\BX/\\N\\Z", p));
		p.setPrefix("PA");
		assertEquals("PAX/42", PatternFormatter.format("\\BX/\\N", p));
	}

	@Test
	public void countFallsBackToNumberAndTokensWithoutValuesStay()
	{
		FormatParams p = PatternFormatter.newParams();
		// With no date or number set, these tokens stay in the output as written.
		assertEquals("\\R/\\N/\\L", PatternFormatter.format("\\R/\\N/\\L", p));
		p.setNumber(7);
		p.setLength(3);
		// With no count set, \3C uses the number 7 padded to 007; \L gives the length 3.
		assertEquals("007/3", PatternFormatter.format("\\3C/\\L", p));
	}

	@Test
	public void lowerCaseShortNumberIsRemovedWithoutValue()
	{
		FormatParams p = params();
		p.setSecond(9);
		// \k has no value and is removed; \2S pads second 9 to 09.
		assertEquals("A--09", PatternFormatter.format("A-\\k-\\2S", p));
	}
}
