/*
 * Replaces TelecomManager.endCall() so that it counts each call in a static counter and reports
 * success.
 */
package com.fenvario.SmartDial.phone;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Host side: the telecom service ends the ringing call when asked (Robolectric's only answers false). */
@Implements(TelecomManager.class)
public class BridgeEndCall extends ShadowTelecomManager {

    /**
     * Static, so it outlives a single test; tests reset it before each run.
     */
    static int ended;

    @Implementation
    @Override
    public boolean endCall() {
        ended++;
        return true;
    }
}
