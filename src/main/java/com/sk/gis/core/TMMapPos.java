/*
 * An integer longitude and latitude pair; the no-arg form is (0, 0).
 */
package com.sk.gis.core;

public class TMMapPos {
	public int lon;
	public int lat;
	public TMMapPos() {
		lon = 0;
		lat = 0;
	}
	public TMMapPos(int LON, int LAT) {
		lon = LON;
		lat = LAT;
	}
}
