package pl.com.galnolix.receiptviewer;

/**
 * Language of the display's labels.
 */
public enum Language {
	/**
	 * This value is what each panel passes to Translator.forLanguage.
	 */
	POLISH,ENGLISH
}
