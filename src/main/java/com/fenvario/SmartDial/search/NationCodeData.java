/*
 * Holds a country's code, Korean name and English name, plus the position that the search writes
 * into it.
 */
package com.fenvario.SmartDial.search;

/**
 * One row of the country-code table. It is searched on its Korean name.
 */
public class NationCodeData implements ChoSungSearchData {
	/**
	 * Written by the search through setSearchPos and read back by it.
	 */
	private int searchPos;

	private String code;
	private String name;
	private String englishName;

	public NationCodeData() {}

	@Override
	public int getSearchPos() {
		return searchPos;
	}

	@Override
	public void setSearchPos(int pos) {
		this.searchPos = pos;
	}

	/**
	 * The search only groups by id when asked to, and NationCodeList never asks; the code is what
	 * identifies a row.
	 */
	@Override
	public long getId() {
		// String hashCode widened to long, so rows with the same code get the same id.
		return code.hashCode();
	}

	@Override
	public String getSearchWord() {
		// Only the Korean name is searched; englishName plays no part in matching.
		return name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
}
