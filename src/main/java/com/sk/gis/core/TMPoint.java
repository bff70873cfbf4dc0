/*
 * Plain mutable integer point with public x and y; the no-argument constructor gives the origin,
 * and MultiTouch takes arrays of them.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMPoint
//-------------------------------------------------------------------------------

public class TMPoint {
  public  int   x;
  public  int   y;	
  
	// Constructor
	public TMPoint() {
	  x =  0;
	  y =  0;
	}
  
	public TMPoint(int X, int Y) {
	  x = X;	
	  y = Y;
	}
}
