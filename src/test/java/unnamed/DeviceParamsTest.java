/*
 * Tests DeviceParams through LibraryExample.Printer backed by an ini file in a temporary folder.
 * It checks the defaults given before anything is stored, values written with updateParam and read
 * back through a new store on the same file, an integer that does not convert, and a save failure
 * that surfaces as a RuntimeException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceParamsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsDefaultsThenStoredValues() throws Exception
	{
		String file = new File(folder.getRoot(), "dev.ini").getPath();
		LibraryExample.Printer printer = new LibraryExample.Printer(LocalParamStores.open(file));
		CfgParam[] p = printer.getCfgParams();
		assertEquals("COM1", p[0].getValue());
		assertEquals("9600", p[1].getValue());
		// Protocol defaults to "Thermal", which is options[1] in {Posnet, Thermal}, so its index
		// starts at 1.
		assertEquals(1, p[2].getIndex());

		p[0].setValue("COM2");
		p[1].setValue("19200");
		p[2].setIndex(0);
		for (int i = 0; i < p.length; i++)
			printer.updateParam(p[i]);

		// A new Printer and store reread the file, so these values come from disk and not from the
		// first objects.
		CfgParam[] back = new LibraryExample.Printer(LocalParamStores.open(file)).getCfgParams();
		assertEquals("COM2", back[0].getValue());
		assertEquals("19200", back[1].getValue());
		assertEquals(0, back[2].getIndex());
		// Values are stored in the section named by getCfgDeviceUniqueName ("Printer") under the
		// parameter key.
		assertEquals("19200", LocalParamStores.open(file).readString("Printer", "Speed", ""));
	}

	@Test
	public void integerThatDoesNotConvertIsSavedAsDefault() throws Exception
	{
		String file = new File(folder.getRoot(), "dev.ini").getPath();
		LibraryExample.Printer printer = new LibraryExample.Printer(LocalParamStores.open(file));
		printer.getCfgParams()[1].setValue("fast");
		printer.updateParam(printer.getCfgParams()[1]);
		// "fast" is not an integer, so the default 9600 is written in its place.
		assertEquals(9600, LocalParamStores.open(file).readInt("Printer", "Speed", 0));
	}

	@Test(expected = RuntimeException.class)
	public void saveFailureSurfacesUnchecked() throws Exception
	{
		// The store path is the folder itself, so writing the file fails.
		LibraryExample.Printer printer = new LibraryExample.Printer(LocalParamStores.open(folder.getRoot().getPath()));
		printer.updateParam(printer.getCfgParams()[0]);
	}
}
