package unnamed;

/**
 * Interfejs dla parametru.<br>
 */
public interface CfgParam {

	/**
	 * Pobiera unikalny klucz tego parametru.
	 */
	String getKey();

	/**
	 * Pobiera listę możliwych wartości.
	 */
	String[] getOptions();

	/**
	 * Pobiera indeks wybranej wartości.
	 */
	int getIndex();

	/**
	 * Ustawia indeks wybranej wartości dla vt_IndexedList.
	 */
	void setIndex(int value);

	/**
	 * Pobiera wartość jako napis.
	 */
	String getValue();

	/**
	 * Ustawia wartość jako napis.
	 */
	void setValue(String value) ;

	/**
	 * Pobiera domyślną jako napis.
	 */
	String getDefaultValue();
	
	/**
	 * Pobiera typ parametru.
	 */
	ParamType getType();
}
