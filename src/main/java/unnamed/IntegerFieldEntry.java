/*
 * Integer field entry that reads its value from a ValueSet under the upper-cased name, defaulting
 * to 0. A ValueException is printed and the default is kept.
 */
package unnamed;

class IntegerFieldEntry extends FieldEntry
{

    private Integer intValue = 0;

    IntegerFieldEntry(String n, ValueSet values)
    {
        super(n);

        try
        {
            if (values.contains(name) && (values.getInteger(name) != null))
                intValue = IntegerValues.toInteger(values.getInteger(name));
        }
        catch (ValueException e)
        {
            e.printStackTrace();
        }
    }
}
