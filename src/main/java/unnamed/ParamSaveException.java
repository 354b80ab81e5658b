package unnamed;

/**
 * Checked error of saving the settings file.
 */
public class ParamSaveException extends Exception
{
	/**
	 * The cause holds the IOException from storing the file.
	 */
	public ParamSaveException(String message, Exception e)
	{
		super(message, e);
	}
}
