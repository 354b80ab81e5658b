/*
 * Number field entry that reads its value from a ValueSet under the upper-cased name. It starts
 * from NumberValues.create(0) and keeps that value when the name is absent or null, or when a
 * ValueException is printed.
 */
package unnamed;

class NumberFieldEntry extends FieldEntry
{
    private NumberValue numberValue;

    NumberFieldEntry(String n, ValueSet values)
    {
        super(n);

        this.numberValue = NumberValues.create(0);

        try
        {
            if (values.contains(name) && (values.getNumber(name) != null))
                this.numberValue = NumberValues.create(values.getNumber(name));
        }
        catch (ValueException e)
        {
            e.printStackTrace();
        }
    }
}
