/*
 * Exposes the view state of one native control object. Each method forwards to the matching
 * TMNative routine with the hObject handle from TMObjectBase, and this class keeps no fields of
 * its own, so every value lives on the native side. It covers keyed state codes, zoom and level,
 * center and screen size, map extent, transform vectors and drawing options. The constructors are
 * package-private, so instances are made inside com.sk.gis.core.
 */
package com.sk.gis.core;

public class TMControlState extends TMObjectBase {
	TMControlState() {
		super();
	}
	TMControlState(int Object) {
		super(Object);
	}
	
	/**
	 * State values are ints looked up by a StateType key; ValidStateType checks a key against the
	 * native object.
	 */
	public int GetState(int StateType) {
		return TMNative.TMJCtrlStateGetState(hObject, StateType);
	}
	
	public void SetState(int StateType, int Code) {
		TMNative.TMJCtrlStateSetState(hObject, StateType, Code);
	}
	
	public boolean ValidStateType(int StateType) {
		return TMNative.TMJCtrlStateValidStateType(hObject, StateType);
	}
	
	public boolean IsState(int StateType, int Code) {
		return TMNative.TMJCtrlStateIsState(hObject, StateType, Code);
	}
	
	public boolean ToggleState(int StateType) {
		return TMNative.TMJCtrlStateToggleState(hObject, StateType);
	}
	
	public void SetZoom(double Value) {
		TMNative.TMJCtrlStateSetZoom(hObject, Value);
	}
	
	public double GetZoom() {
		return TMNative.TMJCtrlStateGetZoom(hObject);
	}
	
	/**
	 * SetLevel and SetDBLevel return booleans, but this method takes an integer zoom plus a double
	 * OverRatio and returns an int from the native call.
	 */
	public int SetZoomLevel(int Zoom, double OverRatio) {
		return TMNative.TMJCtrlStateSetZoomLevel(hObject, Zoom, OverRatio);
	}
	
	public void SetZoomScale(double Value) {
		TMNative.TMJCtrlStateSetZoomScale(hObject, Value);
	}
	
	public double GetZoomScale() {
		return TMNative.TMJCtrlStateGetZoomScale(hObject);
	}
	
	public boolean SetDBLevel(int DBLevel) {
		return TMNative.TMJCtrlStateSetDBLevel(hObject, DBLevel);
	}
	
	public int GetDBLevel() {
		return TMNative.TMJCtrlStateGetDBLevel(hObject);
	}
	
	public boolean SetLevel(int Level) {
		return TMNative.TMJCtrlStateSetLevel(hObject, Level);
	}
	
	public int GetLevel() {
		return TMNative.TMJCtrlStateGetLevel(hObject);
	}
	
	/**
	 * The center is given as integer longitude and latitude, the same int form that TMMapPos holds
	 * and that GetLLCenter returns.
	 */
	public boolean SetLLCenter(int Lon, int Lat) {
		return TMNative.TMJCtrlStateSetLLCenter(hObject, Lon, Lat);
	}
	
	public TMMapPos GetLLCenter() {
		return TMNative.TMJCtrlStateGetLLCenter(hObject);
	}
	
	public boolean SetSizeDP(int Width, int Height) {
		return TMNative.TMJCtrlStateSetSizeDP(hObject, Width, Height);
	}
	
	public TMSize GetSizeDP() {
		return TMNative.TMJCtrlStateGetSizeDP(hObject);
	}
	
	public TMRect GetDPRect() {
		return TMNative.TMJCtrlStateGetDPRect(hObject);
	}
	
	public TMPoint GetDPCenter() {
		return TMNative.TMJCtrlStateGetDPCenter(hObject);
	}
	
	public boolean SetLonLatRate(double Rate) {
		return TMNative.TMJCtrlStateSetLonLatRate(hObject, Rate);
	}
	
	public double GetLonLatRate() {
		return TMNative.TMJCtrlStateGetLonLatRate(hObject);
	}
	
	public boolean SetDefaultLonLatRate(double Rate) {
		return TMNative.TMJCtrlStateSetDefaultLonLatRate(hObject, Rate);
	}
	
	public TMMapRect GetMapRect() {
		return TMNative.TMJCtrlStateGetMapRect(hObject);
	}
	
	public int GetAntiAliasing() {
		return TMNative.TMJCtrlStateGetAntiAliasing(hObject);
	}
	public void SetAntiAliasing(int Value) {
		TMNative.TMJCtrlStateSetAntiAliasing(hObject, Value);
	}
	public int GetClipping() {
		return TMNative.TMJCtrlStateGetClipping(hObject);
	}
	public void SetClipping(int Value) {
		TMNative.TMJCtrlStateSetClipping(hObject, Value);
	}
	
	/**
	 * Writes into the TMMapPos that the caller supplies rather than returning one, and gives no
	 * success flag.
	 */
	public void DPToLL(int X, int Y, TMMapPos LonLat) {
		TMNative.TMJCtrlStateDPToLL(hObject, X, Y, LonLat);
	}
	/**
	 * Writes the screen position into DPos and returns the native boolean; Height is passed along
	 * with the coordinates.
	 */
	public boolean LLToDP(int Lon, int Lat, int Height, TMPoint DPos) {
		return TMNative.TMJCtrlStateLLToDP(hObject, Lon, Lat, Height, DPos);
	}
	
	/**
	 * Each transform getter and setter exchanges a whole TMVector with the native state.
	 */
	public TMVector GetPerspective() {
		return TMNative.TMJCtrlStateGetPerspective(hObject);
	}
	public void SetPerspective(TMVector Vector) {
		TMNative.TMJCtrlStateSetPerspective(hObject, Vector);
	}
	
	public TMVector GetTranslate() {
		return TMNative.TMJCtrlStateGetTranslate(hObject);
	}
	public void SetTranslate(TMVector Vector) {
		TMNative.TMJCtrlStateSetTranslate(hObject, Vector);
	}
	
	public TMVector GetScale() {
		return TMNative.TMJCtrlStateGetScale(hObject);
	}
	public void SetScale(TMVector Vector) {
		TMNative.TMJCtrlStateSetScale(hObject, Vector);
	}
	
	public TMVector GetRotate() {
		return TMNative.TMJCtrlStateGetRotate(hObject);
	}
	public void SetRotate(TMVector Vector) {
		TMNative.TMJCtrlStateSetRotate(hObject, Vector);
	}
	
	public boolean SetMapRectLevel(TMMapRect Rect, int Type) {
		return TMNative.TMJCtrlStateSetMapRectLevel(hObject, Rect, Type);
	}
	
	public void SetDilationDrawTopMargin(int Value) {
		TMNative.TMJCtrlStateSetDilationDrawTopMargin(hObject, Value);
	}
	public int GetDilationDrawTopMargin() {
		return TMNative.TMJCtrlStateGetDilationDrawTopMargin(hObject);
	}

	public void SetUseTextMatrix(int Value) {
		TMNative.TMJCtrlStateSetUseTextMatrix(hObject, Value);
	}
	public int GetUseTextMatrix() {
		return TMNative.TMJCtrlStateGetUseTextMatrix(hObject);
	}
	public void SetTextMatrixCellSize(int Value) {
		TMNative.TMJCtrlStateSetTextMatrixCellSize(hObject, Value);
	}
	
}
