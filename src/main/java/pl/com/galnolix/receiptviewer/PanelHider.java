package pl.com.galnolix.receiptviewer;

import java.awt.EventQueue;

import unnamed.Utils;

/**
 * Hides the PIN pad ten seconds after it was opened, unless it is already hidden or was opened
 * again since.
 */
class PanelHider implements Runnable {
	
    final FiveClickListener listener;
	
	PanelHider(FiveClickListener listener) {
		this.listener = listener;
	}
    
    @Override
    public void run() {
    	
    	Utils.sleep(10000);
    	EventQueue.invokeLater(new Runnable() {
    		public void run() {
    			if(listener.hider == PanelHider.this && listener.manager.pinPanel.isVisible()) {
    				listener.manager.pinPanel.setVisible(false);
    				AppConfig.getDisplay().refresh();
    			}
    		}
    	});
    }
}
