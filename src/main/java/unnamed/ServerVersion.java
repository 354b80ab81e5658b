/*
 * Server version levels, plus a value for when the version is not known.
 */
package unnamed;

public enum ServerVersion
{
	UNKNOW_VERSION, MS_2000, MS_2005, MS_2010
}
