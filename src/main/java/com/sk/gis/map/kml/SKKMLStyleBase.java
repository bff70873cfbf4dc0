/*
 * Holds only the sub-style's name, which is given at construction and not changed afterwards.
 */
package com.sk.gis.map.kml;

/**
 * Common type of the sub-styles (IconStyle, LineStyle, PolyStyle) of one KML <Style>.
 */
public class SKKMLStyleBase {
	private String mName;

	public SKKMLStyleBase(String name) {
		mName = name;
	}
}
