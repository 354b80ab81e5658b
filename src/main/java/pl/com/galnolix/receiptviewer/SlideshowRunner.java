/*
 * Cycles the background images of a DisplayManager on its own thread, showing each one scaled to
 * the frame for BackgroundTimeout seconds. It reads the manager's files and index directly. The
 * manager's show methods replace them and raise the skip flag to cut the current wait short.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Image;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import unnamed.Utils;

class SlideshowRunner implements Runnable {
	final DisplayManager manager;
	
	public SlideshowRunner(DisplayManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		
		try {
			
			// If the list is empty when the thread starts, it only sets a white background and the
			// thread ends, so no slideshow runs for this manager.
			if(manager.files.length!=0) {
				
				manager.index = 0;
				
				for(;;) {
					
					try {
						
						if(manager.contentPanel!=null) {
							
							Image img = MediaUtil.scaleImage(ImageIO.read(manager.files[manager.index]), manager.frame.getWidth(), manager.frame.getHeight());
							
							manager.imageLabel.setIcon(new ImageIcon(img));
							manager.refresh();
							
							// After the last image, showFallback decides what comes next instead
							// of simply wrapping to the start.
							if(manager.index<manager.files.length-1)
								manager.index++;
							else showFallback();
							
							long start = new Date().getTime();
							// Clearing the flag here means only requests made during the wait
							// shorten it. With a timeout of 10 the wait lasts up to 10000 ms,
							// polling every 10 ms.
							manager.setSkipRequested(false);
							while(new Date().getTime()-start<AppConfig.getBackgroundTimeout()*1000 && !manager.isSkipRequested()) {
								
								Utils.sleep(10);
								
							}
						}
						
					}catch(Exception exc) {
						exc.printStackTrace();
						
						showFallback();
					}
				}
				
			}else {
				
				manager.imageLabel.setBackground(new Color(255, 255, 255));
			}
			
		}catch(Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * In IDLE or RECEIPT the matching folder is listed again and restarted from its first image;
	 * in BARCODE or UNKNOW the same list repeats from index 0.
	 */
	private void showFallback() {
		
		if(manager.state==DisplayState.IDLE) 
			manager.showIdle();
		else if(manager.state==DisplayState.RECEIPT) 
			manager.showReceipt();
		else manager.index = 0;
	}
}
