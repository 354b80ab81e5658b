/*
 * Provides two kinds of helpers. The static generate methods inspect a class's declared fields by
 * reflection and print Java source text to standard output: accessors, a row-loading next() method
 * and an updateStructure method, each naming columns after the fields. The instance add methods
 * build FieldEntry objects that read their values from a ValueSet. They keep these in the fields
 * map under upper-cased names and mark required ones.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FieldCodeGenBase
{
	/**
	 * Entries are keyed by upper-cased name. LinkedHashMap keeps the order in which names were
	 * first added, and adding a name again replaces its entry but keeps its place.
	 */
	protected Map fields = new LinkedHashMap();

	/**
	 * Prints a getter and a setter for every field declared by clas, of any access and static ones
	 * included, delegating to get<Type>/set<Type> with the field name. For example, a field Amount
	 * of type INumber yields getAmount() returning getINumber("Amount"), and setAmount(INumber
	 * amount).
	 */
	protected final static void generateAccessors(Class clas)
	{
		for (Field field : clas.getDeclaredFields())
		{
			String name = field.getName();
			String type = field.getType().getSimpleName();
			System.out.println("/**");
			System.out.println("* Zwraca wartość pola " + name);
			System.out.println("*/");
			System.out.println("public " + type + " get" + name + "()");
			System.out.println("{");
			System.out.println("       return get" + type + "(\"" + name + "\");");
			System.out.println("}");
			System.out.println("");
			System.out.println("/**");
			System.out.println("* Ustawia wartość pola " + name);
			System.out.println("*/");
			System.out.println("public void set" + name + "(" + type + " " + name.toLowerCase() + ")");
			System.out.println("{");
			System.out.println("       set" + type + "(\"" + name + "\", " + name.toLowerCase() + ");");
			System.out.println("}");
			System.out.println("");
			// INumber fields also get an add method and a setter overload taking BigDecimal, which
			// wraps the value through TNumbersFactory.createNumber.
			if(0 == type.compareTo("INumber"))
			{
				System.out.println("/**");
				System.out.println("* Dodaje do bieżącej wartości pola " + name + " wartość value. Czyli wykonuje operacje this = this.add(value)");
				System.out.println("*/");
				System.out.println("public void add" + name + "(" + type + " value)");
				System.out.println("{");
				System.out.println("       add" + type + "(\"" + name + "\", value);");
				System.out.println("}");
				System.out.println("");
				System.out.println("/**");
				System.out.println("* Ustawia wartość pola " + name);
				System.out.println("*/");
				System.out.println("public void set" + name + "(BigDecimal " + name.toLowerCase() + ")");
				System.out.println("{");
				System.out.println("       setINumber(\"" + name + "\", TNumbersFactory.createNumber(" + name.toLowerCase() + "));");
				System.out.println("}");
				System.out.println("");
			}
		}
	}

	/**
	 * Prints an rs iterator field and a next() method that advances it and copies each column of
	 * the current row into the matching setter. Only IDateTime, String, Integer and INumber fields
	 * produce code; any other type gets just a blank line.
	 */
	protected final static void generateLoadMethod(Class clas)
	{
		Field[] fields = clas.getDeclaredFields();
		System.out.println("    private UdrClosableIterator rs = null;");
		System.out.println("");
		System.out.println("    public boolean next() throws UdrException");
		System.out.println("    {");
		System.out.println("        boolean ret = false;");
		System.out.println("        try");
		System.out.println("        {");
		System.out.println("            if ((rs != null) && rs.next())");
		System.out.println("            {");
		System.out.println("                ret = true;");
		System.out.println("                UdrStruct row = rs.getCurrentValue();");
		System.out.println("");
		for (Field field : fields)
		{
			String name = field.getName();
			String varName = name.toLowerCase();
			String type = field.getType().getSimpleName();
			// The printed code reads each column by the exact field name and calls the setter only
			// when the value is non-null, so a null column leaves the previous value in place.
			if (type.equals("IDateTime"))
			{
				System.out.println("                Date " + varName + " = row.getFieldDateValue(\"" + name + "\");");
				System.out.println("                if (" + varName + " != null)");
				System.out.println("                    set" + name + "(TDateTimeFactory.createDateTime(" + varName + "));");
			}
			else if (type.equals("String"))
			{
				System.out.println("                String " + varName + " = row.getFieldStringValue(\"" + name + "\");");
				System.out.println("                if (" + varName + " != null)");
				System.out.println("                    set" + name + "(" + varName + ");");
			}
			else if (type.equals("Integer"))
			{
				System.out.println("                Integer " + varName + " = row.getFieldIntegerValue(\"" + name + "\");");
				System.out.println("                if (" + varName + " != null)");
				System.out.println("                    set" + name + "(" + varName + ");");
			}
			else if (type.equals("INumber"))
			{
				// INumber columns are read as BigDecimal, which relies on the BigDecimal setter
				// overload printed by generateAccessors.
				System.out.println("                BigDecimal " + varName + " = row.getFieldBigDecimalValue(\"" + name + "\");");
				System.out.println("                if (" + varName + " != null)");
				System.out.println("                    set" + name + "(" + varName + ");");
			}
			System.out.println("");
		}
		System.out.println("            }");
		System.out.println("        }");
		System.out.println("        catch (UdrException e)");
		System.out.println("        {");
		System.out.println("            throw e;");
		System.out.println("        }");
		System.out.println("        return ret;");
		System.out.println("    }");
	}

	/**
	 * Prints updateStructure with one put<Type> call per declared field, passing the field name,
	 * the udr and checkChanges.
	 */
	protected final static void generateUpdateMethod(Class cls)
	{
		System.out.println("/**");
		System.out.println("* Aktualizacja informacji na podstawie udr'a");
		System.out.println("*");
		System.out.println("* @param udr");
		System.out.println("*            dane");
		System.out.println("* @param checkChanges");
		System.out.println("*            oznaczyć zmienione pola");
		System.out.println("*/");
		System.out.println("private void updateStructure(UdrStruct udr, boolean checkChanges)");
		System.out.println("{");

		Field[] fields = cls.getDeclaredFields();

		for (Field field : fields)
		{
			String name = field.getName();
			String type = field.getType().getSimpleName();

			// IDateTime calls get an extra 0 argument before checkChanges. For example, Created
			// prints putIDateTime("Created", udr, 0, checkChanges).
			if (0 == type.compareTo("IDateTime"))
			{
				System.out.println(String.format("        put%s(\"%s\", udr, 0, checkChanges);", type, name));
			}
			else
			{
				System.out.println(String.format("        put%s(\"%s\", udr, checkChanges);", type, name));
			}
		}

		System.out.println("}");
		System.out.println("");
	}

	/**
	 * Each add method stores a new entry, whose constructor reads its value from values, then sets
	 * required by looking the entry up again under the same upper-cased key. Scale is passed only
	 * to the date entry.
	 */
	protected void addDateField(String name, ValueSet values, int scale, boolean required)
	{
		fields.put(name.toUpperCase(), new DateFieldEntry(name, values, scale));
		if (required)
			((FieldEntry) fields.get(name.toUpperCase())).required = true;
	}

	protected void addFlagField(String name, ValueSet values, boolean flagValue, boolean required)
	{
		// The flag entry also takes flagValue, while its integer value is read like any integer
		// entry's.
		fields.put(name.toUpperCase(), new FlagFieldEntry(name, values, flagValue));
		if (required)
			((FieldEntry) fields.get(name.toUpperCase())).required = true;
	}

	protected void addIntegerField(String name, ValueSet values, boolean required)
	{
		fields.put(name.toUpperCase(), new IntegerFieldEntry(name, values));
		if (required)
			((FieldEntry) fields.get(name.toUpperCase())).required = true;
	}

	protected void addNumberField(String name, ValueSet values, boolean required)
	{
		fields.put(name.toUpperCase(), new NumberFieldEntry(name, values));
		if (required)
			((FieldEntry) fields.get(name.toUpperCase())).required = true;
	}

	protected void addStringField(String name, ValueSet values, boolean required)
	{
		fields.put(name.toUpperCase(), new StringFieldEntry(name, values));
		if (required)
			((FieldEntry) fields.get(name.toUpperCase())).required = true;
	}
}
