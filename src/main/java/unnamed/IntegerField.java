package unnamed;

/**
 * Integer field; its value is read from the ValueSet when the name is there.
 */
public class IntegerField extends RecordField
{
	final RecordBase owner;

	IntegerField(RecordBase owner, String name, ValueSet values, boolean nullable)
	{
		super(owner, name);

		this.owner = owner;
		this.nullable = nullable;

		try
		{
			// Unlike DateField, a stored null is taken as is; a read error is printed, not thrown.
			if (values != null && values.contains(name))
				value = values.getInteger(name);
		}
		catch (ValueException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public RecordField cloneField()
	{
		return copyTo(new IntegerField(owner, name, null, nullable));
	}
}
