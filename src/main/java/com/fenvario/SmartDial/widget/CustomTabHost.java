/*
 * Plain TabHost subclass that the layout inflates in place of the framework class.
 */
package com.fenvario.SmartDial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * The tab host at the root of layout dialer_activity (id @android:id/tabhost), so that
 * TabActivity.getTabHost() hands back this class. Everything the app calls on it is TabHost's own.
 */
public class CustomTabHost extends TabHost {

	/**
	 * The (Context, AttributeSet) constructor is the one that layout inflation calls.
	 */
	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
