/*
 * Plain holder for a road's type, subtype, distance and name; the no-arg constructor zeroes the
 * numbers and leaves name null.
 */
package com.sk.gis.core;

public class TMMapRoadInfo {
	public int tp;
	public int subtp;
	public double distance;
	public String name;
	public TMMapRoadInfo() {
		subtp = 0;
		tp = 0;
		distance = 0.0;
	}
	public TMMapRoadInfo(int TP, int SUBTP, double Distance, String Name) {
		tp = TP;
		subtp = SUBTP;
		distance = Distance;
		name = Name;
	}
}
