/*
 * A mutable x/y pair; ReverseToString puts y first, as georss:point text does.
 */
package com.sk.gis.map.georss;

public class SKGeoRssPos {
	
	public double x;
	public double y;
	
	@Override
	public String toString() {
		return x+","+y;
	}
	
	public String ReverseToString() {
		return y+","+x;
	}
}
