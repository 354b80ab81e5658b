/*
 * Column value that can also be read as a primitive int.
 */
package unnamed;

public abstract interface IntColumnValue extends ColumnValue
{
	int getInt();
}
