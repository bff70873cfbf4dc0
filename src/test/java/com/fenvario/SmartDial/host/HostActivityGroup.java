package com.fenvario.SmartDial.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host side: the real ActivityGroup runs. */
@SuppressWarnings("deprecation")
@Implements(ActivityGroup.class)
public class HostActivityGroup extends HostActivity {
}
