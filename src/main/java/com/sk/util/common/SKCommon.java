/*
 * Gates Android logging on bits of a shared static mask, writing debug messages at info level and
 * errors at error level, all under one shared tag.
 */
package com.sk.util.common;

import android.util.Log;

public class SKCommon {


	///////////////////////////////////////////
	//Local Value
	///////////////////////////////////////////
	protected static String mTag = "UTIL.COMMON"; //For debug tag	
	/**
	 * Default 3 turns both bits on; these fields are static, so any subclass calling SetTag or
	 * SetShowLog changes logging for every user.
	 */
	protected static int mShowLog = 3; //Flag bits 1=debug log, 2=error log
	
	///////////////////////////////////////////
	//Local Function
	///////////////////////////////////////////
	
	public static void DebugLog(String Msg)
	{
		if ((mShowLog&1)!=0)
			Log.i(mTag, Msg);
	}
	
	public static void ErrorLog(String Msg)
	{
		if ((mShowLog&2)!=0)
			Log.e(mTag, Msg);
	}

	public static void SetTag(String Tag)
	{
		mTag = Tag;
	}
	
	public static void SetShowLog(int Value)
	{
		mShowLog = Value;
	}

}
