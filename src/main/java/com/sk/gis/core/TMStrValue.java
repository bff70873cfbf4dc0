/*
 * Mutable pair of an int and a string; the no-argument constructor starts with 0 and an empty
 * string instead of null.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMStrValue
//-------------------------------------------------------------------------------

public class TMStrValue {
  public  int   value;
  public  String   str;	
  
	// Constructor
	public TMStrValue() {
	  value =  0;
	  str   =  "";
	}
  
	public TMStrValue(int Value, String Str) {
	  value = Value;	
	  str   = Str;
	}
}
