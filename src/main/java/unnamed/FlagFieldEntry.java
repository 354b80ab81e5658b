/*
 * Integer field entry that also keeps a boolean flag value given at construction.
 */
package unnamed;

class FlagFieldEntry extends IntegerFieldEntry
{
	private boolean flagValue = false;

	FlagFieldEntry(String n, ValueSet values, boolean flagValue)
	{
		super(n, values);

		this.flagValue = flagValue;
	}
}
