/*
 * Checks that leaving the phone tab for tab 2 and coming back leaves the phone tab's dial field
 * focused with its cursor shown. The tabs are reached through the static
 * DialtactsActivity.m_TabHost, which the activity built here sets up.
 */
package com.fenvario.SmartDial;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.stub.server.RunningServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen hands the focus to the tab that the user switches back to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class DialtactsTabChangeTest {

	@Rule
	public final RunningServer server = new RunningServer();

	@Test
	public void backOnThePhoneTabTheDialFieldTakesTheFocus() {
		PhoneData.register();
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Runs what the activity posted at start before the tabs are switched.
		shadowOf(Looper.getMainLooper()).idle();
		DialtactsActivity.m_TabHost.setCurrentTab(2);
		DialtactsActivity.m_TabHost.setCurrentTab(0);
		// Coming back builds the phone tab anew: its dial field is the focused view of the screen.
		EditText digits = main.getLocalActivityManager().getActivity("phone").findViewById(R.id.digits);
		assertTrue(digits.isFocused());
		assertTrue(digits.isCursorVisible());
	}
}
