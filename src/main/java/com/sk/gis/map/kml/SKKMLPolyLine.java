/*
 * Line Placemark: Type fixed to KMLOBJECT_LINE, plus its vertices in order.
 */
package com.sk.gis.map.kml;

public class SKKMLPolyLine extends SKKMLBaseObject {
	public SKKMLPos[] mPos;
	
	public SKKMLPolyLine(String caption, String description, SKKMLPos[] pos)
	{
		super(SKKMLBaseObject.KMLOBJECT_LINE, caption, description);
		mPos = pos;
	}
}
