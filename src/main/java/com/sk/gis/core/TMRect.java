/*
 * Mutable integer rectangle with public edges, built from four values or copied field by field
 * from an android.graphics.Rect so it can be handed to native paint calls.
 */
package com.sk.gis.core;

import android.graphics.Rect;

//-------------------------------------------------------------------------------
// TMRect
//-------------------------------------------------------------------------------
public class TMRect 
{
  public  int   left;
  public  int   right;
  public  int   top;
  public  int   bottom;	
  
	// Constructor
	public TMRect() {
	  left   =  0;
	  right  =  0;	
	  top    =  0;
	  bottom =  0;
	}
  
	/**
	 * Arguments arrive in left, top, right, bottom order; assigning right before top has no effect
	 * on the result.
	 */
	public  TMRect(int Left, int Top, int Right, int Bottom) {
	  left   = Left;
	  right  = Right;	
	  top    = Top;
	  bottom = Bottom;
	}
	
	public  TMRect(Rect rect) {
	  Set(rect);
	}
	
	public  void Set(int Left, int Top, int Right, int Bottom) {
	  left   = Left;
	  right  = Right;	
	  top    = Top;
	  bottom = Bottom;
	}
	
	public  void Set(Rect rect) {
	  left   = rect.left;
	  right  = rect.right;	
	  top    = rect.top;
	  bottom = rect.bottom;
	}
}
