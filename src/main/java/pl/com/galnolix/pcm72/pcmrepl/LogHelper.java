/*
 * Logs a message and its exception through the given logger, and skips the call when the logger is
 * null.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import unnamed.AppLogger;

class LogHelper
{
   
	 static void logError(AppLogger l, 
			                   Level level, String msg, 
			                              Exception e)
     {
        if (l != null) l.log(level, msg, e);
     }

}
