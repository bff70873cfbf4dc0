/*
 * Polls a condition while both real time and the main looper's clock advance, so work on worker
 * threads and the results they post to the main thread can both finish.
 */
package com.fenvario.SmartDial.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Host side: waiting for the app's worker threads while its main looper (and clock) runs. */
public final class HostLooper {

	private HostLooper() {
	}

	/** Waits up to 20 s: 50 ms of real time, then 50 ms of the main looper's clock, until done. */
	public static void waitFor(BooleanSupplier condition) {
		// At most 400 rounds of 50 ms, about 20 s; a condition that is already true returns at
		// once.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Advancing the looper's clock runs the messages the workers posted, including delayed
			// ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
