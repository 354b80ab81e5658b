/*
 * Holds one receipt line, read from a JSON object through the owning Receipt's tolerant readers,
 * so absent keys give empty strings, zero amounts or false. Amounts are stored as sent; a returned
 * line's value and quantity are negated only when read back through the getters.
 */
package pl.com.galnolix.receiptviewer;

import unnamed.JsonNode;
import unnamed.NumberValue;

class ReceiptItem {
	
	String name;
	NumberValue value;
	NumberValue price;
	NumberValue quantity;
	String packCount;
	String code;
	String unitName;
	
	String description1;
	String description2;
	String description3;
	String description4;
	String description5;
	
	/**
	 * Read from the "zwrot" key; when true, getValue and getQuantity change sign but getPrice does
	 * not.
	 */
	boolean returned;
	
	final Receipt receipt;
	
	ReceiptItem(Receipt receipt, JsonNode json) {	
		
		this.receipt = receipt;

		name = receipt.readString(json, "nazwatowaru");
		value = receipt.readAmount(json, "wartosc");
		price = receipt.readAmount(json, "cena");
		quantity = receipt.readAmount(json, "ilosc");
		code = receipt.readString(json, "kodtowaru");
		unitName = receipt.readString(json, "jmnazwa");
		
		description1 = receipt.readString(json, "opis1");
		description2 = receipt.readString(json, "opis2");
		description3 = receipt.readString(json, "opis3");
		description4 = receipt.readString(json, "opis4");
		description5 = receipt.readString(json, "opis5");
		returned = receipt.readBoolean(json, "zwrot");
		
		// Kept as text, not parsed as an amount.
		packCount = receipt.readString(json, "iloscWielopakow");
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Example: a returned line with value 5.00 and quantity 2 reports -5.00 and -2, while its
	 * price stays positive.
	 */
	public NumberValue getValue() {
		return returned?value.negate():value;
	}
	
	public NumberValue getPrice() {
		return price;
	}
	
	public NumberValue getQuantity() {
		return returned?quantity.negate():quantity;
	}
	
	public String getPackCount() {
		return packCount;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getUnitName() {
		return unitName;
	}
	
	public String getDescription1() {
		
		return description1;
	}
	
	public String getDescription2() {
		return description2;
	}
	
	public String getDescription3() {
		
		return description3;
	}
	
	public String getDescription4() {
		return description4;
	}
	
	public String getDescription5() {
		
		return description5;
	}
}
