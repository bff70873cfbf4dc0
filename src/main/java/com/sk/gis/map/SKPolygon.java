package com.sk.gis.map;

import com.sk.gis.core.TMCtrlMan;
import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMNative;
import com.sk.gis.core.TMPoint;

import java.util.ArrayList;

/**
 * Polygon overlay backed by a native object handle. Every method except GetPoint does nothing
 * while the handle is 0.
 */
public class SKPolygon extends SKBaseObject {	
	
	private SKShapeStyle mStyle = null;

    protected SKPolygon(Object Parent, String ID)
    {
    	// Delete passes this same type value to find the layer group that owns this object.
    	super(Parent, 3, ID);
    }
    
    /**
     * Add a point object
     * 
     * @param point The point to be added.
     */
    public void AddPoint(SKPos Point) {
    	// Point is read without a null check, so callers must pass a non-null position.
    	if (GetObjectHandle() != 0) TMNative.TMJLayerCustomListAddPoint(GetObjectHandle(), Point.x, Point.y);
    }
    
    /**
     * Add points collection
     * 
     * @param points The points to be added.
     */
    public void AddPoints(ArrayList<SKPos> Points) {
    	// A null or empty list, or an unbound object, adds nothing. The points are copied into one
    	// array in list order and sent in a single native call.
    	if ((Points != null) && (Points.size() > 0) && (GetObjectHandle() != 0)) {
	    	int cnt = Points.size();
	    	TMPoint[] pt = new TMPoint[cnt];
	    	for (int i = 0; i < cnt; i ++) {
	    		SKPos pos = Points.get(i);
	    		pt[i] = new TMPoint(pos.x, pos.y);
	    	}
	    	TMNative.TMJLayerCustomListAddPointList(GetObjectHandle(), pt);
    	}
    }
    
    /**
     * Get the points count
     * 
     * @return The points count.
     */
    public int GetPointCount() {
    	int rval = 0;
    	if (GetObjectHandle() != 0) rval = TMNative.TMJLayerCustomListGetPointCount(GetObjectHandle());
    	return rval;
    }
    
    /**
     * Gets a point from points collection
     * 
     * @param	index 	The index of the point to be retrieved.
     * @return 	Returns the point.
     */
    public SKPos GetPoint(int Index) {
    	SKPos rval = null;
    	// There is no handle check here. A null native result becomes a null return, and native
    	// lon/lat map back to x/y.
    	TMMapPos pt = TMNative.TMJLayerCustomListGetPoint(GetObjectHandle(), Index);
    	if (pt != null) {
    		rval = new SKPos(pt.lon, pt.lat);
    	}
    	return rval;
    }
    
    /**
     * Delete a point from the collection
     * @param index The index of the point to be removed.
     */
    public void DeletePoint(int Index) {
    	if (GetObjectHandle() != 0) 
    	{
    		TMNative.TMJLayerCustomListDeletePoint(GetObjectHandle(), Index);
    	}
    }

    /**
     * Set the style for current object.
     * @param Style The style to be set.
     */
    public void SetStyle(SKShapeStyle Style) {
    	if (GetObjectHandle() != 0)
    	{
    		// The style is cached even when it is null or has no handle, so GetStyle returns the
    		// last value passed while bound.
    		if ((Style != null) && (Style.GetObjectHandle() != 0)) TMNative.TMJLayerBaseSetStyle(GetObjectHandle(), Style.GetObjectHandle());
    		mStyle = Style;
    	}
    }
    
    /**
     * Get the style of current object.
     * @return The current style.
     */
    public SKShapeStyle GetStyle() {
    	return mStyle;
    }
    
    /**
     * Sets the visibility property to the specified value.
     * @param Visible The new value for the visibility flag.
     */
    public void SetVisible(boolean Visible) {
    	if (GetObjectHandle() != 0)
    	{
    		TMNative.TMJVSSetVisible(GetObjectHandle(), Visible ? 1 : 0);
    	}
    }
    
    /**
     * Get current object's visibility property
     * @return The voisibility.
     */
    public boolean GetVisible() {
    	boolean rval = false;
    	if (GetObjectHandle() != 0)
    	{
    		// Only a native value of 1 counts as true. An unbound object also reads as false.
    		if (TMNative.TMJVSGetVisible(GetObjectHandle()) == 1) rval = true;
    		else rval = false;
    	}
    	return rval;
    }
    
    /**
     * Sets the flag to indicate the area is visible or not.
     * @param Visible 
     */
    public void SetShowArea(boolean Visible) {
    	if (GetObjectHandle() != 0)
    	{
    		TMNative.TMJLayerPolygonSetShowArea(GetObjectHandle(), Visible ? 1 : 0);
    	}    	
    }
    
    /**
     * Gets a flag value indicate the area is visible or not
     * @return The flag value.
     */
    public boolean GetShowArea() {
    	boolean rval = false;
    	if (GetObjectHandle() != 0)
    	{
    		if (TMNative.TMJLayerPolygonGetShowArea(GetObjectHandle()) == 1) rval = true;
    		else rval = false;
    	}
    	return rval;
    }
    
	@Override
	public void Delete() {
		if (GetObjectHandle() != 0)
    	{
			TMCtrlMan ctrlman = SKBaseMap.mTalMap.GetCtrlMan();
    		// The object ID is read from the live handle, so the layer-group removal comes before
    		// super.Delete(). If no group handle is found (not positive), only super.Delete()
    		// runs.
    		int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(ctrlman.GetLayerManHandle(), 3);
			if (LayerGroupHandle > 0) TMNative.TMJLayerDeleteObject(LayerGroupHandle, TMNative.TMJOBGetObjectID(GetObjectHandle()));
    	}
		super.Delete();
	}
}
