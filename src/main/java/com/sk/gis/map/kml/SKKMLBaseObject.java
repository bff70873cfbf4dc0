/*
 * Base record for the KML geometries. The subclass constructors fix Type, so a reader checks Type
 * before casting to the point, line or polygon class.
 */
package com.sk.gis.map.kml;

/**
 * One Placemark geometry read from KML. Type is 0 (point), 1 (line) or 2 (polygon).
 */
public class SKKMLBaseObject {
	
	static public final int KMLOBJECT_POINT = 0;
	static public final int KMLOBJECT_LINE = 1;
	static public final int KMLOBJECT_POLY = 2;
	
	public String Caption;
	public String Description;

	public int Type;
	
	public SKKMLBaseObject(int type, String caption, String description)
	{
		Type = type;
		Caption = caption;
		Description = description;
	}
}
