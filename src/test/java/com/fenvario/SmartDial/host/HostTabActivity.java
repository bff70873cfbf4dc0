package com.fenvario.SmartDial.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host side: the real TabActivity runs, so getTabHost() is the inflated tab host. */
@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class HostTabActivity extends HostActivity {
}
