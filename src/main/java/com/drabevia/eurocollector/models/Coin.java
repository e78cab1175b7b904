/*
 * Holds one coin record: country code, face value, year, mint name, an integer commemorative field
 * and a numeric id. The second constructor leaves id at 0, so a caller must call setId afterwards
 * if a real id is needed.
 */
package com.drabevia.eurocollector.models;

public class Coin {
	private long id;
	private String iso;
	private String value;
	private int year;
	private String mint;
	private int commemorative;

	public Coin(long id, String iso, String value, int year, String mint, int commemorative) {
		this.id = id;
		this.iso = iso;
		this.value = value;
		this.year = year;
		this.mint = mint;
		this.commemorative = commemorative;
	}

	public Coin(String iso, String value, int year, String mint, int commemorative) {
		this.iso = iso;
		this.value = value;
		this.year = year;
		this.mint = mint;
		this.commemorative = commemorative;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIso() {
		return iso;
	}

	public String getValue() {
		return value;
	}

	public int getYear() {
		return year;
	}

	public String getMint() {
		return mint;
	}

	public int getCommemorative() {
		return commemorative;
	}
}
