/*
 * Base holder of an int native handle for the wrapper classes, where zero means no object. Attach
 * and Detach only rebind the field, creating or freeing nothing, and the static log helpers
 * forward to TMNative.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMTemplate
//-------------------------------------------------------------------------------

public class TMTemplate {
  
	TMTemplate() {
		hObject = 0;
	}
  
	TMTemplate(int Object1) {
    hObject = Object1;
  }
  
	// Variable
  public  int  hObject = 0;
	
	// Object Common
  public  boolean   IsValid() { return (hObject != 0); }
  public  void   Attach(int Object) { hObject = Object; }
  public  void   Attach(TMTemplate TMObject) { hObject = TMObject.GetObjectHandle(); }
  /**
   * Only clears the field; the native object stays alive, so owners such as TMTalMap.Destroy free
   * it separately.
   */
  public  void   Detach() { hObject = 0; }
  public  int   GetObjectHandle() { return hObject; }
	
	
	public static void DebugLog(String Msg) { TMNative.DebugLog(Msg); }
	public static void DebugLog(String TAG, String Msg) { TMNative.DebugLog(TAG, Msg); }
  
	public static void ErrorLog(String Msg) { TMNative.ErrorLog(Msg); }
	public static void ErrorLog(String TAG, String Msg) { TMNative.ErrorLog(TAG, Msg); }
}
