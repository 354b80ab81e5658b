package pl.com.galnolix.receiptviewer;

/**
 * Start of the customer display: ReceiptViewer [settings.ini] [-config]
 */
public class ReceiptViewer {
	
	/**
	 * The settings file defaults to ReceiptViewer.ini; -config opens the settings window even when a
	 * screen is stored.
	 */
	public static void main(String[] args) {
		
		String settingsFile = "ReceiptViewer.ini";
		boolean noConfig = false;
		
		// Any argument other than -config is taken as the settings file; with several, the last
		// one wins.
		for(String arg: args) {
			if(arg.equals("-config"))
				noConfig = true;
			else settingsFile = arg;
		}
		
		new AppConfig(settingsFile, noConfig);
	}
}
