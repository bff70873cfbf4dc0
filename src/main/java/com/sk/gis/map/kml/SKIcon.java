/*
 * Holder for one icon image reference; mHref stays null until setHref is called.
 */
package com.sk.gis.map.kml;

/**
 * The <Icon> of a KML IconStyle: the image address from its <href>.
 */
public class SKIcon {
	private String mHref;

	public SKIcon() {
	}

	public void setHref(String href) {
		mHref = href;
	}

	public String getHref() {
		return mHref;
	}
}
