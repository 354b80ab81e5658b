package unnamed;

/**
 * Four-part version number; owner is set for the version info of an account.
 */
public class VersionInfo
{
	public final int major;
	public final int minor;
	public final int release;
	public final int build;

	/**
	 * Neither the constructor nor VersionInfos sets it, so it stays null until assigned.
	 */
	public Owner owner = null;

	VersionInfo(int major, int minor, int release, int build)
	{
		this.major = major;
		this.minor = minor;
		this.release = release;
		this.build = build;
	}

	/**
	 * The parts joined with dots, e.g. "7.7.63.128".
	 */
	public String getText()
	{
		return major + "." + minor + "." + release + "." + build;
	}
}
