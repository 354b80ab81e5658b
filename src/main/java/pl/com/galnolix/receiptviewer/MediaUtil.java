package pl.com.galnolix.receiptviewer;

import java.awt.Image;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Background pictures: listing a folder and scaling to the screen.
 */
public class MediaUtil {
	
	/**
	 * The folder's image files sorted by name; empty for a missing folder.
	 */
	public static File[] listFiles(String dir) {
		
		File[] files = new File(dir).listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Lowercasing makes the extension match ignore case. Folders are skipped.
				return f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)");
			}
		});
		
		// listFiles returns null for a missing folder or a read error.
		if(files==null)
			return new File[0];
		
		// The order follows the platform's path name comparison.
		Arrays.sort(files);
		return files;
	}
	
	public static Image scaleImage(Image image, int width, int height) {
		
		return image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}
}
