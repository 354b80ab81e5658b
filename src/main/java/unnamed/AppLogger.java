package unnamed;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Application log over java.util.logging, written to the console.
 */
public class AppLogger
{
	/**
	 * One console handler shared by every logger; it is also the lock for adding it.
	 */
	private static final Handler console = new ConsoleHandler();

	private final Logger logger;

	public AppLogger(String name)
	{
		logger = Logger.getLogger(name);
		// Only the handler added in log writes, so records are not printed a second time through
		// the root logger.
		logger.setUseParentHandlers(false);
	}

	public void log(Level level, String msg)
	{
		log(level, msg, null);
	}

	public void log(Level level, String msg, Throwable e)
	{
		// LogManager removes every handler while the program ends; the console comes back, so what
		// is logged while stopping is still written.
		synchronized (console)
		{
			if (logger.getHandlers().length == 0)
				logger.addHandler(console);
		}
		logger.log(level, msg, e);
	}
}
