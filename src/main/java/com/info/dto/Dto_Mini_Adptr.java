/*
 * One line of a card's mini statement as shown in a list row, holding the date, particulars and
 * amount as text that callers set and read back unchanged.
 */
package com.info.dto;

/* One line of a card's mini statement */
public class Dto_Mini_Adptr {

	int id;
	String date, particulars, amount;

	public int getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getParticulars() {
		return particulars;
	}

	public void setParticulars(String particulars) {
		this.particulars = particulars;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
