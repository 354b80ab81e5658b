package unnamed;

/**
 * Interfejs dla wszystkich urządzeń, które mają swoje własne ustawienia.<br>
 */
public interface CfgDevice {

	/**
	 * Pobiera unikalną nazwę urządzenia.
	 */
	String getCfgDeviceUniqueName();

}
