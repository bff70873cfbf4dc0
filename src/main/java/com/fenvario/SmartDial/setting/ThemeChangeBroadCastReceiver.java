/*
 * Saves the theme package name from a theme-change broadcast into shared preferences, unless the
 * name is one of ThemePackage_Dial's three THEME constants.
 */
package com.fenvario.SmartDial.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvario.SmartDial.util.SharedPrefData;

public class ThemeChangeBroadCastReceiver extends BroadcastReceiver{
	public static final String THEME_CHANGE = "com.act29.Smartdial.theme_change";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(THEME_CHANGE)){
			String theme = intent.getStringExtra("theme");
			if(theme.equals(ThemePackage_Dial.THEME)||theme.equals(ThemePackage_Dial.THEME_CUTE)||theme.equals(ThemePackage_Dial.THEME_WHITE)){
				
			}else{
				SharedPrefData.setStringSharedData(context, SharedPrefData.SHARED_THEME_PACKAGE, theme);
			}
		}
	}
}
