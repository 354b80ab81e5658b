package unnamed;

/**
 * Date field; its value is read from the ValueSet when the name is there.
 */
public class DateField extends RecordField
{
	final RecordBase owner;

	DateField(RecordBase owner, String name, ValueSet values)
	{
		this(owner, name, values, true);
	}

	DateField(RecordBase owner, String name, ValueSet values, boolean nullable)
	{
		super(owner, name);

		this.owner = owner;
		this.nullable = nullable;

		try
		{
			// A missing name or a null date leaves the value null; a read error is printed, not
			// thrown.
			if (values != null && values.contains(name) && values.getDate(name) != null)
				value = DateValues.create(values.getDate(name).getTime());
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
		return copyTo(new DateField(owner, name, null, nullable));
	}
}
