package pl.com.galnolix.receiptviewer;

import java.awt.EventQueue;

import unnamed.Utils;

/**
 * Hides the summary after SummaryTimeout seconds unless something else already hid it or showed it
 * again.
 */
class SummaryHider implements Runnable {
	
    final SummaryUpdater updater;
	
	SummaryHider(SummaryUpdater updater) {
		this.updater = updater;
	}
    
    @Override
    public void run() {
    	// Timeout is in seconds; 10 gives a 10000 ms sleep.
    	Utils.sleep(AppConfig.getSummaryTimeout()*1000);
    	EventQueue.invokeLater(new Runnable() {
    		public void run() {
    			if(updater.frame.hider == SummaryHider.this && updater.frame.isVisible()) {
    				updater.frame.setVisible(false);
    				AppConfig.getDisplay().refresh();
    			}
    		}
    	});
    }
}
