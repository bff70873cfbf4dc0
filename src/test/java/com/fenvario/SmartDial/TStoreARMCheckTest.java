/*
 * Starts the licence-check activity with a dial intent and expects the check to be refused: the
 * activity finishes, shows its static resMsg as a toast and never starts the dialer.
 */
package com.fenvario.SmartDial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TStoreARMCheckTest {

	@Test
	public void refusedLicenceShowsTheReasonAndNeverOpensTheDialer() {
		Intent launch = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0101234567"));
		TStoreARMCheck activity = Robolectric.buildActivity(TStoreARMCheck.class, launch).setup().get();
		// Runs any work the activity posted before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		// resMsg holds the check's outcome text; any value other than "성공" counts as a refusal
		// here.
		assertNotEquals("성공", TStoreARMCheck.resMsg);
		assertEquals(TStoreARMCheck.resMsg, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
