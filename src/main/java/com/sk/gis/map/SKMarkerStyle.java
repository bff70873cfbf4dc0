/*
 * Marker style whose font, font color and brush color setters forward to native POI style calls,
 * each skipped while the handle is zero. Delete removes the style from the POI manager by its
 * style ID before the base cleanup.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMCtrlMan;
import com.sk.gis.core.TMNative;

public class SKMarkerStyle extends SKBaseObject {

	protected SKMarkerStyle(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_MARKER_S, ID);
	}

	public void SetFont(String Name, int Style, int Size) {
        if (GetObjectHandle() != 0)
            TMNative.TMJPOIStyleBaseSetGDIFont(GetObjectHandle(), Name, Style, Size);
	}
	
	public void SetFontColor(int Color) {
        if (GetObjectHandle() != 0)
            TMNative.TMJPOIStyleBaseSetFontColor(GetObjectHandle(), Color);
	}
	
	public int GetFontColor() {
	    // Without a handle this returns 0, not the -1 that SKInfoWindow.GetFontColor uses.
	    int Color = 0;
	    
        if (GetObjectHandle() != 0)
	        Color = TMNative.TMJPOIStyleBaseGetFontColor(GetObjectHandle());
        
	    return Color;
	}
	
	public void SetBrushColor(int Color) {
        if (GetObjectHandle() != 0)
            TMNative.TMJPOIStyleBaseSetBrush(GetObjectHandle(), Color, 0);
	}
		
	@Override
    public void Delete() {
        if(GetObjectHandle() != 0) {
            TMCtrlMan ctrlman = SKBaseMap.mTalMap.GetCtrlMan(); 
            int POIManHandle = ctrlman.GetPOIManHandle();
            // Styles are removed by ID from the POI manager itself, not from a POI group as
            // markers are.
            TMNative.TMJPOIBaseManDeleteStyle(POIManHandle, TMNative.TMJPOIStyleGetID(GetObjectHandle()));
        }
        
        super.Delete();
	}
}
