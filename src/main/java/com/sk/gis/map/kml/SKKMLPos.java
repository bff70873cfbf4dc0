/*
 * Mutable double pair with public fields, both 0.0 until assigned.
 */
package com.sk.gis.map.kml;

/**
 * KML position in decimal degrees: x is the longitude, y the latitude.
 */
public class SKKMLPos {
	
	public double x;
	public double y;
}
