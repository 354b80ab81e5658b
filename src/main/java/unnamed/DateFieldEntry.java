/*
 * Date field entry whose value is read from a ValueSet under the upper-cased name. An empty
 * DateValues.create() value is kept when the name is absent or null.
 */
package unnamed;

class DateFieldEntry extends FieldEntry
{

    protected int scale;

    protected DateValue dateValue;

    DateFieldEntry(String n, ValueSet values, int sc)
    {
        super(n);

        this.dateValue = DateValues.create();

        this.scale = sc;

        try
        {
            // The name was upper-cased by FieldEntry, so the lookup uses that form.
            if (values.contains(name) && (values.getDate(name) != null))
            {
                // A ValueException is printed and swallowed, so the default date stays.
                this.dateValue = toDateValue(values.getDate(name).getTime());
            }
        }
        catch (ValueException e)
        {
            e.printStackTrace();
        }
    }

    private DateValue toDateValue(long v)
    {
        return DateValues.create(v);
    }
}
