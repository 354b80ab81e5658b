package unnamed;

/**
 * Checked error of a server task.
 */
public class TaskException extends Exception
{
	/**
	 * The cause carries the underlying failure, so callers can check its type.
	 */
	public TaskException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
