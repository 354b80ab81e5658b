package unnamed;

/**
 * Checked error of a ValueSet read: a missing name or a value of another type.
 */
public class ValueException extends Exception
{
	/**
	 * The message names the value that was missing or of the wrong type.
	 */
	public ValueException(String message)
	{
		super(message);
	}
}
