/*
 * Holds app-wide constants and a few mutable statics: theme package names built from two base
 * names, setting keys, tone and vibration values, server and store identifiers, column projections
 * for call log and phone queries, a scene enum and a table of number prefixes. Most fields are
 * final, but VERSION, TSTORE, the two theme product IDs, THEME_UPDATE_POPUP, SELECTED_THEME,
 * REQUESTER and APP_NAME are plain statics that any code can reassign, so they act as process-wide
 * shared state.
 */
package com.fenvario.util;

public class Define {
	final public static String THEME	 = "com.fenvario.SmartDial";
	/**
	 * Derived names append a suffix to the base; for example THEME + ".theme.white" gives
	 * "com.fenvario.SmartDial.theme.white".
	 */
	final public static String THEME_WHITE = THEME + ".theme.white";
	final public static String THEME_CUTE = THEME + ".theme.cute";
	
	final public static String ADDRESS_THEME = "com.skmnc.smartaddr";
	final public static String ADDRESS_THEME_WHITE = ADDRESS_THEME + ".theme.white";
	final public static String ADDRESS_THEME_CUTE = ADDRESS_THEME + ".theme.cute";
	
	/**
	 * Setting key strings; changing a value changes the key that every reader and writer of that
	 * setting uses.
	 */
	final public static String SET_UNDEF_NUM = "undefined_number";
	
	final public static String SET_KEYPAD = "keypad";
	final public static String SET_TOUCH = "touch";
	final public static String SET_WIDGET = "setwidget";
	final public static String SET_GROUPING = "grouping";
	final public static String SET_MAINTAIN = "maintain";
	final public static String SET_SOUND = "sound";
	final public static String SET_MAP_PRIORITY = "map_priority";
	final public static String SET_LANGUAGE = "language";
	final public static int VIBRATOR_POWER = 20;
	final public static int TONE_LENGTH_MS = 150;
	final public static int DIAL_TONE_STREAM_TYPE = 3;
	final public static int TONE_RELATIVE_VOLUME = 80;

	final public static String COLOR_TYPE = "COLOR";
	final public static String IMG_TYPE = "IMG";
	final public static String MAKE_ADDR = "MAKE_ADDR";

	final public static String SHOP_TALK_URL = "http://m.shop-talk.co.kr/campaign/main.do?Ch_id=CH0004";
	final public static String APPLICATION_PATH = "/data/data/com.fenvario.SmartDial/";
	
	/**
	 * Not final and not initialized, so it stays null until some code assigns it.
	 */
	public static String VERSION;
	
	public static boolean TSTORE = false; //Tstore 버전인가? 
	final public static String TSTORE_PACKAGE = "com.skt.skaf.A000Z00040";
	final public static String TSTORE_ACT = ".A000Z00040";
	
	public static String WHITE_THEME_PID = "0000299843"; // white Theme ProductID
	public static String CUTE_THEME_PID = "0000299841"; // Cute Theme ProductID
	
	public static boolean THEME_UPDATE_POPUP = false;
	public static String SELECTED_THEME = "";
	public static final int WHITE_THEME_MIN_VERSION = 1;
	public static final int CUTE_THEME_MIN_VERSION = 1;

	public static String REQUESTER = "ebiznapp";
	public static String APP_NAME = "smartdial";
	
	public static final String SERVER_URL = "http://api.example:21000";
	
	//Call Log
	public static final String LOCAL_NUM = "locNumber";	// local number

	/**
	 * Column list for call log queries; the CallLog.Calls constants are the provider's column
	 * names, and their order here fixes the cursor's column indexes.
	 */
	public final static String[] CALL_LOG_PROJECTION = { 
		android.provider.CallLog.Calls._ID, 
		android.provider.CallLog.Calls.NUMBER, 
		android.provider.CallLog.Calls.DATE, 
		android.provider.CallLog.Calls.DURATION, 
		android.provider.CallLog.Calls.TYPE, 
		android.provider.CallLog.Calls.CACHED_NAME, 
		android.provider.CallLog.Calls.CACHED_NUMBER_TYPE, 
		android.provider.CallLog.Calls.CACHED_NUMBER_LABEL, 
		android.provider.CallLog.Calls.CACHED_NAME, 
		android.provider.CallLog.Calls.NEW
	};

	/**
	 * Same columns in the same order as CALL_LOG_PROJECTION, plus a trailing "type_ex" column that
	 * is not a CallLog.Calls constant, so a query with it needs a provider that has that column.
	 */
	public final static String[] CALL_LOG_PROJECTION_PANTECH = { 
		android.provider.CallLog.Calls._ID,
		android.provider.CallLog.Calls.NUMBER,
		android.provider.CallLog.Calls.DATE,
		android.provider.CallLog.Calls.DURATION, 
		android.provider.CallLog.Calls.TYPE,
		android.provider.CallLog.Calls.CACHED_NAME, 
		android.provider.CallLog.Calls.CACHED_NUMBER_TYPE, 
		android.provider.CallLog.Calls.CACHED_NUMBER_LABEL, 
		android.provider.CallLog.Calls.CACHED_NAME, 
		android.provider.CallLog.Calls.NEW, 
		"type_ex"
	};

	/**
	 * Mixes one ContactsContract constant with the raw column names "type", "label" and "number";
	 * the trailing comma is legal in a Java array initializer and adds no element.
	 */
	public final static String[] PHONES_PROJECTION = { 
		android.provider.ContactsContract.Contacts.Photo.PHOTO_ID,
		android.provider.ContactsContract.Contacts.DISPLAY_NAME,
		"type",
		"label",
		"number", 
	};

	public static enum SceneMode {
		CallLog, CallLogNation, NationCode, CallDetail, FavoriteList, FavoriteDetail
	}
	
	public final static int INCOMING_PIC_CALL_TYPE = 6;
	public final static int OUTGOING_PIC_CALL_TYPE = 7;
	public final static int OUTGOING_PIC_CALL_MISSED_TYPE = 8;
	
	/**
	 * 19 entries: index 0 holds an empty string and the rest are digit prefixes in no sorted
	 * order.
	 */
	public static final String LOCAL_NUMS[] = {
		"", 
		"010",
		"033",
		"031",
		"055",
		"054",
		"062",
		"053",
		"042",
		"051",
		"02",
		"032",
		"052",
		"061",
		"063",
		"064",
		"041", 
		"043",
		"044"
    };
}
