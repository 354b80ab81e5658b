package unnamed;

/**
 * Reply to a server info request: a status struct or the server info.
 */
public class ServerResponse
{
	private final ValueSet struct;
	private final ServerInfo info;

	ServerResponse(ValueSet struct, ServerInfo info)
	{
		this.struct = struct;
		this.info = info;
	}

	public ResponseKind getKind()
	{
		// A null info means the reply held only the status struct.
		return (info == null) ? ResponseKind.UdrStruct : ResponseKind.Info;
	}

	public ValueSet getStruct()
	{
		return struct;
	}

	public ServerInfo getInfo()
	{
		return info;
	}
}
