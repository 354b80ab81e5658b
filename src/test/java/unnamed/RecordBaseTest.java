/*
 * Tests RecordBase through LibraryExample.Item, built from a row whose names differ in case from
 * the fields. It covers insert and update SQL with parameters named by a "d" prefix, getdate() for
 * the listed time fields, change tracking, toValues, listFields and buildKeyString.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;

public class RecordBaseTest
{
	private LibraryExample.Item item()
	{
		ValueMap row = new ValueMap();
		// "ID" and "name" fill Id and Name; Created is not in the row and stays null.
		row.put("ID", Integer.valueOf(5));
		row.put("name", "Mleko");
		row.put("Price", new BigDecimal("3.49"));
		return new LibraryExample.Item(row);
	}

	@Test
	public void insertSqlBindsFieldsAndLeavesOutNullNonNowFields()
	{
		// Price, named in the first array, is left out; the assertions expect getdate() present
		// while the null Created column is not named.
		String sql = item().buildInsertSql("Items", new String[] { "Price" }, new String[] { "Created" });
		assertTrue(sql, sql.startsWith("insert into Items ( "));
		assertTrue(sql, sql.contains("getdate()") && sql.contains(":dId") && sql.contains(":dName"));
		assertFalse(sql, sql.contains("Created") || sql.contains(":dPrice"));
	}

	@Test
	public void updateSqlSetsOnlyChangedFieldsAndNowFields()
	{
		LibraryExample.Item item = item();
		// Nothing has changed since construction, so an empty string comes back instead of a
		// statement.
		assertEquals("", item.buildUpdateSql(true, "Items", new String[] { "Id" }, new String[0]));

		item.setString("Name", "Ser");
		// Id is the key field, so its new value shows only in the where clause.
		item.setInteger("Id", Integer.valueOf(6));
		// The excluded name matches Name ignoring case, yet the changed Id still counts.
		assertTrue(item.hasChangedExcept(new String[] { "name" }));
		assertEquals("update Items set Name=:dName,Created=getdate() where Id = :dId",
				item.buildUpdateSql(true, "Items", new String[] { "Id" }, new String[] { "Created" }));
		// The fifth array names fields written in backticks; with no time fields listed, Created
		// is not set.
		assertEquals("update Items set `Name`=:dName where Id = :dId",
				item.buildUpdateSql(true, "Items", new String[] { "Id" }, new String[0], new String[] { "Name" }));
	}

	@Test
	public void toValuesLeavesOutNullsAndUnchanged() throws Exception
	{
		LibraryExample.Item item = item();
		// false gives every non-null field, so the null Created is absent.
		ValueSet all = item.toValues(false);
		assertEquals(Integer.valueOf(5), all.getInteger("Id"));
		assertEquals(0, new BigDecimal("3.49").compareTo(all.getNumber("Price")));
		assertFalse(all.contains("Created"));

		item.setTimestamp("Created", DateValues.create(1000L));
		// true gives only fields changed since construction; Name is unchanged and absent.
		ValueSet changed = item.toValues(true);
		assertEquals(1000L, changed.getDate("Created").getTime());
		assertFalse(changed.contains("Name"));
	}

	/**
	 * Finds a listed parameter by name, or fails the test with that name.
	 */
	private static FieldList.Param param(ArrayList list, String name)
	{
		for (Object o : list)
			if (((FieldList.Param) o).getName().equals(name))
				return (FieldList.Param) o;
		throw new AssertionError(name);
	}

	@Test
	public void listedNullsAreTypedAndNonNullableStringKeepsValue()
	{
		LibraryExample.Item item = item();
		item.setString("Name", null);
		// One parameter per field, four in all, nulls included.
		ArrayList list = item.listFields(false);
		assertEquals(4, list.size());
		FieldList.Param created = param(list, "dCreated");
		assertTrue(created.isNull() && created.getType() == ValueType.TIMESTAMP);
		// Name was set to null, yet it lists as Mleko, the value from construction.
		assertEquals("Mleko", param(list, "dName").getValue());
		// Names match ignoring case, the unknown Missing is skipped, and the values are joined
		// with ":".
		assertEquals("5:Mleko", item.buildKeyString(new String[] { "id", "Missing", "NAME" }));
	}
}
