/*
 * Plain holder for one map text entry: its integer position, type codes, POI id, level range,
 * distance, name and code. The no-arg constructor zeroes every number and leaves name and code
 * null.
 */
package com.sk.gis.core;

public class TMMapTextInfo {
	public int lon;
	public int lat;
	public int tp;
	public int subtp;
	public int poiid;
	public int maxlevel;
	public int minlevel;
	public double distance;
	public String name;
	public String code;
	public TMMapTextInfo() {
		minlevel = 0;
		maxlevel = 0;
		poiid = 0;
		subtp = 0;
		tp = 0;
		lat = 0;
		lon = 0;
		distance = 0.0;
	}
	public TMMapTextInfo(int Lon, int Lat, int TP, int SUBTP, int POIID, int MaxLevel, int MinLevel, double Distance, String Name, String Code) {
		lon = Lon;
		lat = Lat;
		tp = TP;
		subtp = SUBTP;
		poiid = POIID;
		maxlevel = MaxLevel;
		minlevel = MinLevel;
		distance = Distance;
		name = Name;
		code = Code;
	}
}
