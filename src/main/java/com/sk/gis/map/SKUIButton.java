/*
 * Button UI element that sends image list, selection, item size, item index and automatic image
 * change settings to the native object behind the handle from SKBaseUI. Its images come from a
 * path, from a path split into items of a given width and height, or from an existing SKImageList.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMNative;

public class SKUIButton extends SKBaseUI {
	
	public boolean SetImage(String ImgPath)
	{
		return TMNative.TMJUIImageListSetImage(GetObjectHandle(), ImgPath);
	}

	/**
	 * Loads ImgPath as an image list of ItemWidth by ItemHeight items and returns the native
	 * result.
	 */
	public boolean SetImage(String ImgPath, int ItemWidth, int ItemHeight)
	{
		return TMNative.TMJUIImageListSetImageList(GetObjectHandle(), ImgPath, ItemWidth, ItemHeight);
	}
    
	public void SetImage(SKImageList Img)
	{
		// A null list, or one whose handle is not positive, is ignored.
		if ((Img != null) && (Img.GetObjectHandle() > 0)) TMNative.TMJUIImageListSetImageList2(GetObjectHandle(), Img.GetObjectHandle());
	}
	
	public void SetSelected(boolean Value)
	{
		TMNative.TMJVSSetSelected(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetSelected()
	{
		// Only a native 1 counts as selected.
		return (TMNative.TMJVSGetSelected(GetObjectHandle()) == 1);
	}

	public void SetItemWidth(int Value)
	{
		TMNative.TMJUIImageListSetItemWidth(GetObjectHandle(), Value);
	}
	
	public int GetItemWidth()
	{
		return TMNative.TMJUIImageListGetItemWidth(GetObjectHandle());
	}

	public void SetItemHeight(int Value)
	{
		TMNative.TMJUIImageListSetItemHeight(GetObjectHandle(), Value);
	}
	
	public int GetItemHeight()
	{
		return TMNative.TMJUIImageListGetItemHeight(GetObjectHandle());
	}
	
	public void SetItemIndex(int Value)
	{
		TMNative.TMJUIImageListSetItemIndex(GetObjectHandle(), Value);
	}
	
	public int GetItemIndex()
	{
		return TMNative.TMJUIImageListGetItemIndex(GetObjectHandle());
	}
		
	public void SetImageAutoChange(boolean Value)
	{
		TMNative.TMJUIButtonSetImageAutoChange(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetImageAutoChange()
	{
		// Only a native 1 counts as enabled.
		return (TMNative.TMJUIButtonGetImageAutoChange(GetObjectHandle()) == 1);
	}
	
}
