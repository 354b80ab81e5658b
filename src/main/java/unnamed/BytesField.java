/*
 * Holds one byte-array column of a record and tracks whether it changed. Copies keep that changed
 * flag and share the same array.
 */
package unnamed;

public class BytesField extends RecordField
{
	protected byte[] bytes = null;
	final RecordBase owner;

	BytesField(RecordBase owner, String name, byte[] v)
	{
		super(owner, name);

		this.owner = owner;

		bytes = v;
	}

	public byte[] getBytes()
	{
		return bytes;
	}

	@Override
	void setValue(Object v)
	{
		// A null is stored only when the field is nullable. Otherwise the old bytes stay, but
		// changed is still set.
		if (v == null)
		{
			if (nullable)
				bytes = null;
		}
		else
		{
			bytes = (byte[]) v;
		}

		changed = true;
	}

	public BytesField copy()
	{
		BytesField rf = new BytesField(owner, name, bytes);

		rf.changed = changed;
		return rf;
	}

	@Override
	public RecordField cloneField()
	{
		return copy();
	}

	@Override
	public Object getValue()
	{
		return getBytes();
	}
}
