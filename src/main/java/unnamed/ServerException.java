package unnamed;

/**
 * Checked error: the server answered with an HTTP error or with a reply that is not JSON.
 */
public class ServerException extends Exception
{
	/**
	 * No cause is kept; the message carries the HTTP code or the JSON error.
	 */
	public ServerException(String message)
	{
		super(message);
	}
}
