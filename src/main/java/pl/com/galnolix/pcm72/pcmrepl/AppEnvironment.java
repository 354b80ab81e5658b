package pl.com.galnolix.pcm72.pcmrepl;

/**
 * Srodowisko programu.
 */
class AppEnvironment
{
    /**
     * Katalog roboczy programu.
     */
    static String getAppPath()
    {
        // This is the directory the JVM was started in, not where the jar lies.
        return System.getProperty("user.dir");
    }
}
