/*
 * Replaces SystemClock.sleep() so that a worker thread blocks for real wall-clock time while the
 * main thread keeps advancing Robolectric's fake clock.
 */
package com.fenvario.SmartDial.host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host side: SystemClock.sleep() on a worker thread really waits, as on a device (Robolectric's
 * clock would only move its fake time, so a worker that paces itself with sleep would spin and
 * flood the main looper). On the main thread it keeps Robolectric's fake time.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class HostSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        // As on a device: an interrupt does not cut the wait short; it is kept for the caller.
        long end = System.currentTimeMillis() + millis;
        boolean interrupted = false;
        // Each pass sleeps only what remains until the end time, so an early wake-up sleeps again:
        // sleep(100) interrupted after 30 ms sleeps about 70 ms more. A millis of zero or less
        // does not sleep at all.
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // The interrupt flag is restored once the full wait is over, so the caller still sees it.
        if (interrupted) Thread.currentThread().interrupt();
    }
}
