/*
 * Panel UI element whose background is set either from three image paths or from one to three
 * SKImagePanel objects, together with a stretch flag; each setter returns the native result.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMNative;

public class SKUIPanel extends SKBaseUI {
	
	public boolean SetImage(String LeftImg, String MidImg, String RightImg)
    {
		return TMNative.TMJUIPanelSetImage(GetObjectHandle(), LeftImg, MidImg, RightImg);
    }
	
	public boolean SetImage(SKImagePanel ImagePanel)
	{
		// The single panel goes in the body slot, with 0 sent for top and bottom; a null panel is
		// also sent as 0.
		return TMNative.TMJUIPanelSetImageFromImage(GetObjectHandle(), 0, (ImagePanel != null) ? ImagePanel.GetObjectHandle() : 0, 0);
	}
	
	public boolean SetImage(SKImagePanel TopImg, SKImagePanel BodyImg, SKImagePanel BottomImg)
	{
		// Any null panel is sent as handle 0, so only the given parts are set.
		return TMNative.TMJUIPanelSetImageFromImage(GetObjectHandle(), (TopImg != null) ? TopImg.GetObjectHandle() : 0, (BodyImg != null) ? BodyImg.GetObjectHandle() : 0, (BottomImg != null) ? BottomImg.GetObjectHandle() : 0);
	}
    
    public void SetStretch(boolean Value)
    {
    	TMNative.TMJUIPanelSetStretch(GetObjectHandle(), Value ? 1 : 0);
    }
    
    public boolean GetStretch()
    {
    	return (TMNative.TMJUIPanelGetStretch(GetObjectHandle()) == 1);
    }

}
