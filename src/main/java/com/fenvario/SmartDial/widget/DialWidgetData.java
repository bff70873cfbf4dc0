/*
 * Holds shared widget state: constants for tab and search types, static fields that carry a
 * pending search or number between activities, and per-widget settings kept in the default
 * SharedPreferences. Each settings key is a base name with the widget id appended, so every widget
 * instance keeps its own tab type and recent history index.
 */
package com.fenvario.SmartDial.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class DialWidgetData {
	public static final int SEARCH_DIAL = 0x0		;
	public static final int RECENT_DIAL = 0x1		;
	
	public static final String WIDGET_TAB_TYPE 		= "WIDGET_TAB_TYPE";
	public static final String RECENT_HISTORY_IDX 	= "WIDGET_HISTORY_INDEX";

	/**
	 * Set by DialWidgetActivity.keywordSearch together with WIDGET_SEARCH_TYPE and
	 * WIDGET_SEARCH_KEYWORD when a search is handed off.
	 */
	public static boolean WIDGET_SEARCH				= false;
	public static boolean WIDGET_QBG				= false;
	
	public static String WIDGET_QBG_NUMBER	 		= "";
	public static int WIDGET_SEARCH_TYPE			= 0;
	public static String WIDGET_SEARCH_KEYWORD		= "";

	/**
	 * These values are also written to the search_type history column and compared as the strings
	 * "0" and "1" when read back.
	 */
	public static int SEARCH_TYPE_ADDR = 0;
	public static int SEARCH_TYPE_NAME = 1;

	public static int getWidgetTabType(Context context, int appId) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// The key is the base name plus the id, so id 7 reads "WIDGET_TAB_TYPE7"; an unset key
		// yields 0, the SEARCH_DIAL value.
		int widgetTabType = pref.getInt(WIDGET_TAB_TYPE+appId, 0);
		return widgetTabType;
	}

	public static void setWidgetTabType(Context context, int appId, int widgetTabType) {
		Log.e("", "setWidgetTabType :: appid = " + appId + ", widgetType = " + widgetTabType);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor =  pref.edit();
		editor.putInt(WIDGET_TAB_TYPE+appId, widgetTabType);
		// commit writes synchronously, so the value is stored by the time the method returns.
		editor.commit();
	}

	public static int getRecentHistoryIndex(Context context, int appId) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// A widget id with no saved value yields index 0.
		int recentHistoryIndex = pref.getInt(RECENT_HISTORY_IDX+appId, 0);
		return recentHistoryIndex;
	}

	public static void setRecentHistoryIndex(Context context, int appId, int index) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor =  pref.edit();
		editor.putInt(RECENT_HISTORY_IDX+appId, index);
		editor.commit();
	}
		
}
