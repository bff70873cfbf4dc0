/*
 * Image UI element that sets its picture from a file path or an SKImage and turns stretching on or
 * off, all through the native handle from SKBaseUI.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMNative;

public class SKUIImage extends SKBaseUI {
	
	public boolean SetImage(String ImgPath)
	{
		return TMNative.TMJUIImageSetImage(GetObjectHandle(), ImgPath);
	}
    
	public void SetImage(SKImage Img)
	{
		// Img is dereferenced, so it must be non-null.
		TMNative.TMJUIImageSetImage2(GetObjectHandle(), Img.GetObjectHandle());
	}
	
	public void SetStretch(boolean Value)
	{
		TMNative.TMJUIImageSetStretch(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetStretch()
	{
		return (TMNative.TMJUIImageGetStretch(GetObjectHandle()) == 1);
	}	
}
