/*
 * Wraps a native vehicle item handle and sets its destination, destination pen, position and
 * heading, and image settings. SetImage reads the item's POI style, puts the image list on it,
 * then writes the style back to the item.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMNative;

public class SKVehicleItem {

	private int mObjectHandle = 0;
	
	public SKVehicleItem(int ObjectHandle) {
		mObjectHandle = ObjectHandle;
	}

	public void SetDestPos(SKPos Pos) {
		if (Pos != null) {
			// x becomes longitude and y latitude; a null Pos sets nothing.
			TMMapPos mpos = new TMMapPos(Pos.x, Pos.y);
			TMNative.TMJVehicleItemSetDestPos(mObjectHandle, mpos);	
		}
	}

	public void SetDestPenStyle(int Color, int Width, int Style) {
		// The pen is set only when the item returns a positive destination style handle.
		int dhandle = TMNative.TMJVehicleItemGetDestStyle(mObjectHandle);
		if (dhandle > 0) {
			TMNative.TMJPOIStyleBaseSetPen(dhandle, Color, Width, Style);
		}
	}
	
	public void SetPosInfo(int Lon, int Lat, int Angle) {
		// The last two native arguments are fixed at 0 and an empty string.
		TMNative.TMJVehicleItemSetPosInfo(mObjectHandle, Lon, Lat, Angle, 0, "");
	}

	public void SetImage(SKImageList ImageList) {
		if (ImageList != null) {
			int pHandle = TMNative.TMJPOIStyleDrawGetPOIStyle(mObjectHandle);
			if (pHandle > 0) {
				// Runs only for a non-null list and a positive style handle; the style is written
				// back after the image list is set.
				TMNative.TMJPOIStyleBaseSetImage(pHandle, 255, ImageList.GetObjectHandle());
				TMNative.TMJPOIStyleDrawSetPOIStyle(mObjectHandle, pHandle);
			}
		}
	}	
	
	public void SetImageType(int Type) {
		TMNative.TMJVehicleItemSetImageType(mObjectHandle, Type);
	}
	
	public void SetImageIndex(int Value) {
		TMNative.TMJPOIStyleDrawSetImageIndex(mObjectHandle, Value);
	}
}
