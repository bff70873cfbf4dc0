/*
 * Three public float components, all zero on construction, read and written directly, with no
 * behaviour of their own.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMVector
//-------------------------------------------------------------------------------

public class TMVector {
  /**
   * A plain float triple exchanged with the control state (rotate, translate, scale, perspective).
   */
  public  float x;
  public  float y;
  public  float z;

	// Constructor
	public TMVector() {
	  x = 0;
	  y = 0;
	  z = 0;
	}
}
