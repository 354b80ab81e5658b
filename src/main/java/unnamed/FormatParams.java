package unnamed;

/** 
 * Paramety wymagane przy formatowaniu wzorca.<br>
 */
public interface FormatParams {

	/**
	 * Ustawia numer podstawowy.
	 * @param value Numer
	 */
	void setNumber(int value);

	/**
	 * Pobiera numer podstawowy.
	 * @return Numer, lub null, gdy nie zostal ustawiony.
	 */
	Integer getNumber();

	/**
	 * Pobiera numer podmieniajacy podstawowy dla \C<br>
	 * @return Numer, lub null, gdy brak danej
	 */
	Integer getCount();

	/**
	 * Ustawia prefiks, ktorego wystapienie \B
	 * @param value Prefiks
	 */
	void setPrefix(String value);
	
	/**
	 * Pobiera prefiks.
	 * @return Prefiks, lub null, gdy brak danej
	 */
	String getPrefix();

	/**
	 * Pobiera sufiks; niepusty sufiks przy \Z zastepuje caly wynik formatowania
	 * @return Sufiks (moze byc pusty), lub null, gdy nie zostal ustawiony
	 */
	String getSuffix();
	
	/*
	 * Ustawia date, ktorej skladowe wystapienia \RrMD
	 * @param value Date
	 */
	void setDate(DateValue value);

	/**
	 * Pobiera date.
	 * @return Date, lub null, gdy brak danej
	 */
	DateValue getDate();

	/**
	 * Ustawia dlugosc liczby.
	 * @param value Dlugosc
	 */
	void setLength(int value);
	
	/**
	 * Pobiera dlugosc liczby.
	 * @return Dlugosc lub null, gdy nie zostala ustawiona
	 */
	Integer getLength();
	
	/**
	 * Pobiera liczbe dla wystapienia \P
	 * @return Liczba lub null, gdy nie zostala ustawiona
	 */
	Integer getPadding();
	
	/**
	 * Pobiera liczbe dla wystapienia \k
	 * @return liczbę do wstawienia lub null, gdy nie zostala ustawiona
	 */
	Integer getShortNumber();
	
	/** 
	 * Ustawia numer sekwencji.
	 * @param value Numer sekwencji.
	 */
	void setSecond(int value);
	
	/** 
	 * Pobiera numer sekwencji.
	 * @return Numer sekwencji lub null, gdy nie zostal ustawiony.
	 */
	Integer getSecond();

	/**
	 * Pobiera wartość tekstową do wstawienia w miejsce \K
	 */
	String getTextValue();
}
