package unnamed;

import java.io.File;
import java.io.IOException;

import org.ini4j.Ini;

/**
 * Opens settings files.
 */
public class LocalParamStores
{
	/**
	 * A missing or unreadable file reads as empty; the file is created on the first write.
	 */
	public static LocalParamStore open(String fileName)
	{
		File file = new File(fileName);
		Ini ini = new Ini();
		if (file.exists())
		{
			try
			{
				ini.load(file);
			}
			catch (IOException e)
			{
				// A read error is printed and the store starts empty; the next write replaces the
				// whole file.
				e.printStackTrace();
			}
		}
		return new LocalParamStore(file, ini);
	}
}
