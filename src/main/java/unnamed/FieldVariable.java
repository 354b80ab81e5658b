package unnamed;

/**
 * Variable bound to a record field: the field's name and its position.
 */
public class FieldVariable extends Variable
{
	protected final String field;
	protected final int index;

	public FieldVariable(String name, String field, int index)
	{
		super(name);

		this.field = field;
		// Both are fixed once built, so the variable always names the same field and position.
		this.index = index;
	}
}
