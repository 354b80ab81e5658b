/*
 * Checked exception for database failures, optionally wrapping the cause.
 */
package unnamed;

public class DatabaseException extends Exception
{
	public DatabaseException(String message, Exception e)
	{
		super(message, e);
	}

	public DatabaseException(String message)
	{
		super(message);
	}
}
