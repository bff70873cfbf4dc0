/*
 * Wraps the platform SharedPreferences with typed get and set helpers over one file. Every setter
 * opens an editor and commits synchronously, so the value is on disk when it returns.
 */
package com.fenvario.SmartDial.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's own shared values (theme package, yellow-book my-list slots).
 * Every value lives in one private preferences file and is committed at once.
 */
public class SharedPrefData {

	private static final String PREFS_NAME = "SharedPrefData";

	// 선택된 테마 패키지
	public static final String SHARED_THEME_PACKAGE = "theme_package";
	// 마이리스트 슬롯 (뒤에 슬롯 번호가 붙는다)
	public static final String SHARED_KEY_IS_EXIST_YELLOW_MY_LIST = "is_exist_yellow_my_list_";
	/**
	 * Slot keys are built by appending the slot number, e.g. yellow_my_list_index_2, whose value
	 * looks like "1,4" (category 1, item 4).
	 */
	public static final String SHARED_KEY_YELLOW_MY_LIST_INDEX = "yellow_my_list_index_";
	// "카테고리,항목" 구분자 (split 에도 쓰인다)
	public static final String SHARED_INFO_PARSER = ",";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringSharedData(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setStringSharedData(Context context, String key, String value) {
		// commit blocks the calling thread on disk I/O, and its success flag is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBooleanSharedData(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBooleanSharedData(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
