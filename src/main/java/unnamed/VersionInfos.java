/*
 * Builds VersionInfo from narrow parts, widening byte and short to int.
 */
package unnamed;

/**
 * Factory of VersionInfo.
 */
public class VersionInfos
{
	public static VersionInfo of(byte major, byte minor, byte release, short build)
	{
		return new VersionInfo(major, minor, release, build);
	}
}
