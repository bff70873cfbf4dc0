/*
 * Exposes per-object state kept on the native side of a handle: the modified flag, update
 * brackets, an event-mode set, the callback registration, an integer tag and a string slot. Each
 * method forwards hObject and its arguments to a matching TMNative call and holds no Java-side
 * state.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMObjectState
//-------------------------------------------------------------------------------

public class TMObjectState extends TMObjectBase  {
  
	TMObjectState() {
	}
  
	TMObjectState(int Object) {
    super(Object);
  }

	// Object State
  public boolean IsModified () { return TMNative.TMJOSIsModified  (hObject); }
  public boolean IsUpdating () { return TMNative.TMJOSIsUpdating  (hObject); }
  /**
   * BeginUpdate and EndUpdate are separate native calls, and nothing on the Java side pairs them,
   * so a caller that begins an update must end it itself.
   */
  public void    BeginUpdate() { TMNative.TMJOSBeginUpdate (hObject);         }
  public void    EndUpdate  () { TMNative.TMJOSEndUpdate   (hObject);         }
	
	public void  SetModified  (int Value) { TMNative.TMJOSSetModified(hObject, Value); }
  public int   GetModified  ()          { return TMNative.TMJOSGetModified(hObject); }
	
	// Event Mode
  public int   GetEventMode   ()         { return TMNative.TMJOSGetEventMode(hObject);       }
  public boolean IsEventMode   (int Type) { return TMNative.TMJOSIsEventMode(hObject, Type); }
                                         
  /**
   * SetEventMode replaces the whole mode value. AddEventMode and DeleteEventMode change a single
   * Type, and IsEventMode tests one Type.
   */
  public void  SetEventMode (int Mode)   { TMNative.TMJOSSetEventMode(hObject, Mode);      }
  public void  AddEventMode (int Type)   { TMNative.TMJOSAddEventMode(hObject, Type);      }
  public void  DeleteEventMode  (int Type) { TMNative.TMJOSDeleteEventMode (hObject, Type); }
	
	// Other State
  public void   SetCallBackEvent (int CallBackEventInfo) { TMNative.TMJOSSetCallBackEvent(hObject, CallBackEventInfo); }
                                    
  public void   SetTag           (int  Data ) { TMNative.TMJOSSetTag(hObject, Data  );   }
  public int    GetTag           ()           { return TMNative.TMJOSGetTag(hObject);           }
                               
  public void   SetStringData    (String Data) { TMNative.TMJOSSetStringData(hObject, Data);   }
  public String GetStringData    ()           { return TMNative.TMJOSGetStringData(hObject);    }
	public void   ClearStringData  ()           { TMNative.TMJOSClearStringData(hObject);         }

}
