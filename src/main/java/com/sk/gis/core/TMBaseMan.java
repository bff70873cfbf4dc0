/*
 * Wraps a native manager object; each method forwards to the matching TMNative routine with the
 * hObject handle inherited from TMObjectBase.
 */
package com.sk.gis.core;

public class TMBaseMan extends TMObjectBase {

	TMBaseMan() {
		super();
	}
	TMBaseMan(int Object) {
		super(Object);
	}
	
	public boolean SetDefaultPath(String Path) {
		return TMNative.TMJBaseManSetDefaultPath(hObject, Path);
	}
	public String GetDefaultPath() {
		return TMNative.TMJBaseManGetDefaultPath(hObject);
	}
	public String ExpandDefaultPath(String Path) {
		return TMNative.TMJBaseManExpandDefaultPath(hObject, Path);
	}
	public void SetManMode(int Mode) {
		TMNative.TMJBaseManSetManMode(hObject, Mode);
	}
	public int GetManMode() {
		return TMNative.TMJBaseManGetManMode(hObject);
	}
	public boolean IsManMode(int Mode) {
		return TMNative.TMJBaseManIsManMode(hObject, Mode);
	}
	
	/**
	 * Receives the result code that async workers report (1, 0 or -1) along with the data handle;
	 * workers call ValidCheckAsyncData before processing a job.
	 */
	public void SetAsyncData(int ResultCode, int hData) {
		TMNative.TMJBaseManSetAsyncData(hObject, ResultCode, hData);
	}
	public boolean ValidCheckAsyncData(int hData) {
		return TMNative.TMJBaseManValidCheckAsyncData(hObject, hData);
	}
}
