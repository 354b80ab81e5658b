package unnamed;

/**
 * UdrStruct: a status reply; Info: the server's name and version.
 */
public enum ResponseKind
{
	/**
	 * Matches the two reply shapes that getServerInfo accepts.
	 */
	UdrStruct, Info
}
