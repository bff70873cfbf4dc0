/*
 * Holds speed, angle and integer latitude and longitude, all zeroed by the constructor.
 */
package com.sk.gis.core;

public class TMVehiclePosInfo {
	public int Speed;
	public int Angle;
	public int Lat;
	public int Lon;
	
	public TMVehiclePosInfo(){
		Speed = Angle = Lat = Lon = 0;
	}
	
}
