/*
 * A single-position GeoRSS point whose constructor fixes Type to GEORSSOBJECT_POINT and stores the
 * given position.
 */
package com.sk.gis.map.georss;

public class SKGeoRssPoint extends SKGeoRssBaseObject {
	
	public SKGeoRssPos mGeoPos;
	
	public SKGeoRssPoint(String caption, String description, SKGeoRssPos mGeoRssPos)
	{
		super(SKGeoRssBaseObject.GEORSSOBJECT_POINT, caption, description);
		mGeoPos = mGeoRssPos;
	}
}
