/*
 * Info window shown as a native map panel; its map position, caption, font, anchor and visibility
 * are forwarded to TMNative, and each call is skipped while the handle is zero. Changing the
 * caption or font also resizes the panel to the measured caption width plus the left and right
 * margins. Delete destroys the native UI object directly before the base class cleanup.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMNative;

public class SKInfoWindow  extends SKBaseObject {
	protected int mImagePanelHandle;
	/**
	 * Extra widths added around the caption width whenever the window is resized. The constructor
	 * sets both to 0, so by default the width equals the caption width.
	 */
	protected int mLeftWidth;
	protected int mRightWidth;
	
	protected SKInfoWindow(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_INFOWINDOW, ID);	
        mImagePanelHandle = 0;
        mLeftWidth = 0;
		mRightWidth = 0;
	}
	
	public void SetPoint(SKPos Pos) {
        if (GetObjectHandle() != 0) {
    		TMNative.TMJUIMapPanelSetMapPos(GetObjectHandle(), Pos.x, Pos.y);
        }
	}
	
	/**
	 * Always returns a new SKPos; without a handle or a native position, its fields stay as the
	 * SKPos constructor left them.
	 */
	public SKPos GetPos() {
	    SKPos Pos = new SKPos();

        if (GetObjectHandle() != 0) {
    		TMMapPos MapPos = TMNative.TMJUIMapPanelGetMapPos(GetObjectHandle());
    		if(MapPos != null) {
    			Pos.x = MapPos.lon;
    			Pos.y = MapPos.lat;
    		}
        }
		
		return Pos;
	}
	
	public void SetCaption(String Caption) {
        if (GetObjectHandle() != 0) {
            TMNative.TMJUIObjSetCaption(GetObjectHandle(), Caption);
            // The width is recomputed after the caption is set because the size is measured from
            // the new text. For example, a caption 80 wide with margins of 10 and 12 gives a width
            // of 102.
            TMNative.TMJUIObjSetWidth(GetObjectHandle(), TMNative.TMJUIObjGetCaptionSize(GetObjectHandle()).cx + mLeftWidth + mRightWidth);
        }		
	}
	
	public String GetCaption() {
        String rval = null;
        if (GetObjectHandle() != 0)
            rval = TMNative.TMJUIObjGetCaption(GetObjectHandle());
        
        return rval;
	}
	
	public void SetFont(String Name, int Style, int Size) {
        if (GetObjectHandle() != 0) {
            // The native call takes size, then style, then name, the reverse of this method's
            // parameter order. The panel is then resized for the new font's caption width.
            TMNative.TMJUIObjSetFont(GetObjectHandle(), Size, Style, Name, 0);
            TMNative.TMJUIObjSetWidth(GetObjectHandle(), TMNative.TMJUIObjGetCaptionSize(GetObjectHandle()).cx + mLeftWidth + mRightWidth);
        }		
	}
	
	public void SetFontColor(int Color) {
        if (GetObjectHandle() != 0) {
            TMNative.TMJUIObjSetFontColor(GetObjectHandle(), Color);
        }		
	}
	
    public int GetFontColor() {
        // Without a handle this returns -1 instead of querying the native side.
        int rval = -1;
        if (GetObjectHandle() != 0)
            rval = TMNative.TMJUIObjGetFontColor(GetObjectHandle());
        
        return rval;
    }
    
    public void SetAnchor(int Value) {
        if (GetObjectHandle() != 0) {
            TMNative.TMJUIObjSetAnchor(GetObjectHandle(), Value);
        }		
    }
    
    public int GetAnchor() {
        int rval = -1;
        if (GetObjectHandle() != 0)
            rval = TMNative.TMJUIObjGetAnchor(GetObjectHandle());
        
        return rval;	
    }
    
    public void SetVisible(boolean Visible) {
        if (GetObjectHandle() != 0) {
	        boolean bval = Visible;
	        TMNative.TMJVSSetVisible(GetObjectHandle(), bval ? 1 : 0);
        }
	}
	
	public boolean GetVisible() {
	    boolean rval = false;
	    
        if (GetObjectHandle() != 0) {
	        if(TMNative.TMJVSGetVisible(GetObjectHandle()) == 1)
	            rval = true;
	        else rval = false;
        }
	    
	    return rval;
	}
	
	@Override
    public void Delete() {
        // The native UI object is destroyed directly, unlike markers and circles, which are
        // removed through their managers; the base class Delete then runs.
        if (GetObjectHandle() != 0) {
	        int tval = GetObjectHandle();     
	        
	        TMNative.TMJUIObjDestroy(tval);                  
        }
        
        super.Delete();
	}
}
