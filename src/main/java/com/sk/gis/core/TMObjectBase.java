/*
 * Wraps a native object handle with its ID, timer-event registration and typed value access. Each
 * call forwards the inherited hObject to a TMNative function, so a handle must be attached first.
 * The int overload of GetValue passes no value holder, and the int overload of SetValue packs its
 * argument into a new TMValue's i1 field.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMObjectBase
//-------------------------------------------------------------------------------

public class TMObjectBase extends TMVisibleState  {
  
	TMObjectBase() {
	}
  
	TMObjectBase(int Object) {
    super(Object);
  }
								
	// Object Method
  public int  GetObjectID() { return TMNative.TMJOBGetObjectID(hObject); }
	
  public void  Register_TimerEvent       (int Interval, int Continue_Event, int ID)  { TMNative.TMJOBRegisterTimerEvent(hObject, Interval, Continue_Event, ID); }
	public void  Unregister_TimerEvent     (int ID) { TMNative.TMJOBUnregisterTimerEvent(hObject, ID); }
	
	// Value
  public int  SetValue   (int Type, int Code, TMValue Value)  { return TMNative.TMJOBSetValue(hObject, Type, Code, Value); }
  public int  GetValue   (int Type, int Code, TMValue Value)  { return TMNative.TMJOBGetValue(hObject, Type, Code, Value); }
	
	public int  GetValue   (int Type, int Code) { return TMNative.TMJOBGetValue(hObject, Type, Code, null); }
	public int  SetValue   (int Type, int Code, int Value) {
		TMValue v = new TMValue();
  	v.i1 = Value;
  	return TMNative.TMJOBSetValue(hObject, Type, Code, v);
	}

}
