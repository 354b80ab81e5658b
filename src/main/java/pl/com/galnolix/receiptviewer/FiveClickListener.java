/*
 * Toggles the PIN pad when the customer window is clicked five times, each click within one second
 * of the previous one. Opening the pad starts a PanelHider and stores it in hider, so that only
 * the hider of the latest opening may close the pad ten seconds later.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FiveClickListener extends MouseAdapter {
	
	private int clickWindow = 1000; // milliseconds
	private int clickCount = 1; 
	private long lastClickTime = System.currentTimeMillis();
	
	final DisplayManager manager;
	
	/** The hider of the last opening of the pad. */
	PanelHider hider = null;
	
	FiveClickListener(DisplayManager manager) {
		
		this.manager = manager;
	}
	
	@Override
	public void mouseClicked(final MouseEvent e) {
		
		if(System.currentTimeMillis()-lastClickTime<clickWindow)
			clickCount++;
		else clickCount = 1;
		
		if(clickCount==5) {
			
			System.out.println("5-click");
			// The next click counts as 1 either way, so five fresh clicks are needed to toggle
			// again.
			clickCount = 0;
			
			if(manager.pinPanel.isVisible())
				manager.pinPanel.setVisible(false);
			else {
				manager.pinPanel.setVisible(true);
				hider = new PanelHider(this);
				new Thread(hider).start();
			}
		}
		
		lastClickTime = System.currentTimeMillis();
	}
}
