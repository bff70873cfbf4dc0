/*
 * Holds the type code, caption and description that every GeoRSS shape shares. Subclasses pass one
 * of the GEORSSOBJECT constants, and set overwrites all three fields together.
 */
package com.sk.gis.map.georss;

public class SKGeoRssBaseObject {
	
	static public int GEORSSOBJECT_POINT = 0;
	static public int GEORSSOBJECT_LINE = 1;
	static public int GEORSSOBJECT_POLY = 2;
	
	public String Caption;
	public String Description;

	public int Type;
	
	public SKGeoRssBaseObject(int type, String caption, String description)
	{
		set(type, caption, description);
	}
	
	public void set(int type, String caption, String description)
	{
		Type = type;
		Caption = caption;
		Description = description;
	}
}
