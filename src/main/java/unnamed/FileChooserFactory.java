package unnamed;

import javax.swing.JFileChooser;

/**
 * File choosers of the settings windows.
 */
public class FileChooserFactory
{
	/**
	 * A chooser of folders that starts at the given path.
	 */
	public static JFileChooser createChooser(String path)
	{
		JFileChooser chooser = new JFileChooser(path);
		// Files are not listed; only a folder can be picked.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser;
	}
}
