/*
 * Read access to one typed column value, its raw bytes and its nullness.
 */
package unnamed;

public abstract interface ColumnValue
{
	ValueType getType();

	Object getValue();

	byte[] getBytes();

	boolean isNull();
}
