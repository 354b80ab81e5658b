/*
 * Column value that can also be read as a String.
 */
package unnamed;

public abstract interface StringColumnValue extends ColumnValue
{
	String getString();
}
