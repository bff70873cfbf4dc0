/*
 * Wraps an integer handle to a native UI object. Every property read or write is forwarded to a
 * TMNative call keyed by that handle, so the Java object holds no state beyond the handle. Handles
 * arrive through the constructor or SetObjectHandle, and Destroy releases the native object and
 * zeroes the handle. Lookups such as GetParent and GetChildByUIID turn returned handles into
 * wrappers, and CreateUIObj picks the concrete subclass from GetObjectType. Boolean properties
 * cross the native boundary as 1 or 0, and the getters treat only 1 as true.
 */
package com.sk.gis.map;

import android.graphics.Point;

import com.sk.gis.core.TMNative;
import com.sk.gis.core.TMPoint;

public class SKBaseUI  {
	/**
	 * Zero means no native object is attached; the default constructor and Destroy both leave it
	 * at zero.
	 */
	private int mObjectHandle;
	
	public SKBaseUI() {
		mObjectHandle = 0;
	}

	public SKBaseUI(int Handle) {
		mObjectHandle = Handle;
	}
	
	/**
	 * The handle is cleared only after the native destroy call, so that call still receives the
	 * live handle; later calls on this wrapper pass handle 0.
	 */
	public void Destroy() {
		TMNative.TMJUIObjDestroy(GetObjectHandle());
    	mObjectHandle = 0;
	}
	
	public void Update() {
		TMNative.TMJUIObjUpdate(GetObjectHandle());	    		
	}

	public void SetObjectHandle(int ObjectHandle) {
		mObjectHandle = ObjectHandle;
	}

	public int GetObjectHandle() {
		return mObjectHandle;
	}
	
    /**
     * Returns 0 when the native ID matches none of the five cases. Zero is not one of the UIGROUP_
     * group codes (401 to 405), so CreateUIObj then yields null.
     */
    public int GetObjectType() {
        int rval = 0;
    	
    	// Map the native object ID to the UI group constant
    	int oid = TMNative.TMJOBGetObjectID(GetObjectHandle());
    	switch(oid) {
        case 117966848:
        	rval = SKConst.UIGROUP_PANEL;
        	break; 
        case 117966864:
        	rval = SKConst.UIGROUP_MAPPANEL;
        	break; 
        case 117969152:
        	rval = SKConst.UIGROUP_IMAGE;
        	break; 
        case 117969920:
        	rval = SKConst.UIGROUP_TEXT;
        	break; 
        case 117968896:
        	rval = SKConst.UIGROUP_BUTTON;
        	break; 
    	}
    	
    	return rval;
    }
	
	public void SetTag(int Value) {
 		TMNative.TMJOSSetTag(GetObjectHandle(), Value);
	}

	public int GetTag() {
		return TMNative.TMJOSGetTag(GetObjectHandle());
	}
	
	public void SetUIID(int UIID) {
		TMNative.TMJUIObjSetUIID(GetObjectHandle(), UIID);	    		
	}
	
	public int GetUIID() {
		return TMNative.TMJUIObjGetUIID(GetObjectHandle());
	}
	
	/**
	 * A null Parent is ignored rather than clearing the link, so this method cannot detach an
	 * object from its parent.
	 */
	public void SetParent(SKBaseUI Parent) {
		if(Parent != null)
			TMNative.TMJUIObjSetParent(GetObjectHandle(), Parent.GetObjectHandle());
	}

	/**
	 * Only a positive handle counts as a parent; zero or a negative value yields null. The result
	 * is a plain SKBaseUI, not the typed subclass that GetChildByUIID builds through CreateUIObj.
	 */
	public SKBaseUI GetParent() {
		SKBaseUI rval = null;
		int ph = TMNative.TMJUIObjGetParent(GetObjectHandle());
		if(ph > 0) {
			rval = new SKBaseUI();
			rval.SetObjectHandle(ph);
		}
		
		return rval;
	}

