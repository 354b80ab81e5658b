package unnamed;

/**
 * Checked error: no connection to the server.
 */
public class ConnectionException extends Exception
{
	/**
	 * The cause keeps the IOException of the failed connection.
	 */
	public ConnectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
