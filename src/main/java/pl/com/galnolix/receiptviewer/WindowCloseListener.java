/*
 * Stops the receipt server when the customer window is closing, so its sockets are closed before
 * the frame's exit-on-close ends the program.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	
	final DisplayManager manager;
	
	WindowCloseListener(DisplayManager manager) {
		
		this.manager = manager;
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		
		AppConfig.stopServer();
	}
}
