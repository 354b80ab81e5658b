/*
 * Holds the server's name and version that ServerProxy reads from an Info reply.
 */
package unnamed;

/**
 * The server's name and version.
 */
public class ServerInfo
{
	private final String name;
	private final String version;

	ServerInfo(String name, String version)
	{
		this.name = name;
		this.version = version;
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}
}
