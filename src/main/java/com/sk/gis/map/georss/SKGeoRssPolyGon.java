/*
 * A GeoRSS polygon that keeps the given vertex array without copying it, with Type fixed to
 * GEORSSOBJECT_POLY.
 */
package com.sk.gis.map.georss;

public class SKGeoRssPolyGon extends SKGeoRssBaseObject {
	public SKGeoRssPos[] mGeoPos;
	
	public SKGeoRssPolyGon(String caption, String description, SKGeoRssPos[] mGeoRssPos)
	{
		super(SKGeoRssBaseObject.GEORSSOBJECT_POLY, caption, description);
		mGeoPos = mGeoRssPos;
	}
}
