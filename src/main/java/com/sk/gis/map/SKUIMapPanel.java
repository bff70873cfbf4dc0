/*
 * Panel that keeps a map position on its native handle and toggles map sync, converting between
 * SKPos and the native lon and lat pair.
 */
package com.sk.gis.map;

import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMNative;

public class SKUIMapPanel extends SKUIPanel {
	
	public void SetMapPos(SKPos Pos)
	{
		TMNative.TMJUIMapPanelSetMapPos(GetObjectHandle(), Pos.x, Pos.y);
	}
	
	public SKPos GetMapPos()
	{
		SKPos spos = null;
		// Gives null when native code returns no position; otherwise lon becomes x and lat becomes
		// y.
		TMMapPos mpos = TMNative.TMJUIMapPanelGetMapPos(GetObjectHandle());
		if (mpos != null)
		{
			spos = new SKPos(mpos.lon, mpos.lat);
		}
		return spos;
	}
	
	public void SetMapSync(boolean Value)
	{
		TMNative.TMJUIMapPanelSetMapSync(GetObjectHandle(), Value ? 1 : 0);
	}
	
	public boolean GetMapSync()
	{
		return (TMNative.TMJUIMapPanelGetMapSync(GetObjectHandle()) == 1);
	}
}