	public void SetAutoSize(boolean Value) {
		TMNative.TMJUIObjSetAutoSize(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetAutoSize() {	
		return TMNative.TMJUIObjGetAutoSize(GetObjectHandle()) == 1 ? true : false;
	}
	
	public void SetBound(int Left, int Top, int Width, int Height) {
		TMNative.TMJUIObjSetBound(GetObjectHandle(), Left, Top, Width, Height);
	}

	public void SetCanFocus(boolean Value) {
		TMNative.TMJVSSetCanFocus(GetObjectHandle(), Value ? 1 : 0);
	}
	public boolean GetCanFocus() {	
		return TMNative.TMJVSGetCanFocus(GetObjectHandle()) == 1 ? true : false;
	}

	public void SetCanClick(boolean Value) {
		TMNative.TMJVSSetCanClick(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetCanClick() {	
		return TMNative.TMJVSGetCanClick(GetObjectHandle()) == 1 ? true : false;
	}
	
	public int GetLeft() {
		return TMNative.TMJUIObjGetLeft(GetObjectHandle());
	}
	
	public void SetLeft(int Value) {
		TMNative.TMJUIObjSetLeft(GetObjectHandle(), Value);
	}
	public int GetTop() {
		return TMNative.TMJUIObjGetTop(GetObjectHandle());
	}
	
	public void SetTop(int Value) {
		TMNative.TMJUIObjSetTop(GetObjectHandle(), Value);
	}
	public int GetWidth() {
		return TMNative.TMJUIObjGetWidth(GetObjectHandle());
	}
	
	public void SetWidth(int Value) {
		TMNative.TMJUIObjSetWidth(GetObjectHandle(), Value);
	}
	public int GetHeight() {
		return TMNative.TMJUIObjGetHeight(GetObjectHandle());
	}
	
	public void SetHeight(int Value) {
		TMNative.TMJUIObjSetHeight(GetObjectHandle(), Value);
	}
	
	public int GetAnchor() {	
		return TMNative.TMJUIObjGetAnchor(GetObjectHandle());
	}
	
	public int GetAngle() {	
		return TMNative.TMJUIObjGetAngle(GetObjectHandle());
	}

	public void SetAngle(int Value) {
		TMNative.TMJUIObjSetAngle(GetObjectHandle(), Value);	    		
	}
	
	public void SetTransparent(boolean Value) {
		TMNative.TMJUIObjSetTransparent(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetTransparent() {
		return TMNative.TMJUIObjGetTransparent(GetObjectHandle()) == 1 ? true : false;
	}
	
	public void SetAlpha(int Value) {
		TMNative.TMJUIObjSetAlpha(GetObjectHandle(), Value);
	}
	
	public int GetAlpha() {
		return TMNative.TMJUIObjGetAlpha(GetObjectHandle());
	}
	
	public void SetBackColor(int Value) {
		TMNative.TMJUIObjSetBackColor(GetObjectHandle(), Value);
	}
	
	public int GetBackColor() {
		return TMNative.TMJUIObjGetBackColor(GetObjectHandle());
	}
	
	public void SetAnchor(int Value) {
		TMNative.TMJUIObjSetAnchor(GetObjectHandle(), Value);	    		
	}
	
	public void SetDPOffset(int X, int Y) {
		TMNative.TMJUIObjSetDPOffset(GetObjectHandle(), X, Y);	    		
	}

	/**
	 * Always returns a new Point; when the native call gives null the point stays at (0, 0), so a
	 * missing offset looks the same as a zero one.
	 */
	public Point GetDPOffset() {		
		Point rval = new Point();
		
		TMPoint pt = TMNative.TMJUIObjGetDPOffset(GetObjectHandle());
		if(pt != null) {
			rval.x = pt.x;
			rval.y = pt.y;
		}
		
		return rval;
	}
	
	public void MoveTo(int X, int Y, int Async, int Step, int Wait) {
		TMNative.TMJUIObjMoveTo(GetObjectHandle(), X, Y, Async, Step, Wait);
	}
	
	public void ResizeTo(int Width, int Height, int Slide) {
		TMNative.TMJUIObjResizeTo(GetObjectHandle(), Width, Height, Slide);
	}
	
	/**
	 * Obj is used only for its handle and type, and must not be null. The result is a new subclass
	 * instance sharing the same handle, so both wrappers refer to one native object. Returns null
	 * for any type outside the five UI groups.
	 */
	protected static SKBaseUI CreateUIObj(SKBaseUI Obj) {
		SKBaseUI rval = null;
		
		switch(Obj.GetObjectType()) {
		case SKConst.UIGROUP_PANEL:
			rval = new SKUIPanel();
			rval.SetObjectHandle(Obj.GetObjectHandle());
			break;
        case SKConst.UIGROUP_MAPPANEL:
        	rval = new SKUIMapPanel();
			rval.SetObjectHandle(Obj.GetObjectHandle());
        	break; 
        case SKConst.UIGROUP_IMAGE:
        	rval = new SKUIImage();
			rval.SetObjectHandle(Obj.GetObjectHandle());
        	break; 
        case SKConst.UIGROUP_TEXT:
        	rval = new SKUIText();
			rval.SetObjectHandle(Obj.GetObjectHandle());
        	break; 
        case SKConst.UIGROUP_BUTTON:
        	rval = new SKUIButton();
			rval.SetObjectHandle(Obj.GetObjectHandle());
        	break; 
		}
		
		return rval;
	}
	
	/**
	 * The found handle is wrapped in a temporary SKBaseUI only so CreateUIObj can query its type.
	 * For example, a child whose native ID maps to UIGROUP_TEXT comes back as an SKUIText. Returns
	 * null when the handle is not positive or the type is unrecognized.
	 */
	public SKBaseUI GetChildByUIID(int UIID) {		
		SKBaseUI rval = null;
		int ph = TMNative.TMJUIObjGetChildByUIID(GetObjectHandle(), UIID);
		if(ph > 0) {
			SKBaseUI tval = new SKBaseUI();
			tval.SetObjectHandle(ph);
			rval = CreateUIObj(tval);
		}
		
		return rval;
	}
	
	public int GetChildCount() {
		return TMNative.TMJUIObjGetChildCount(GetObjectHandle());
	}
	
	public void DeleteChildAll() {
		TMNative.TMJUIObjDeleteChildAll(GetObjectHandle());  
	}
	
	public void SetVisible(boolean Value) {
		TMNative.TMJVSSetVisible(GetObjectHandle(), Value ? 1 : 0);
	}

	public boolean GetVisible() {
		return TMNative.TMJVSGetVisible(GetObjectHandle()) == 1 ? true : false;
	}
}
