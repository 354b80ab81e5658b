package unnamed;

import java.io.File;
import java.io.IOException;

import org.ini4j.Ini;

/**
 * Settings in an INI file; every write saves the file at once.
 */
public class LocalParamStore
{
	private final File file;
	private final Ini ini;

	LocalParamStore(File file, Ini ini)
	{
		this.file = file;
		this.ini = ini;
	}

	public String readString(String section, String key, String defaultValue)
	{
		String v = ini.get(section, key);
		return (v == null) ? defaultValue : v;
	}

	/**
	 * A value that is not an int reads as the default.
	 */
	public int readInt(String section, String key, int defaultValue)
	{
		// A missing key reads as empty text, which fails to parse and gives the default.
		return Conversions.toInt(readString(section, key, ""), defaultValue);
	}

	/**
	 * "1" and "true" (in any letter case) read as true, any other stored value as false.
	 */
	public boolean readBoolean(String section, String key, boolean defaultValue)
	{
		String v = ini.get(section, key);
		if (v == null)
			return defaultValue;
		// Spaces around the value are ignored, e.g. " TRUE " reads as true.
		return v.trim().equals("1") || v.trim().equalsIgnoreCase("true");
	}

	public void writeString(String section, String key, String value) throws ParamSaveException
	{
		// The value is put in memory first, so it stays there even when the save fails.
		ini.put(section, key, value);
		try
		{
			ini.store(file);
		}
		catch (IOException e)
		{
			throw new ParamSaveException("Nie można zapisać pliku " + file, e);
		}
	}

	public void writeInt(String section, String key, int value) throws ParamSaveException
	{
		writeString(section, key, Integer.toString(value));
	}
}
