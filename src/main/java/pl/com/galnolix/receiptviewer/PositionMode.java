package pl.com.galnolix.receiptviewer;

/**
 * FULL adds the code, pack count and descriptions to the position panel.
 */
public enum PositionMode {
	/**
	 * BASIC shows only the name, quantity, value and amount to pay.
	 */
	BASIC,FULL
}
