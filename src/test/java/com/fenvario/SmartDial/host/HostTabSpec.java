package com.fenvario.SmartDial.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side: the real TabHost.TabSpec runs. */
@Implements(TabHost.TabSpec.class)
public class HostTabSpec {
}
