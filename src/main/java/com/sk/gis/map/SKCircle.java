/*
 * Map circle backed by a native layer object: center, radius, style and visibility are forwarded
 * to TMNative, and every call is skipped while the handle is zero. The style is cached in Java, so
 * GetStyle returns the last style passed here without a native read. Delete first removes the
 * object from the circle layer found through the shared map's control manager, then lets the base
 * class finish.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMCtrlMan;
import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMNative;

public class SKCircle extends SKBaseObject {
	private SKShapeStyle mStyle;
	
	protected SKCircle(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_CIRCLE, ID);
		mStyle = null;
	}
	
	public void SetCenter(SKPos Pos) {
        if (GetObjectHandle() != 0) {
		    TMMapPos tPos = new TMMapPos(Pos.x, Pos.y); 
		    TMNative.TMJLayerCircleSetCenter(GetObjectHandle(), tPos);
        }
	}
	
	/**
	 * Returns null when there is no handle or when the native call gives no position.
	 */
	public SKPos GetCenter() {
	    SKPos Pos = null;	        
        if (GetObjectHandle() != 0) {
            TMMapPos tPos = TMNative.TMJLayerCircleGetCenter(GetObjectHandle());
            if(tPos != null) {
                Pos = new SKPos(tPos.lon, tPos.lat);
            }
        }
		
		return Pos;
	}
	
	public void SetRadius(int Radius) {
	    if (GetObjectHandle() != 0) {
	        TMNative.TMJLayerCircleSetRadius(GetObjectHandle(), Radius);
	    }
	}
	
	public int GetRadius() {
	    int rval = 0;
	    
        if (GetObjectHandle() != 0) {
	        rval = TMNative.TMJLayerCircleGetRadius(GetObjectHandle());
        }
	    
	    return rval;
	}
	
	/**
	 * A null or handle-less Style is still cached, so GetStyle can report a style the native
	 * object never received.
	 */
	public void SetStyle(SKShapeStyle Style) {
        if (GetObjectHandle() != 0) {
	        if (Style != null && Style.GetObjectHandle() != 0) {
	            TMNative.TMJLayerBaseSetStyle(GetObjectHandle(), Style.GetObjectHandle());
	        }
	        
	        mStyle = Style;
        }
	}
	
	public SKShapeStyle GetStyle() {
	    return mStyle;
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
        if(GetObjectHandle() != 0) {
            TMCtrlMan ctrlman = SKBaseMap.mTalMap.GetCtrlMan();
            // The layer is found by the circle group code, and the object is removed by its native
            // object ID rather than its handle. If no circle layer is found, only super.Delete
            // runs.
            int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(ctrlman.GetLayerManHandle(), SKConst.OBJGROUP_CIRCLE);
            if(LayerGroupHandle > 0)
            {
                TMNative.TMJLayerDeleteObject(LayerGroupHandle, TMNative.TMJOBGetObjectID(GetObjectHandle()));
            }
        }
        
        super.Delete();
	}
}
