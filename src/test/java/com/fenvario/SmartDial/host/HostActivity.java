/*
 * Routes an activity's finish() to its parent's finishFromChild when a parent is set, and
 * otherwise finishes normally; HostLocalActivityManager sets that parent for tab activities.
 */
package com.fenvario.SmartDial.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host side: as on a device, an activity inside a tab host (one with a parent) hands its finish()
 * to the parent's finishFromChild, which finishes the parent.
 */
@Implements(Activity.class)
public class HostActivity extends ShadowActivity {
    /**
     * The real activity is passed to the parent so it knows which child asked to finish.
     */
    @RealObject private Activity realActivity;

    @Implementation
    @Override
    protected void finish() {
        if (getParent() != null) {
            getParent().finishFromChild(realActivity);
        } else {
            super.finish();
        }
    }
}
