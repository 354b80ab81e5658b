package unnamed;

/**
 * Checked error of a DbSession operation.
 */
public class DbException extends Exception
{
	/**
	 * The cause keeps the exception of the failed operation.
	 */
	public DbException(String message, Exception e)
	{
		super(message, e);
	}
}
