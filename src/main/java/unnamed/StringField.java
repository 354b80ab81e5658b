package unnamed;

/**
 * String field; its value is read from the ValueSet when the name is there.
 */
public class StringField extends RecordField
{
	final RecordBase owner;

	StringField(RecordBase owner, String name, ValueSet values, boolean nullable)
	{
		super(owner, name);

		this.owner = owner;
		this.nullable = nullable;

		try
		{
			// A null ValueSet or an absent name leaves value unset; cloneField relies on the null
			// case.
			if (values != null && values.contains(name))
				value = values.getString(name);
		}
		catch (ValueException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public RecordField cloneField()
	{
		return copyTo(new StringField(owner, name, null, nullable));
	}
}
