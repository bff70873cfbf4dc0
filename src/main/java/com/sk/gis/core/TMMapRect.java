/*
 * Plain holder for four integer map bounds, llong, rlong, ulat and llat, all zero from the no-arg
 * constructor.
 */
package com.sk.gis.core;

public class TMMapRect {
	public int llong;
	public int rlong;
	public int ulat;
	public int llat;
	public TMMapRect() {
		llong = 0;
		rlong = 0;
		ulat = 0;
		llat = 0;
	}
	public TMMapRect(int LLONG, int RLONG, int ULAT, int LLAT) {
		llong = LLONG;
		rlong = RLONG;
		ulat = ULAT;
		llat = LLAT;
	}
}
