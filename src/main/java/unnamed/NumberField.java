package unnamed;

/**
 * Number field; its value is read from the ValueSet when the name is there.
 */
public class NumberField extends RecordField
{
	final RecordBase owner;

	NumberField(RecordBase owner, String name, ValueSet values)
	{
		this(owner, name, values, true);
	}

	NumberField(RecordBase owner, String name, ValueSet values, boolean nullable)
	{
		super(owner, name);

		this.owner = owner;
		this.nullable = nullable;

		try
		{
			// A missing name or a null number leaves the value null; a read error is printed, not
			// thrown.
			if (values != null && values.contains(name) && values.getNumber(name) != null)
				value = NumberValues.create(values.getNumber(name));
		}
		catch (ValueException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public RecordField cloneField()
	{
		// The copy reads nothing, then takes this field's value and changed flag.
		return copyTo(new NumberField(owner, name, null, nullable));
	}
}
