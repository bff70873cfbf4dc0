/*
 * Polygon Placemark: Type fixed to KMLOBJECT_POLY, plus its outline positions.
 */
package com.sk.gis.map.kml;

public class SKKMLPolyGon extends SKKMLBaseObject {
	public SKKMLPos[] mPos;
	
	public SKKMLPolyGon(String caption, String description, SKKMLPos[] pos)
	{
		super(SKKMLBaseObject.KMLOBJECT_POLY, caption, description);
		mPos = pos;
	}
}
