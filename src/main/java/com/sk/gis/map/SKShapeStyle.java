/*
 * Style object in the shape object group that sets pen, pen image, image display and brush colour
 * on its native style handle; SKPolygon and SKPolyline attach it through their SetStyle. Delete
 * removes the style from the layer manager by its native ID before the base class releases the
 * object.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMCtrlMan;
import com.sk.gis.core.TMNative;

public class SKShapeStyle extends SKBaseObject {
	protected SKShapeStyle(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_SHAPE_S, ID);
	}
	
	/**
	 * Colour and width go straight to the native pen; nothing is set while the handle is 0.
	 */
	public void SetPen(int Color, int Width) {
		if (GetObjectHandle() != 0) TMNative.TMJLayerStyleSetPen(GetObjectHandle(), Color, Width, 0);
	}
	
	/**
	 * Guards on a positive handle rather than a nonzero one, and Image is dereferenced, so it must
	 * be non-null.
	 */
	public void SetPenImage(SKImage Image) {		
		if (GetObjectHandle() > 0) TMNative.TMJLayerStyleSetPenImage2(GetObjectHandle(), Image.GetObjectHandle());
	}
	
	public void SetShowIamge(boolean Value) {		
		if (GetObjectHandle() > 0) TMNative.TMJVSSetShowImage(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetShowImage() {
		boolean rval = false;
		if (GetObjectHandle() > 0) 
		{
			// Only a native 1 counts as shown; a handle that is not positive also gives false.
			if (TMNative.TMJVSGetShowImage(GetObjectHandle()) == 1) rval = true; else rval = false;
		}
		return rval;
	}
			
	public void SetBrushColor(int Color) {
		if (GetObjectHandle() != 0) TMNative.TMJLayerStyleSetBrush(GetObjectHandle(), Color, 0);
	}
	
	@Override 
	public void Delete() {
		if (GetObjectHandle() != 0)
    	{
			TMCtrlMan ctrlman = SKBaseMap.mTalMap.GetCtrlMan();
			int LayerManHandle = ctrlman.GetLayerManHandle();			
			// Looks up the style's native ID and deletes it through the layer manager from the
			// map's control manager; super.Delete runs whether or not a handle was set.
			TMNative.TMJLayerBaseManDeleteStyle(LayerManHandle, TMNative.TMJLayerStyleGetID(GetObjectHandle()));
    	}
		super.Delete();
	}
}
