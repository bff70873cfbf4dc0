package com.fenvario.SmartDial.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: lets the real TabHost run, as on a device (Robolectric's own shadow only records tabs). */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {
}
