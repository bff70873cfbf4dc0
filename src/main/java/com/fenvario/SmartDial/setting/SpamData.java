/*
 * An immutable holder: the constructor sets all five values, and after that they are only read.
 */
package com.fenvario.SmartDial.setting;

/**
 * One row of the spam_number table, carried from the list row to the detail screen.
 * date is the added_date column in epoch milliseconds.
 */
public class SpamData {
	
	private String number;
	private int blockCount;
	private int limitCount;
	private String memo;
	private long date;
	
	/**
	 * Arguments run number, block count, limit count, memo, date; the two ints are easy to swap at
	 * a call site.
	 */
	public SpamData(String number, int blockCount, int limitCount, String memo, long date) {
		this.number = number;
		this.blockCount = blockCount;
		this.limitCount = limitCount;
		this.memo = memo;
		this.date = date;
	}

	public String getNumber() {
		return number;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public String getMemo() {
		return memo;
	}

	public long getDate() {
		return date;
	}
}
