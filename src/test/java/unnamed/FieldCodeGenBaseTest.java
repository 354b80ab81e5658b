/*
 * Tests FieldCodeGenBase. generateAccessors prints accessor source for a subclass to System.out,
 * which the test captures. The field registrations made in a constructor land in fields, keyed by
 * the upper-case name and carrying the required flag.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FieldCodeGenBaseTest
{
	interface INumber
	{
	}

	static class Sale extends FieldCodeGenBase
	{
		INumber Amount;
		String Name;

		Sale(ValueSet values)
		{
			addNumberField("Amount", values, true);
			// Registered in lower case while the Java field is Name; the assertions expect setName
			// and the entry key NAME.
			addStringField("name", values, false);
			// Day has no matching Java field in Sale.
			addDateField("Day", values, 0, false);
		}
	}

	@Test
	public void accessorsOfNumberFieldsGetAddAndBigDecimalSetter()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failure does not leave
		// later tests printing into the buffer.
		System.setOut(new PrintStream(buffer));
		try
		{
			FieldCodeGenBase.generateAccessors(Sale.class);
		}
		finally
		{
			System.setOut(out);
		}
		String code = buffer.toString();
		assertTrue(code, code.contains("public INumber getAmount()") && code.contains("public void addAmount(INumber value)"));
		assertTrue(code, code.contains("public void setAmount(BigDecimal amount)"));
		assertTrue(code, code.contains("public void setName(String name)"));
		// Only number fields get an add method; the string field gets none.
		assertFalse(code, code.contains("addName"));
	}

	@Test
	public void entriesAreKeyedUpperCaseWithRequiredFlag()
	{
		Sale sale = new Sale(new ValueMap());
		assertTrue(((FieldEntry) sale.fields.get("AMOUNT")).required);
		assertFalse(((FieldEntry) sale.fields.get("NAME")).required);
	}
}
