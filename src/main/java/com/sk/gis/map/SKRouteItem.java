/*
 * Wraps a native route item handle given at construction and passes link geometry, link styles,
 * visibility, ID lookup and clearing to the native layer. Each method hands the stored handle to
 * native code as it is, with no check for zero.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMNative;
import com.sk.gis.core.TMPoint;

import java.util.ArrayList;

public class SKRouteItem {

	private int mObjectHandle = 0;
	
	public SKRouteItem(int ObjectHandle) {
		mObjectHandle = ObjectHandle;
	}
	
	/**
	 * Copies each SKPos x and y into a new TMPoint array of the same length and adds them as one
	 * link; a null or empty list adds nothing.
	 */
	public void AddLink(ArrayList<SKPos> PosList) {
		if ((PosList != null) && (PosList.size() > 0)) {
			TMPoint tpos[] = new TMPoint[PosList.size()];
			for (int i = 0; i < PosList.size(); i ++) {
				tpos[i] = new TMPoint();
				tpos[i].x = PosList.get(i).x;
				tpos[i].y = PosList.get(i).y;
			}
			TMNative.TMJRouteItemAddLink(mObjectHandle, tpos);
		}
	}
		
	/**
	 * Index goes to native code as given; a null Pos leaves the link unchanged.
	 */
	public void SetLinkPos(int Index, SKPos Pos) {
		if (Pos != null) {
			TMPoint pt = new TMPoint(Pos.x, Pos.y);
			TMNative.TMJRouteItemSetLinkPos(mObjectHandle, Index, pt);
		}
	}
		
	/**
	 * Both styles are dereferenced, so neither may be null.
	 */
	public void SetLinkStyle(SKShapeStyle Style1, SKShapeStyle Style2) {
		TMNative.TMJRouteItemSetLinkStyle(mObjectHandle, Style1.GetObjectHandle(), Style2.GetObjectHandle());
	}
		
	public void SetVisible(boolean Value) {
		TMNative.TMJVSSetVisible(mObjectHandle, Value ? 1 : 0);
	}
		
	/**
	 * Any native value other than 1 reads as hidden.
	 */
	public boolean GetVisible() {
		return (TMNative.TMJVSGetVisible(mObjectHandle) == 1);
	}
	
	public int GetID() {
		return TMNative.TMJRouteItemGetID(mObjectHandle);
	}
                
	public void Clear() {
		TMNative.TMJRouteItemClear(mObjectHandle);
	}	
}
