package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Application log over java.util.logging.
 */
public class AppLogger
{
	private final Logger logger;

	public AppLogger(String name)
	{
		logger = Logger.getLogger(name);
	}

	public void log(Level level, String msg)
	{
		logger.log(level, msg);
	}

	public void log(Level level, String msg, Throwable e)
	{
		logger.log(level, msg, e);
	}
}
