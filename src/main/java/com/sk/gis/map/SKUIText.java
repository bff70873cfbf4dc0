/*
 * Text UI element that sends caption, caption style, text style, horizontal and vertical
 * alignment, font, font colour and slide value to its native object. All calls except SetFont go
 * straight through with no handle check.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMNative;

public class SKUIText extends SKBaseUI {
	
	public void SetCaption(String Value)
	{
		TMNative.TMJUIObjSetCaption(GetObjectHandle(), Value);
	}
		
	public String GetCaption()
	{
		return TMNative.TMJUIObjGetCaption(GetObjectHandle());
	}
	    
	public void SetCaptionStyle(int Value)
	{
		TMNative.TMJUIObjSetCaptionStyle(GetObjectHandle(), Value);
	}
	
	public int GetCaptionStyle()
	{
		return TMNative.TMJUIObjGetCaptionStyle(GetObjectHandle());
	}
	
	public void SetTextStyle(int Value)
	{
		TMNative.TMJUIObjSetTextStyle(GetObjectHandle(), Value);
	}
	
	public int GetTextStyle()
	{
		return TMNative.TMJUIObjGetTextStyle(GetObjectHandle());
	}
	
	public void SetTextAlign(int Value)
	{
		TMNative.TMJUIObjSetTextAlign(GetObjectHandle(), Value);
	}
		
	public int GetTextAlign()
	{
		return TMNative.TMJUIObjGetTextAlign(GetObjectHandle());
	}
	
	public void SetTextVAlign(int Value)
	{
		TMNative.TMJUIObjSetTextVAlign(GetObjectHandle(), Value);
	}
	
	public int GetTextVAlign()
	{
		return TMNative.TMJUIObjGetTextVAlign(GetObjectHandle());
	}

	public void SetFont(String Name, int Style, int Size)
	{
		// The native call takes size, style, then name, a different order from this method's
		// parameters; nothing is set while the handle is 0.
		if (GetObjectHandle() != 0) TMNative.TMJUIObjSetFont(GetObjectHandle(), Size, Style, Name, 0);
	}
	
	public void SetFontColor(int Value)
	{
		TMNative.TMJUIObjSetFontColor(GetObjectHandle(), Value);
	}
	
	/**
	 * Returns the colour the native object holds, which is the same value SetFontColor stores.
	 */
	public int GetFontColr()
	{
		return TMNative.TMJUIObjGetFontColor(GetObjectHandle());
	}
	
	public void SetSlide(int Value)
	{
		// Value goes to the native static text slide setting as given.
		TMNative.TMJUIStaticTextSetSlide(GetObjectHandle(), Value);
	}
	
	public int GetSlide()
	{
		return TMNative.TMJUIStaticTextGetSlide(GetObjectHandle());
	}
}
