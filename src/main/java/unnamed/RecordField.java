package unnamed;

/**
 * One named field of a RecordBase, with its changed flag.
 */
public abstract class RecordField
{
	protected String name;
	/**
	 * Set by setValue and markChanged, cleared only by resetChanged.
	 */
	protected boolean changed = false;
	protected boolean nullable = true;
	protected Object value = null;

	RecordField(RecordBase owner, String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	void setValue(Object v)
	{
		// A null is ignored for a non-nullable field, but the field is still marked changed.
		if (v != null || nullable)
			value = v;

		changed = true;
	}

	public abstract RecordField cloneField();

	/**
	 * Gives the copy this field's value and changed flag.
	 */
	RecordField copyTo(RecordField rf)
	{
		// Shares the value object rather than copying it; the copy's nullable flag comes from its
		// own constructor.
		rf.value = value;
		rf.changed = changed;
		return rf;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public void resetChanged()
	{
		changed = false;
	}

	public void markChanged()
	{
		changed = true;
	}
}
