/*
 * Wraps a native object handle, inherited as hObject from TMTemplate, and forwards each
 * visibility, caption, image, selection, click and focus flag getter and setter to the matching
 * TMNative call with that handle. No flag state is kept on the Java side.
 */
package com.sk.gis.core;

public class TMVisibleState extends TMTemplate {

	public TMVisibleState(){
		super();
	}
	
	/**
	 * Wraps an existing native handle passed in as Object, instead of what the no-argument
	 * constructor gets from TMTemplate.
	 */
	public TMVisibleState(int Object){
		super(Object);
	}
	
	public void SetVisible(int Value)  { TMNative.TMJVSSetVisible(hObject, Value); }
	public int GetVisible() { return TMNative.TMJVSGetVisible(hObject); }
	/**
	 * Takes a Level alongside the value; GetVisibleLevel reads it back for the same Level.
	 */
	public void SetVisibleLevel(int Level, int Value) { TMNative.TMJVSSetVisibleLevel(hObject, Level, Value); }
	public int GetVisibleLevel(int Level) { return TMNative.TMJVSGetVisibleLevel(hObject, Level); }
	
	public void SetShowCaption(int Value) { TMNative.TMJVSSetShowCaption(hObject, Value); }
	public int GetShowCaption() { return TMNative.TMJVSGetShowCaption(hObject); }
	
	public void SetShowImage(int Value) { TMNative.TMJVSSetShowImage(hObject, Value); }
	public int GetShowImage() { return TMNative.TMJVSGetShowImage(hObject); }
	
	public void SetSelected(int Value) { TMNative.TMJVSSetSelected(hObject, Value); }
	public int GetSelected() { return TMNative.TMJVSGetSelected(hObject); }
	
	public void SetCanClick(int Value) { TMNative.TMJVSSetCanClick(hObject, Value); }
	public int GetCanClick() { return TMNative.TMJVSGetCanClick(hObject); }
	
	public void SetCanSelect(int Value) { TMNative.TMJVSSetCanSelect(hObject, Value); }
	public int GetCanSelect() { return TMNative.TMJVSGetCanSelect(hObject); }
	
	public void SetCanFocus(int Value) { TMNative.TMJVSSetCanFocus(hObject, Value); }
	public int GetCanFocus() { return TMNative.TMJVSGetCanFocus(hObject); }
	
	
}
