/*
 * Map marker backed by a native POI item: position, angle, image, caption, style, alpha and
 * visibility are forwarded to TMNative calls keyed by the marker's handle. Most methods check for
 * a zero handle before calling through. The assigned style is cached, so GetStyle needs no native
 * read. Delete finds the POI group for this object's type through the shared map's control
 * manager, clears the item's string data and removes it by POI ID before the base cleanup.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMCtrlMan;
import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMNative;

public class SKMarker extends SKBaseObject {	
	/**
	 * Stays null until a SetStyle call succeeds; a rejected SetStyle call leaves it unchanged.
	 */
	private SKMarkerStyle mStyle;

	protected SKMarker(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_MARKER, ID);		
	}
	
	public void SetPos(SKPos Pos) {
        if (GetObjectHandle() != 0) {
	        TMNative.TMJPOIItemSetLonLat(GetObjectHandle(), Pos.x, Pos.y);
        }
	}
	
	/**
	 * Always returns a new SKPos; without a handle or a native position, its fields stay as the
	 * SKPos constructor left them.
	 */
	public SKPos GetPos() {
		SKPos Pos = new SKPos();
        if (GetObjectHandle() != 0) {
			TMMapPos MapPos = TMNative.TMJPOIItemGetLonLat(GetObjectHandle());
			if(MapPos != null) {
				Pos.x = MapPos.lon;
				Pos.y = MapPos.lat;
			}
        }

		return Pos;
	}
	
	public void SetAngle(int Value) {
        if (GetObjectHandle() != 0)
            TMNative.TMJPOIItemSetAngle(GetObjectHandle(), Value);
	}
	
	public int GetAngle() {	
		return TMNative.TMJPOIItemGetAngle(GetObjectHandle());
	}
	
	/**
	 * Returns the native setter's result, or false when either handle is zero. Image must not be
	 * null once this marker has a handle, since its handle is read.
	 */
	public boolean SetImage(SKImage Image) {
		boolean bval = false;
        if (GetObjectHandle() != 0 && Image.GetObjectHandle() != 0)
            bval = TMNative.TMJPOIItemSetImage(GetObjectHandle(), Image.GetObjectHandle()) ? true : false;
            
        return bval;		
	}
	
	public void SetImageOffset(int Offset) {
        if (GetObjectHandle() != 0)
            TMNative.TMJPOIItemSetImageOffset(GetObjectHandle(), Offset);
	}

	public int GetImageOffset() {
	    // Without a handle this returns -1; otherwise the value comes from the native item.
	    int Offset = -1;
	    
        if (GetObjectHandle() != 0)
            Offset = TMNative.TMJPOIItemGetImageOffset(GetObjectHandle());
	    
	    return Offset;
	}

	public void SetCaption(String Caption) {
        if (GetObjectHandle() != 0)
            TMNative.TMJPOIItemSetCaption(GetObjectHandle(), Caption);
	}
	
	public String GetCaption() {
		// Without a handle this returns the initial value rather than null, unlike
		// SKInfoWindow.GetCaption, which returns null.
		String Caption = "";
		
        if (GetObjectHandle() != 0)
            Caption = TMNative.TMJPOIItemGetCaption(GetObjectHandle());
		
		return Caption;
	}
	
	/**
	 * Returns true once both handles are nonzero and the native call has been made, and only then
	 * remembers Style for GetStyle. Style must not be null once the marker has a handle.
	 */
	public boolean SetStyle(SKMarkerStyle Style) {
	    boolean bval = false;
	    
        if (GetObjectHandle() != 0 && Style.GetObjectHandle() != 0) {
	        TMNative.TMJPOIBaseSetStyle(GetObjectHandle(), Style.GetObjectHandle());
	        bval = true;
	        mStyle = Style;
        }
        
	    return bval;
	}
	
	public SKMarkerStyle GetStyle() {
	    return mStyle;
	}
	
	public void SetAlpha(int Value) {
		TMNative.TMJPOIItemSetAlpha(GetObjectHandle(), Value);
	}
	
	public int GetAlpha() {
		return TMNative.TMJPOIItemGetAlpha(GetObjectHandle());
	}
	
	public void SetVisible(boolean Visible) {
	    if (GetObjectHandle() != 0) {
	        boolean bval = Visible;
	        TMNative.TMJVSSetVisible(GetObjectHandle(), bval ? 1 : 0);
	    }
	}
	
	public boolean GetVisible() {
        boolean bval = false;
        
        if (GetObjectHandle() != 0) {
	        if(TMNative.TMJVSGetVisible(GetObjectHandle()) == 1)
	            bval = true;
	        else bval = false;
        }	    
	    
	    return bval;
	}
	
	@Override
    public void Delete() {
        if(GetObjectHandle() != 0) {
            TMCtrlMan ctrlman = SKBaseMap.mTalMap.GetCtrlMan(); 
            int POIManHandle = ctrlman.GetPOIManHandle();
            
            // The POI group is looked up by the value GetObjectType returns. String data is
            // cleared before the item is removed, and the item is addressed by its POI ID rather
            // than its handle.
            int POIGroupHandle = TMNative.TMJPOIBaseManFindGroup(POIManHandle, GetObjectType());
            if(POIGroupHandle > 0)
            {
                TMNative.TMJOSClearStringData(GetObjectHandle());
                TMNative.TMJPOIGroupDeleteItem(POIGroupHandle, TMNative.TMJPOIBaseGetID(GetObjectHandle()));
            }
        }
        
        super.Delete();
	}
}
