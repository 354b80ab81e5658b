/*
 * Holds the fixed name that every Variable subclass shares.
 */
package unnamed;

/**
 * Named variable.
 */
public abstract class Variable
{
	protected final String name;

	protected Variable(String name)
	{
		this.name = name;
	}
}
