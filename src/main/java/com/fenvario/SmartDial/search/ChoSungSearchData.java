/*
 * Contract for searchable items: a settable match position, an id for dropping duplicates, and the
 * searched text.
 */
package com.fenvario.SmartDial.search;

/**
 * 초성검색 데이터 형식
 */
public interface ChoSungSearchData {

	public int getSearchPos();
	public void setSearchPos(int pos);
	public long getId();
	public String getSearchWord();
}
