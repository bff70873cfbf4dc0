/*
 * All values are set once by the constructor, and only the scale and the icon can be read back.
 * The scale stays a string and is not parsed here.
 */
package com.sk.gis.map.kml;

/**
 * KML <IconStyle>. Scale and heading are the raw element texts, "" when absent; the icon is null
 * when the style has no <Icon> with an <href>.
 */
public class SKKMLStyleIcon extends SKKMLStyleBase {
	private String mScale;
	private String mHeading;
	private SKIcon mIcon;

	public SKKMLStyleIcon(String name, String scale, String heading, SKIcon icon) {
		super(name);
		mScale = scale;
		mHeading = heading;
		mIcon = icon;
	}

	public String getScale() {
		return mScale;
	}

	public SKIcon getIcon() {
		return mIcon;
	}
}
