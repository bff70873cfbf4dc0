/*
 * Mutable integer pair with public fields.
 */
package com.sk.gis.map;

/**
 * Map position in map units of 1/360000 degree: x is the longitude, y the latitude.
 * The default constructor gives (0, 0).
 */
public class SKPos {
	public int x;
	public int y;

	public SKPos() {
		x = 0;
		y = 0;
	}

	/**
	 * For example, 127.5 degrees of longitude is x = 45900000.
	 */
	public SKPos(int X, int Y) {
		x = X;
		y = Y;
	}
}
