/*
 * Wraps the native control manager. It adds cached access to its master control state and lookups
 * of other manager handles by type, and forwards every other call to TMNative with hObject.
 */
package com.sk.gis.core;

public class TMCtrlMan extends TMBaseMan {
	/**
	 * Created unattached; GetControlState attaches the native handle the first time it is needed
	 * and reuses it while IsValid holds.
	 */
	private TMMasterControlState mCtrlState = new TMMasterControlState();
	
	TMCtrlMan() {
		super();
	}

	TMCtrlMan(int Object) {
		super(Object);
	}
	
	public TMMasterControlState GetControlState() {
		if (!mCtrlState.IsValid()) {
			mCtrlState.Attach(TMNative.TMJCtrlManGetControlState(hObject));
		}
		return mCtrlState;
	}
	
	public int GetMan(int ManType) {
		return TMNative.TMJCtrlManGetMan(hObject, ManType);
	}
	
	/**
	 * Each of these handle getters passes a fixed type code to GetMan and returns the raw int
	 * handle, not a wrapper object.
	 */
	public int GetMapManHandle() {
		return GetMan(134414336);
	}
	
	public int GetThemeManHandle() {
		return GetMan(135200768);
	}
	
	public int GetPOIManHandle() {
		return GetMan(136118272);
	}
	
	public int GetLayerManHandle() {
		return GetMan(136380416);
	}
	
	public int GetIamgeManHandle() {
		return GetMan(135069696);
	}
	
	public int GetUIManHandle() {
		return GetMan(135659520);
	}
	
	public int GetRouteManHandle() {
		return GetMan(136642560);
	}	

	public int GetVehicleManHandle() {
		return GetMan(136839168);
	}
	
	public int GetAdminManHandle() {
		return GetMan(134873088);
	}
	
	public void NeedUpdate(int NUType, TMRect Rect) {
		TMNative.TMJCtrlManNeedUpdate(hObject, NUType, Rect);		
	}
	
	public int GetNeedUpdate() {
		return TMNative.TMJCtrlManGetNeedUpdate(hObject);
	}
	
	public int SetClickNotify(int Type) {
		return TMNative.TMJCtrlManSetClickNotify(hObject, Type);
	}
	
	public void SetMapRotation(int Type) {
		TMNative.TMJCtrlManSetMapRotation(hObject, Type);
	}
	
	public int SetAreaRect(int Type) {
		return  TMNative.TMJCtrlManSetAreaRect(hObject, Type);
	}
	
	public void SetMeasureUnit(int Type, int Value) {
		TMNative.TMJCtrlManSetMeasureUnit(hObject, Type, Value);
	}
	
	public int GetMeasureUnit(int Type) {
		return TMNative.TMJCtrlManGetMeasureUnit(hObject, Type);
	}
	
	public int GetCheckConfigEventMode(int Type) {
		return TMNative.TMJCtrlManGetCheckConfigEventMode(hObject, Type);
	}

	public int SetCheckConfigEventMode(int Type, int Value) {
		return TMNative.TMJCtrlManSetCheckConfigEventMode(hObject, Type, Value);
	}

}
