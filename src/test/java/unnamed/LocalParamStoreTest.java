/*
 * Tests the read rules of an ini store. A value that is not an integer reads as the default, "1"
 * reads as true, "nie" reads as false, and a missing key gives the default.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalParamStoreTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void badIntegerAndBooleanRules() throws Exception
	{
		File file = new File(folder.getRoot(), "s.ini");
		LocalParamStore store = LocalParamStores.open(file.getPath());
		store.writeString("S", "Port", "abc");
		store.writeString("S", "On", "1");
		store.writeString("S", "Off", "nie");
		// "abc" does not parse, so the default 7 comes back.
		assertEquals(7, store.readInt("S", "Port", 7));
		assertTrue(store.readBoolean("S", "On", false));
		// "nie" gives false even though the default passed is true.
		assertFalse(store.readBoolean("S", "Off", true));
		assertTrue(store.readBoolean("S", "Missing", true));
	}
}
