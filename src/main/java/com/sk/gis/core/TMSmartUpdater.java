/*
 * Builds an update descriptor from local and server XML byte arrays and reads its fields through
 * two native getters keyed by type, index and code. MakeUpdateInfo attaches the resulting handle,
 * and until it succeeds the getters return "" or -1. DeleteUpdateInfo frees the handle and
 * detaches. Type 1 and type 2 read environment strings, and type 100 reads the entry count at
 * index 0 with code 0, or a per-entry field selected by code.
 */
package com.sk.gis.core;

//-------------------------------------------------------------------------------
// TMSmartUpdater
//-------------------------------------------------------------------------------

public class TMSmartUpdater extends TMTemplate {
	
	/**
	 * With no descriptor attached, the native call is skipped and an empty string is returned.
	 */
	protected String GetString(int Type, int Index, int Code) {
		if(IsValid()) {
		  return TMNative.TMJSUGetString(hObject, Type, Index, Code);
		}
		return "";
	}
	
	/**
	 * Returns -1 when no descriptor is attached, and a caller cannot tell that apart from a native
	 * -1.
	 */
	protected int GetInteger(int Type, int Index, int Code) {
		if(IsValid()) {
		  return TMNative.TMJSUGetInteger(hObject, Type, Index, Code);
		}
		return -1;
	}
	
	
	public boolean MakeUpdateInfo(byte[] LocalXML, byte[] ServerXML, String DestPath)  { 
		Attach(TMNative.TMJSUMakeUpdateInfo(LocalXML, ServerXML, DestPath));
		return IsValid();
	}
	public void DeleteUpdateInfo() {  TMNative.TMJSUDeleteUpdateInfo(hObject); Detach(); }
	
	/**
	 * Uses no handle, so it works before MakeUpdateInfo is called.
	 */
	public int DecompressFile(String InFile, String OutFile) { return TMNative.TMJSUDecompressFile(InFile, OutFile); }
	
	public String GetEnvironment_ServerRoot() { return GetString(1, 0, 0); }
	public String GetEnvironment_Version   () { return GetString(2, 0, 0); }
	
	public int     GetUpdateCount()          { return GetInteger(100, 0, 0); }
	public String  GetDestinationPath(int Index) { return GetString(100, Index, 1); }
	public String  GetSourcePath(int Index) { return GetString(100, Index, 2); }
	public String  GetObjectPath(int Index) { return GetString(100, Index, 3); }
	public String  GetFileVerstion(int Index) { return GetString(100, Index, 4); }
	public String  GetRemark(int Index) { return GetString(100, Index, 5); }
	public int     GetUpdateType(int Index) { return GetInteger(100, Index, 1); }
	public int     GetCRC(int Index) { return GetInteger(100, Index, 2); }
	public int     GetForce(int Index) { return GetInteger(100, Index, 3); }
	public int     GetBinSize(int Index) { return GetInteger(100, Index, 4);  }
}
