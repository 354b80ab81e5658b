/*
 * String field entry that reads its value from a ValueSet under the upper-cased name. It defaults
 * to "" when the name is absent or null, or when a ValueException is printed.
 */
package unnamed;

class StringFieldEntry extends FieldEntry
{

    private String stringValue;

    StringFieldEntry(String n, ValueSet values)
    {
        super(n);

        this.stringValue = "";

        try
        {
            if (values.contains(name) && (values.getString(name) != null))
                this.stringValue = values.getString(name);
        }
        catch (ValueException e)
        {
            e.printStackTrace();
        }
    }
}
