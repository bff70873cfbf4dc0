/*
 * Record of one polygon style, set once by the constructor. Colour, fill and outline can be read
 * back, all as the unparsed strings the parser passed in.
 */
package com.sk.gis.map.kml;

/**
 * KML <PolyStyle>. Values are the raw element texts, "" when absent.
 */
public class SKKMLStylePoly extends SKKMLStyleBase {
	private String mColor;
	private String mColorMode;
	private String mFill;
	private String mOutline;

	public SKKMLStylePoly(String name, String color, String colorMode, String fill, String outline) {
		super(name);
		mColor = color;
		mColorMode = colorMode;
		mFill = fill;
		mOutline = outline;
	}

	public String getColor() {
		return mColor;
	}

	public String getFill() {
		return mFill;
	}

	public String getOutline() {
		return mOutline;
	}
}
