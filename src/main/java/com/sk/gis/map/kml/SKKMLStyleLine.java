/*
 * Record of one line style, filled once by the constructor with the parsed texts. Only the colour
 * and the width are read back, both still as unparsed strings.
 */
package com.sk.gis.map.kml;

/**
 * KML <LineStyle> with the gx: extensions. Values are the raw element texts, "" when absent.
 */
public class SKKMLStyleLine extends SKKMLStyleBase {
	private String mColor;
	private String mColorMode;
	private String mWidth;
	private String mOuterColor;
	private String mOuterWidth;
	private String mPhysicalWidth;
	private String mLabelVisibility;

	/**
	 * The arguments are positional and all strings, so their order must match the parser's call.
	 */
	public SKKMLStyleLine(String name, String color, String colorMode, String width,
			String outerColor, String outerWidth, String physicalWidth, String labelVisibility) {
		super(name);
		mColor = color;
		mColorMode = colorMode;
		mWidth = width;
		mOuterColor = outerColor;
		mOuterWidth = outerWidth;
		mPhysicalWidth = physicalWidth;
		mLabelVisibility = labelVisibility;
	}

	public String getColor() {
		return mColor;
	}

	public String getWidth() {
		return mWidth;
	}
}
