package pl.com.galnolix.receiptviewer;

import unnamed.Utils;

/**
 * Hides the PIN pad ten seconds after it was opened, unless it is already hidden.
 */
class PanelHider implements Runnable {
	
    final FiveClickListener listener;
	
	PanelHider(FiveClickListener listener) {
		this.listener = listener;
	}
    
    @Override
    public void run() {
    	
    	Utils.sleep(10000);
    	if(this.listener.manager.pinPanel.isVisible()) {
    		this.listener.manager.pinPanel.setVisible(false);
    		AppConfig.getDisplay().refresh();
    	}
    }
}
