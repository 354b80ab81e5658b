/*
 * Builds a receipt from one parsed JSON object: header strings, three amounts and a list of
 * ReceiptItem lines. The read helpers swallow every exception, so a missing or malformed field
 * yields an empty string, zero or false instead of failing. ReceiptItem uses the same helpers for
 * its own fields.
 */
package pl.com.galnolix.receiptviewer;

import java.util.ArrayList;

import unnamed.JsonList;
import unnamed.JsonNode;
import unnamed.NumberValue;
import unnamed.NumberValues;

public class Receipt {
	
	private String status;
	private String cashier;
	private String pos;
	private String transactionId;
	private NumberValue toPay;
	private NumberValue discount;
	private NumberValue change;
	
	/**
	 * Raw list holding ReceiptItem objects; toString casts each element back.
	 */
	private ArrayList lines = new ArrayList();
	
	Receipt(JsonNode json) {
		
		status = readString(json, "status");
		cashier = readString(json, "kasjer");
		pos = readString(json, "pos");
		transactionId = readString(json, "idtransakcji");
		toPay = readAmount(json, "wartoscporabacie");
		discount = readAmount(json, "wartoscrabatu");
		change = readAmount(json, "reszta");
		

		// If one line fails to parse, the lines added before it are kept and the rest are dropped.
		try {
			JsonList linesJson = json.getList("linie");
		
			for(int i=0;i<linesJson.size();i++) 
				lines.add(new ReceiptItem(this, linesJson.getNode(i)));
			
		}catch(Exception exc) {}
	}
	
	public String getStatus() {
		return status;
	}
	
	public NumberValue getToPay() {
		return toPay;
	}
	
	public NumberValue getDiscount() {
		return discount;
	}
	
	public NumberValue getChange() {
		return change;
	}
	
	public ArrayList getLines() {
		return lines;
	}
	
	/**
	 * Writes one tab-separated row per line with name, price, quantity with unit, and value, then
	 * the discount, the amount to pay and the status. Value and quantity of returned lines appear
	 * negated.
	 */
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		
		for(Object o : lines) {
			ReceiptItem ri = (ReceiptItem)o;
			sb.append(	ri.getName()+"\t\t"+
					ri.getPrice()+"\t*\t"+
					ri.getQuantity()+ri.getUnitName()+"\t\t"+
					ri.getValue()+"\n"
			);
		}
		
		sb.append("Rabat: "+discount.format("0.00")+"\n");
		sb.append("Do zap\u0142aty: "+toPay.format("0.00")+"\n");
		sb.append("Status: "+status+"\n");
		
		return sb.toString();
	}
	
	final String readString(JsonNode json, String name) {
		
		String ret = "";
		
		try {
			ret = json.getString(name);
		}catch(Exception exc) {}
		
		return ret;
	}
	
	/**
	 * A missing key, or text that NumberValues.parse rejects, gives NumberValues.ZERO.
	 */
	final NumberValue readAmount(JsonNode json, String name) {
		
		NumberValue ret = NumberValues.ZERO;
		
		try {
			ret = NumberValues.parse(json.getString(name));
		}catch(Exception exc) {}
		
		return ret;
	}
	
	final boolean readBoolean(JsonNode json, String name) {
		
		boolean ret = false;
		
		try {
			ret = json.getBoolean(name);
		}catch(Exception exc) {}
		
		return ret;
	}
	

}
