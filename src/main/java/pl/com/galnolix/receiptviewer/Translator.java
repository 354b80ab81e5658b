package pl.com.galnolix.receiptviewer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Display texts of one language, read from Translator_LANGUAGE.properties (UTF-8) beside the class.
 */
public class Translator {
	
	private final Properties texts = new Properties();
	
	private Translator(Language language) {
		
		try {
			InputStream in = Translator.class.getResourceAsStream("Translator_"+language.name()+".properties");
			// Read as UTF-8 because Properties.load on a stream assumes ISO-8859-1.
			texts.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		}catch(Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public static Translator forLanguage(Language language) {
		return new Translator(language);
	}
	
	/**
	 * A key without a text translates to itself.
	 */
	public String translate(String key) {
		return texts.getProperty(key, key);
	}
}
