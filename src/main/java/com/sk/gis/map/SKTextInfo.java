/*
 * Plain holder for a text label's position, type, subtype, POI ID and name; the empty constructor
 * leaves the numbers at 0 and name null.
 */
package com.sk.gis.map;

public class SKTextInfo {
	public SKTextInfo() {
	}

	public SKTextInfo(int Lon, int Lat, int TP, int SUBTP, int POIID, String Name) {
		lon = Lon;
		lat = Lat;
		tp = TP;
		subtp = SUBTP;
		poiid = POIID;
		name = Name;
	}
	
	public int poiid = 0;
	public int subtp = 0;
	public int tp = 0;
	public int lon = 0;
	public int lat = 0;
	public String name = null;
}
