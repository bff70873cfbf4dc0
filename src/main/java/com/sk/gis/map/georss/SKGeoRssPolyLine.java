/*
 * A GeoRSS polyline that keeps the given vertex array without copying it, with Type fixed to
 * GEORSSOBJECT_LINE.
 */
package com.sk.gis.map.georss;

public class SKGeoRssPolyLine extends SKGeoRssBaseObject {
	public SKGeoRssPos[] mGeoPos;
	
	public SKGeoRssPolyLine(String caption,String description, SKGeoRssPos[] mGeoRssPos)
	{
		super(SKGeoRssBaseObject.GEORSSOBJECT_LINE, caption, description);
		mGeoPos = mGeoRssPos;
	}
}
