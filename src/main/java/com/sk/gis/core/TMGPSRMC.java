/*
 * Holds one GPS fix as public fields and converts its position to integer map coordinates.
 */
package com.sk.gis.core;

public class TMGPSRMC {
	public double utctime;
	public char status;
	public double latitude;
	public char ns_indicator;
	public double longitude;
	public char ew_indicator;
	public double sog;
	public double cog;
	public long date;
	public char magnetic_variation;
	public TMGPSRMC() {
	}
	public TMGPSRMC(
			double UTCTime, 
			char Status, 
			double Latitude, 
			char NSInd, 
			double Longitude, 
			char EWInd, 
			double SOG, 
			double COG, 
			int Date,
			char Mag
			) {
		utctime = UTCTime;
		status = Status;
		latitude = Latitude;
		ns_indicator = NSInd;
		longitude = Longitude;
		ew_indicator = EWInd;
		sog = SOG;
		cog = COG;
		// The int Date argument is widened into the long field.
		date = Date;
		magnetic_variation = Mag;
	}
	
	public TMMapPos GetMapPos() {
		// Only the longitude and latitude doubles go to the native converter; the ns and ew
		// indicator chars are not passed.
		return TMNative.TMJCoordWGSDMToLonLat(longitude, latitude);
	}
}
