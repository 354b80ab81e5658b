package pl.com.galnolix.receiptviewer;

/**
 * Receives every receipt that the receipt server parses; called on the server thread.
 */
public interface ReceiptListener {
	
	/**
	 * Implementations that touch Swing components need to hand the work to the event thread.
	 */
	void onReceipt(Receipt receipt);
}
