package pl.com.galnolix.receiptviewer;

/**
 * RECEIPT shows all lines of the receipt, POSITION only the last line.
 */
public enum ViewMode {
	RECEIPT,POSITION
}
