/*
 * Groups a style id with its sub-styles. The list starts empty, and setListStyleBase replaces it
 * with the caller's list rather than copying it.
 */
package com.sk.gis.map.kml;

import java.util.ArrayList;

/**
 * One KML <Style>: its id and its sub-styles in document order.
 */
public class SKKMLStyleObject {
	public String StyleId = "";
	private ArrayList<SKKMLStyleBase> mListStyleBase = new ArrayList<SKKMLStyleBase>();

	public SKKMLStyleObject() {
	}

	public void setListStyleBase(ArrayList<SKKMLStyleBase> listStyleBase) {
		mListStyleBase = listStyleBase;
	}

	public ArrayList<SKKMLStyleBase> getListStyleBase() {
		return mListStyleBase;
	}
}
