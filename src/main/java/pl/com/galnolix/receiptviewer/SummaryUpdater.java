/*
 * Applies one receipt to a SummaryFrame on the event thread, choosing by status. A "zmiana"
 * receipt fills and shows the window only when its amount to pay equals the previous receipt's.
 * "zakonczenie" fills the change and schedules or performs the hide, "inicjacja" leaves the window
 * alone, and any other status hides it. lastToPay is updated in every case.
 */
package pl.com.galnolix.receiptviewer;

class SummaryUpdater implements Runnable {
	
	final Receipt receipt;
	final SummaryFrame frame;
	
    SummaryUpdater(SummaryFrame frame, Receipt receipt) {
    	
    	this.frame = frame;
		this.receipt = receipt;
    }

	@Override
	public void run() {
		
		// Example: two "zmiana" receipts both with 12.50 to pay show the window on the second one;
		// if the second has 13.00 the window stays as it was.
		if(receipt.getStatus().equals("zmiana") && frame.lastToPay.compareTo(receipt.getToPay()) == 0) {
			
			frame.discountValueLabel.setText(receipt.getDiscount().format("0.00"));
			frame.toPayValueLabel.setText(receipt.getToPay().format("0.00"));
			frame.changeValueLabel.setText("0.00");
			
			// Clearing hider cancels a hide still pending from an earlier "zakonczenie", since
			// SummaryHider acts only while it is the current hider.
			frame.hider = null;
			frame.setVisible(true);
			
			frame.validate();
			frame.repaint();
			AppConfig.getDisplay().refresh();
			
		}else if(receipt.getStatus().equals("zakonczenie")) {
			
			frame.changeValueLabel.setText(receipt.getChange().format("0.00"));
			
			// A SummaryTimeout of 0 hides the summary at once instead of starting a timer.
			if(AppConfig.getSummaryTimeout()!=0) {
				frame.hider = new SummaryHider(this);
				new Thread(frame.hider).start();
			}
			else frame.setVisible(false);
			
			frame.validate();
			frame.repaint();
			AppConfig.getDisplay().refresh();
			
		}else if(!receipt.getStatus().equals("inicjacja")) {
			
			frame.setVisible(false);
		
			frame.validate();
			frame.repaint();
			AppConfig.getDisplay().refresh();
		}
		
		frame.lastToPay = receipt.getToPay();
	}
	
}
