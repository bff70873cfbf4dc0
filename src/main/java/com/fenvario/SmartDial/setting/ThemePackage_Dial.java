/*
 * Package-name constants for dial theme packages; ThemeChangeBroadCastReceiver does not store
 * THEME, THEME_CUTE or THEME_WHITE when they arrive.
 */
package com.fenvario.SmartDial.setting;

public class ThemePackage_Dial {
    public static final String SMARTDIAL_THEME = "com.fenvario.SmartDial";
    public static final String SMARTDIAL_THEME_CUTE = "com.fenvario.SmartDial.theme.cute";
    public static final String SMARTDIAL_THEME_WHITE = "com.fenvario.SmartDial.theme.white";
    
    public static final String COMBINE_THEME_CUTE = "com.fenvario.SmartDial.theme.combine.cute";
	public static final String COMBINE_THEME_WHITE = "com.fenvario.SmartDial.theme.combine.white";
    
    public static final String THEME = "com.skmnc.smartaddr";
    public static final String THEME_CUTE = "com.skmnc.smartaddr.theme.cute";
    public static final String THEME_WHITE = "com.skmnc.smartaddr.theme.white";
}
