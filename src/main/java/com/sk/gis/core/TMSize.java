/*
 * Plain mutable width and height pair; TMTalMap keeps its view size in one and compares against it
 * in Resize.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMSize
//-------------------------------------------------------------------------------

public class TMSize {
  public  int   cx;
  public  int   cy;	
  
	// Constructor
	public TMSize() {
	  cx =  0;
	  cy =  0;
	}
  
	public TMSize(int CX, int CY) {
	  cx = CX;	
	  cy = CY;
	}
}
