/*
 * Creates a FieldVariable from a name, a string and an int, returned as a Variable.
 */
package unnamed;

public class ValueFactory
{
	protected static Variable newField(String name, String s, int i)
	{
		return new FieldVariable(name, s, i);
	}
}
