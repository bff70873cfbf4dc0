package com.sk.gis.map;

import com.sk.gis.core.TMCtrlMan;
import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMNative;
import com.sk.gis.core.TMPoint;

import java.util.ArrayList;

/**
 * Define a polyline object.
 *
 */
public class SKPolyline extends SKBaseObject {
	
	/**
	 * Holds the last style passed to SetStyle while bound. The native side is not read back.
	 */
	private SKShapeStyle mStyle = null;

    protected SKPolyline(Object Parent, String ID)
    {
    	// Delete passes this same type value to find the owning layer group.
    	super(Parent, 2, ID);      
    }
    
    /**
     * Add a point object
     * 
     * @param point The point to be added.
     */
    public void AddPoint(SKPos Point) {
    	// Point must be non-null because it is dereferenced directly. Nothing is sent while the
    	// handle is 0.
    	if (GetObjectHandle() != 0) TMNative.TMJLayerCustomListAddPoint(GetObjectHandle(), Point.x, Point.y);
    }
    
    /**
     * Add points collection
     * 
     * @param points The points to be added.
     */
    public void AddPoints(ArrayList<SKPos> Points) {
    	// A null or empty list, or an unbound object, is ignored. The points are converted in
    	// order and added in one native call instead of one call per point.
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
    	// Reads the native object even when the handle is 0. A null native result is passed
    	// through as null, and lon/lat become x/y.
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
    		// The native style is only set when Style has a handle, but mStyle is replaced in
    		// every case while this object is bound.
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
    		// Any native value other than 1 reads as hidden. False is also returned with no
    		// handle.
    		if (TMNative.TMJVSGetVisible(GetObjectHandle()) == 1) rval = true;
    		else rval = false;
    	}
    	return rval;
    }
    
    /**
     * Sets the visibility property for the segment distance label (polyline is the same as polygon)
     * @param Visible The visible value.
     */
    public void SetShowDistance(boolean Visible) {
    	if (GetObjectHandle() != 0)
    	{
    		// Polylines share the polygon native setter for segment distance labels.
    		TMNative.TMJLayerPolygonSetShowDistance(GetObjectHandle(), Visible ? 1 : 0);
    	}
    }
    
    /**
     * Gets the visibility property for the segment distance label (polyline is the same as polygon)
     * @return The visible value.
     */
    public boolean GetShowDistance() {
    	boolean rval = false;
    	if (GetObjectHandle() != 0)
    	{
    		if (TMNative.TMJLayerPolygonGetShowDistance(GetObjectHandle()) == 1) rval = true;
    		else rval = false;
    	}
    	return rval;
    }

	@Override
	public void Delete() {
		if (GetObjectHandle() != 0)
    	{
			TMCtrlMan ctrlman = SKBaseMap.mTalMap.GetCtrlMan();
    		// Removes the object from its layer group by ID before super.Delete(), while the
    		// handle still yields that ID. A group handle that is not positive skips the native
    		// removal.
    		int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(ctrlman.GetLayerManHandle(), 2);
			if (LayerGroupHandle > 0) TMNative.TMJLayerDeleteObject(LayerGroupHandle, TMNative.TMJOBGetObjectID(GetObjectHandle()));
    	}
		super.Delete();
	}
}
