package unnamed;

/**
 * Turns a failed status reply into an exception.
 */
public class ServerErrors
{
	/**
	 * Always throws: a TaskException with the reply's Error text, or its Status when it has none.
	 */
	public static void raise(ValueSet reply) throws TaskException
	{
		String text;
		try
		{
			// Error wins over Status when a reply has both.
			text = reply.contains("Error") ? reply.getString("Error") : "Status serwera: " + reply.getString("Status");
		}
		catch (ValueException e)
		{
			text = "Niepoprawna odpowiedź serwera";
		}
		throw new TaskException(text, null);
	}
}
