/*
 * Tests value helpers. It covers parsing, formatting, negating, dividing and comparing
 * NumberValues, case-insensitive ValueMap names with a ValueException for a wrong type or a
 * missing name, Utils.split, Conversions.toInt and the VersionInfos text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ValuesTest
{
	@Test
	public void numbersFormatWithDotAndRoundHalfUp()
	{
		assertEquals("12.50", NumberValues.parse(" 12.5").format("0.00"));
		assertEquals("-3.00", NumberValues.create(3).negate().format("0.00"));
		// 2/3 is 0.666… and rounds half up at two places to 0.67.
		assertEquals("0.67", NumberValues.create(2).divide(NumberValues.create(3), 2).toString());
		// compareTo ignores scale, so 1.50 and 1.5 are equal.
		assertEquals(0, NumberValues.parse("1.50").compareTo(NumberValues.parse("1.5")));
	}

	@Test(expected = NumberFormatException.class)
	public void textThatIsNotANumberDoesNotParse()
	{
		// A comma decimal followed by a currency sign does not parse.
		NumberValues.parse("12,5 zł");
	}

	@Test
	public void valueSetNamesIgnoreCaseAndWrongTypeOrMissingNameThrow() throws Exception
	{
		ValueMap m = new ValueMap();
		m.put("Port", "x");
		assertEquals("x", m.getString("PORT"));
		try
		{
			m.getInteger("Port");
			fail();
		}
		catch (ValueException e)
		{
		}
		try
		{
			m.getSet("Other");
			fail();
		}
		catch (ValueException e)
		{
		}
	}

	@Test
	public void splitAndConversions()
	{
		// A trailing separator yields a final empty string.
		assertArrayEquals(new String[] { "1024", "768", "0", "" }, Utils.split("1024:768:0:", ":"));
		assertEquals(5, Conversions.toInt("x5", 5));
		// The three bytes and the short are joined with dots in the order given.
		assertEquals("7.7.63.128", VersionInfos.of((byte) 7, (byte) 7, (byte) 63, (short) 128).getText());
	}
}
