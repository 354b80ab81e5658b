/*
 * A DateField kept as a separate type so a timestamp column can be told apart from a plain date.
 */
package unnamed;

/**
 * Date field whose column holds a timestamp.
 */
public class TimestampField extends DateField
{
	TimestampField(RecordBase owner, String name, ValueSet values)
	{
		super(owner, name, values);
	}

	TimestampField(RecordBase owner, String name, ValueSet values, boolean nullable)
	{
		super(owner, name, values, nullable);
	}

	@Override
	public RecordField cloneField()
	{
		// The clone is built with null values, so nothing is read from a ValueSet here.
		return copyTo(new TimestampField(owner, name, null, nullable));
	}
}
