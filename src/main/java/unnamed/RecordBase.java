/*
 * Keeps a record's columns as RecordField objects in a HashMap keyed by upper-cased name, with
 * typed getters and setters, per-field change flags, and builders that turn the fields into SQL
 * text and named parameters. Subclasses register fields through the add methods. The insert and
 * update builders write each placeholder as ":d" plus the field name, while listFields and
 * listFieldsExcept name parameters "d" plus the same name, so the two sides line up. Iteration
 * follows HashMap order, so column order in generated SQL is not the order in which fields were
 * added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class RecordBase
{
    /**
     * Every lookup upper-cases its argument, so names are case-insensitive. A name with no
     * registered field makes the accessors throw NullPointerException, because get returns null.
     */
    protected HashMap fields = null;

    protected RecordBase()
    {
        fields = new HashMap();
    }

    /**
     * Joins the string forms of the listed fields' values with colons, in the order of fieldlist,
     * skipping names with no field. For example, ID=7 and CODE="AB" give "7:AB", and an empty list
     * gives "".
     */
    protected String buildKeyString(String[] fieldlist)
    {
        String keyname = "";

        for (int i = 0; i < fieldlist.length; i++)
        {
            if (fields.get(fieldlist[i].toUpperCase()) != null)
            {
                if (keyname.length() > 0)
                    keyname += ":";
                keyname += ((RecordField) fields.get(fieldlist[i].toUpperCase())).getValue().toString();
            }

        }

        return keyname;
    }

    /**
     * Copies field values into a new ValueMap under each field's getName. A DateValue becomes a
     * Date and a NumberValue becomes a BigDecimal. With onlyChanged, fields whose changed flag is
     * off are skipped.
     */
    public ValueSet  toValues(boolean onlyChanged)
    {
        ValueMap ret = new ValueMap();

        Iterator itf = fields.values().iterator();

        while (itf.hasNext() == true)
        {
            RecordField fd = (RecordField) itf.next();

            if ((onlyChanged == true) && (fd.isChanged() == false))
            {
                continue;
            }

            // A null value matches no instanceof test, so null fields and values of other types,
            // such as byte arrays, are left out of the result.
            if (fd.getValue() instanceof String)
            {
                ret.put(fd.getName(), fd.getValue().toString());
            }
            else if (fd.getValue() instanceof TextValue)
            {
                ret.put(fd.getName(), (TextValue) fd.getValue());
            }
            else if (fd.getValue() instanceof DateValue)
            {
                ret.put(fd.getName(), ((DateValue) fd.getValue()).toDate());
            }
            else if (fd.getValue() instanceof NumberValue)
            {
                ret.put(fd.getName(), ((NumberValue) fd.getValue()).toBigDecimal());
            }
            else if (fd.getValue() instanceof Integer)
            {
                ret.put(fd.getName(), (Integer) fd.getValue());
            }
        }

        return ret;
    }

    /**
     * Integer fields added without a flag are nullable.
     */
    protected void addIntegerField(String name, ValueSet values)
    {
        addIntegerField(name, values, true);
    }

    protected void addIntegerField(String name, ValueSet values, boolean nullable)
    {
        fields.put(name.toUpperCase(), new IntegerField(this, name, values, nullable));
    }

    protected void addDateField(String name, ValueSet values)
    {
        fields.put(name.toUpperCase(), new DateField(this, name, values));
    }

    protected void addDateField(String name, ValueSet values, boolean nullable)
    {
        fields.put(name.toUpperCase(), new DateField(this, name, values, true));
    }

    /**
     * String fields added without a flag are not nullable.
     */
    protected void addStringField(String name, ValueSet values)
    {
        fields.put(name.toUpperCase(), new StringField(this, name, values, false));
    }

    protected void addStringField(String name, ValueSet values, boolean nullable)
    {
        fields.put(name.toUpperCase(), new StringField(this, name, values, nullable));
    }

    protected void addNumberField(String name, ValueSet values)
    {
        fields.put(name.toUpperCase(), new NumberField(this, name, values));
    }

    protected void addNumberField(String name, ValueSet values, boolean nullable)
    {
        fields.put(name.toUpperCase(), new NumberField(this, name, values, nullable));
    }

    protected void addTimestampField(String name, ValueSet values)
    {
        fields.put(name.toUpperCase(), new TimestampField(this, name, values));
    }

    protected void addTimestampField(String name, ValueSet values, boolean nullable)
    {
        fields.put(name.toUpperCase(), new TimestampField(this, name, values, nullable));
    }

    /**
     * A null value is returned as null; any other value that is not an Integer throws
     * ClassCastException.
     */
    protected Integer getInteger(String name)
    {
        Object v = ((RecordField) fields.get(name.toUpperCase())).getValue();
        if (v == null)
            return null;
        else
            return (Integer) v;
    }

    protected boolean isNull(String name)
    {
        if (((RecordField) fields.get(name.toUpperCase())).getValue() == null)
            return true;
        else
            return false;
    }

    /**
     * Casting null succeeds, so a null value comes back as null; a value of another type throws
     * ClassCastException.
     */
    protected DateValue getDate(String name)
    {
        return (DateValue) (((RecordField) fields.get(name.toUpperCase())).getValue());
    }

    protected NumberValue getNumber(String name)
    {
        return (NumberValue) (((RecordField) fields.get(name.toUpperCase())).getValue());
    }

    /**
     * The typed setters all hand the value to the field's setValue, which decides how null and
     * change marking are handled.
     */
    protected void setInteger(String name, Integer value)
    {
        ((RecordField) fields.get(name.toUpperCase())).setValue(value);
    }

    protected void setDate(String name, DateValue value)
    {
        ((RecordField) fields.get(name.toUpperCase())).setValue(value);
    }

    protected void setNumber(String name, NumberValue value)
    {
        ((RecordField) fields.get(name.toUpperCase())).setValue(value);
    }

    protected void setString(String name, String value)
    {
        ((RecordField) fields.get(name.toUpperCase())).setValue(value);
    }

    /**
     * Any value is turned into text by toString, so for example a number field can be read as a
     * string.
     */
    protected String getString(String name)
    {
        if (((RecordField) fields.get(name.toUpperCase())).getValue() == null)
            return null;
        else
            return ((RecordField) fields.get(name.toUpperCase())).getValue().toString();
    }

    protected void setTimestamp(String name, DateValue value)
    {
        ((RecordField) fields.get(name.toUpperCase())).setValue(value);
    }

    protected DateValue getTimestamp(String name)
    {
        return (DateValue) (((RecordField) fields.get(name.toUpperCase())).getValue());
    }

    /**
     * Only the changed flag is reset; the value stays as it is.
     */
    protected void clearField(String name)
    {
        ((RecordField) fields.get(name.toUpperCase())).resetChanged();
    }

    protected boolean isChanged(String name)
    {
        return ((RecordField) fields.get(name.toUpperCase())).isChanged();
    }

    /**
     * Empties m, then fills it with a cloneField copy of each field, keyed by getName rather than
     * by the upper-cased map key.
     */
    protected void fillMap(HashMap m)
    {
        m.clear();

        Iterator itf = fields.keySet().iterator();

        while (itf.hasNext() == true)
        {
            RecordField fd = ((RecordField) (fields.get(itf.next()))).cloneField();

            m.put(fd.getName(), fd);

        }
    }

    /**
     * After this, onlyChanged builders and hasChangedFields see no changes until a field is marked
     * again.
     */
    public void clearFlags()
    {
        Iterator it = fields.values().iterator();
        while (it.hasNext() == true)
        {
            RecordField fd = (RecordField) it.next();
            fd.resetChanged();
        }
    }

    /**
     * Marks every field changed, so onlyChanged builders then treat the record as fully modified.
     */
    public void setFlags()
    {
        Iterator it = fields.values().iterator();
        while (it.hasNext() == true)
        {
            RecordField fd = (RecordField) it.next();
            fd.markChanged();
        }
    }

    public boolean hasChangedFields()
    {
        return hasChangedExcept(new String[]{});
    }

    /**
     * Returns true at the first changed field whose name is not in except, compared
     * case-insensitively. An empty except checks all fields, which is how hasChangedFields uses
     * it.
     */
    public boolean hasChangedExcept(String[] except)
    {
        Iterator it = fields.values().iterator();
        while (it.hasNext() == true)
        {
            RecordField fd = (RecordField) it.next();

            boolean c = true;

            for (int i = 0; i < except.length; i++)
            {
                if (fd.getName().equalsIgnoreCase(except[i]) == true)
                {
                    c = false;
                    break;
                }
            }

            if (c && fd.isChanged())
            {
                return true;
            }
        }

        return false;
    }

    protected ArrayList listFields(boolean onlyChanged)
    {
        return listFieldsExcept(onlyChanged, new String[]{});
    }

    /**
     * Builds one named parameter per field, named "d" plus getName to match the ":d" placeholders
     * of the SQL builders. With onlyChanged, an unchanged field is still listed when its name is
     * in except, so key columns used only in a where clause still get a parameter.
     */
    protected ArrayList listFieldsExcept(boolean onlyChanged, String[] except)
    {
        ArrayList ret = FieldList.newList();

        Iterator itf = fields.values().iterator();

        while (itf.hasNext() == true)
        {
            RecordField fd = (RecordField) itf.next();

            if ((onlyChanged == true) && (fd.isChanged() == false))
            {
                boolean c = false;

                for (int i = 0; i < except.length; i++)
                {
                    if (fd.getName().equalsIgnoreCase(except[i]) == true)
                    {
                        c = true;
                        break;
                    }
                }

                if (c == false)
                {
                    continue;
                }
            }


            // A null value becomes a typed null parameter via ValueType, so its type is still
            // known; a non-null value is passed with its own type. A field of any other
            // RecordField subclass adds nothing.
            if (fd instanceof StringField)
            {
                if (fd.getValue() == null)
                    ret.add(FieldList.param("d" + fd.getName(), ValueType.STRING));
                else
                    ret.add(FieldList.param("d" + fd.getName(), fd.getValue().toString()));
            }
            else if ((fd instanceof DateField) || (fd instanceof TimestampField))
            {
                // Date and timestamp fields both become TIMESTAMP when null.
                if (fd.getValue() == null)
                    ret.add(FieldList.param("d" + fd.getName(), ValueType.TIMESTAMP));
                else
                    ret.add(FieldList.param("d" + fd.getName(), (DateValue) (fd.getValue())));
            }
            else if (fd instanceof NumberField)
            {
                if (fd.getValue() == null)
                    ret.add(FieldList.param("d" + fd.getName(), ValueType.NUMBER));
                else
                    ret.add(FieldList.param("d" + fd.getName(), (NumberValue) (fd.getValue())));
            }
            else if (fd instanceof IntegerField)
            {
                if (fd.getValue() == null)
                {
                    ret.add(FieldList.param("d" + fd.getName(), ValueType.INTEGER));
                }
                else
                    ret.add(FieldList.param("d" + fd.getName(), (Integer) fd.getValue()));
            }
            else if (fd instanceof BytesField)
            {
                if (fd.getValue() == null)
                    ret.add(FieldList.param("d" + fd.getName(), ValueType.VARBINARY));
                else
                    ret.add(FieldList.param("d" + fd.getName(), (byte[]) fd.getValue()));
            }
        }

        return ret;
    }

    /**
     * Same update, with no field name quoted.
     */
    protected String buildUpdateSql(boolean onlyChanged, String tab, String[] idfields, String[] nofields)
    {
        return buildUpdateSql(onlyChanged, tab, idfields, nofields, new String[]{});
    }

    /**
     * Builds an update of tab. Id fields appear only in the where clause, fields in nofields are
     * set to getdate() instead of a parameter, and fields in sqlString get back-quoted names. For
     * example, fields ID, NAME and MODIFIED with idfields {ID} and nofields {MODIFIED} give
     * "update T set NAME=:dNAME,MODIFIED=getdate() where ID = :dID".
     */
    protected String buildUpdateSql(boolean onlyChanged, String tab, String[] idfields, String[] nofields, String[] sqlString)
    {
        String sf = "";
        String sfields = "update " + tab + " set ";

        Iterator itf = fields.values().iterator();

        while (itf.hasNext() == true)
        {
            RecordField fd = (RecordField) itf.next();

            boolean c = false;

            for (int i = 0; i < idfields.length; i++)
            {
                if (fd.getName().equalsIgnoreCase(idfields[i]) == true)
                {
                    c = true;
                    break;
                }
            }

            if (c == true)
                continue;

            // With onlyChanged, unchanged fields are left out. Fields in nofields are skipped here
            // because they are appended after the loop.
            if ((onlyChanged == false) || (fd.isChanged()))
            {
                c = true;

                for (int i = 0; i < nofields.length; i++)
                {
                    if (fd.getName().equalsIgnoreCase(nofields[i]) == true)
                    {
                        c = false;
                        break;
                    }
                }

                if (c == false)
                    continue;

                // The comma goes in only once an earlier assignment exists, so none leads the
                // list.
                if (sf.length() != 0)
                {
                    sf += ",";
                }


                c = false;
                for (int i = 0; i < sqlString.length; i++)
                {
                    if (fd.getName().equalsIgnoreCase(sqlString[i]) == true)
                    {
                        c = true;
                        break;
                    }
                }

                if (c == true)
                {
                    sf += "`" + fd.getName() + "`=:d" + fd.getName();
                }
                else
                {

                    sf += fd.getName() + "=:d" + fd.getName();
                }
            }
        }

        // Each nofields name is added as given, whether or not the record has such a field and
        // whatever onlyChanged is.
        for (int i = 0; i < nofields.length; i++)
        {
            if (sf.length() != 0)
            {
                sf += ",";
            }

            sf += nofields[i] + "=getdate()";
        }

        sfields += sf;

        String ss = sfields + " where ";

        // Conditions are joined with "and", each bound to ":d" plus the name as given in idfields.
        for (int i = 0; i < idfields.length; i++)
        {
            if (i > 0)
                ss += " and ";

            ss += idfields[i] + " = :d" + idfields[i];
        }

        // When nothing is to be set, "" is returned instead of SQL. Since nofields are appended
        // first, any non-empty nofields always yields a statement.
        if (sf.length() == 0)
            ss = "";

        return ss;
    }

    /**
     * Returns "set identity_insert <tab> on;" (or "off;") if any listed identity field has a
     * non-null value, else "". For example, a record whose ID is already set gets the on form,
     * which SQL Server needs before an explicit value goes into an identity column.
     */
    protected String buildIdentityInsert(String tab, String[] identityField, boolean on)
    {

        String ss = "";

        for (int i = 0; i < identityField.length; i++)
        {
            if (isNull(identityField[i]) == false)
            {
                ss = "set identity_insert " + tab;

                if (on == true)
                    ss += " on;";
                else
                    ss += " off;";

                break;
            }
        }

        return ss;
    }

    /**
     * Same insert, with no field name quoted.
     */
    protected String buildInsertSql(String tab, String[] nowfields, String[] nonnowfields)
    {
        return buildInsertSql(tab, nowfields, nonnowfields, new String[]{});
    }
    /**
     * Builds an insert of the fields with values written as ":d" plus the name, or getdate() for
     * fields in nowfields; sqlString names are back-quoted. For example, ID, NAME and CREATED with
     * nowfields {CREATED} give "insert into T ( ID,NAME,CREATED ) values ( :dID,:dNAME,getdate()
     * )", in map order.
     */
    protected String buildInsertSql(String tab, String[] nowfields, String[] nonnowfields, String[] sqlString)
    {
        String sf = "";
        String sd = "";
        String sfields = "insert into " + tab + " ( ";

        Iterator itf = fields.values().iterator();

        while (itf.hasNext() == true)
        {
            RecordField fd = (RecordField) itf.next();

            boolean c = true;

            // fields listed in nonnowfields are left out of the insert while they are null
            for (int i = 0; i < nonnowfields.length; i++)
            {
                if (fd.getName().equalsIgnoreCase(nonnowfields[i]) == true)
                {
                    // isNull upper-cases the name again, so it finds the same field regardless of
                    // case.
                    if (isNull(nonnowfields[i]) == true)
                    {
                        c = false;
                    }

                    break;
                }
            }

            if (c == false)
                continue;

            // sf and sd grow in step, so each column lines up with its value.
            if (sf.length() != 0)
            {
                sf += ",";
                sd += ",";
            }

            c = false;
            for (int i = 0; i < sqlString.length; i++)
            {
                if (fd.getName().equalsIgnoreCase(sqlString[i]) == true)
                {
                    c = true;
                    break;
                }
            }


            if (c == true)
                sf += "`" + fd.getName() + "`";
            else
                sf += fd.getName();

            c = false;
            for (int i = 0; i < nowfields.length; i++)
            {
                if (fd.getName().equalsIgnoreCase(nowfields[i]) == true)
                {
                    c = true;
                    break;
                }
            }

            if (c == true)
            {
                sd += "getdate()";
            }
            else
            {
                sd += ":d" + fd.getName();
            }
        }

        String ss = sfields + sf + " ) values ( " + sd + " )";

        // With no columns, "" is returned instead of an empty column list.
        if (sf.length() == 0)
            ss = "";

        return ss;
    }

    /**
     * With no nonnowfields, every field is inserted, null ones included.
     */
    protected String buildInsertSql(String tab, String[] nowfields)
    {
        return buildInsertSql(tab, nowfields, new String[]{});
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is not, otherwise equals decides.
     */
    public static boolean equalStrings(String s1, String s2)
    {
        if ((s1 == null) && (s2 == null))
            return true;
        else if ((s1 == null) && (s2 != null))
            return false;
        else if ((s1 != null) && (s2 == null))
            return false;
        else
            return s1.equals(s2);
    }

    /**
     * Non-null numbers are equal when compareTo returns zero, not by equals.
     */
    public static boolean equalNumbers(NumberValue n1, NumberValue n2)
    {
        if ((n1 == null) && (n2 == null))
            return true;
        else if ((n1 == null) && (n2 != null))
            return false;
        else if ((n1 != null) && (n2 == null))
            return false;
        else
            return (n1.compareTo(n2)) == 0;
    }

    /**
     * Non-null integers compare by value through equals, not by reference.
     */
    public static boolean equalIntegers(Integer n1, Integer n2)
    {
        if ((n1 == null) && (n2 == null))
            return true;
        else if ((n1 == null) && (n2 != null))
            return false;
        else if ((n1 != null) && (n2 == null))
            return false;
        else
            return n1.equals(n2);
    }

    /**
     * Non-null dates are equal when compareTo returns zero.
     */
    public static boolean equalDates(DateValue d1, DateValue d2)
    {
        if ((d1 == null) && (d2 == null))
            return true;
        else if ((d1 == null) && (d2 != null))
            return false;
        else if ((d1 != null) && (d2 == null))
            return false;
        else
            return (d1.compareTo(d2)) == 0;
    }
}
