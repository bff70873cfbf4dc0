/*
 * Point Placemark: the base record with Type fixed to KMLOBJECT_POINT and one position.
 */
package com.sk.gis.map.kml;

public class SKKMLPoint extends SKKMLBaseObject {
	
	public SKKMLPos mPos;
	
	public SKKMLPoint(String caption, String description, SKKMLPos pos)
	{
		super(SKKMLBaseObject.KMLOBJECT_POINT, caption, description);
		mPos = pos;
	}
}
