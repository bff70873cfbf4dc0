/*
 * Runs the first run up to the friends page. It checks that opening the page sets the make_friend
 * flag, that the page's button shows the web view in place of the frame and loads an address in
 * it, and that "later" finishes the page with result 20. The popup and preference helpers come
 * from AuthMDNTest.
 */
package com.fenvario.SmartDial;

import static com.fenvario.SmartDial.AuthMDNTest.acceptFirstRunPopups;
import static com.fenvario.SmartDial.AuthMDNTest.profile;
import static com.fenvario.SmartDial.AuthMDNTest.shadow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.stub.server.RunningServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The "make friends" page that the first run opens once the phone's number is known. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class MakeFriendTest {

	@Rule
	public final RunningServer server = new RunningServer();

	@Test
	public void firstRunShowsThePageOnceAndLaterReturns() {
		PhoneData.register();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS);
		// A known line number lets the first run skip the SMS check and go straight to this page.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("01098765432");
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		acceptFirstRunPopups();
		ShadowActivity.IntentForResult started = shadow(main).getNextStartedActivityForResult();
		assertEquals(MakeFriend.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(20, started.requestCode);

		Activity screen = Robolectric.buildActivity(MakeFriend.class, started.intent).setup().get();
		// The flag is stored as soon as the page is created.
		assertTrue(profile().getBoolean("make_friend", false));

		// The button swaps the frame for the web view and loads the page's address in it.
		screen.findViewById(R.id.facebook).performClick();
		WebView web = screen.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.frameview).getVisibility());
		assertEquals("https://m.facebook.com/ExamplePage", shadowOf(web).getLastLoadedUrl());

		screen.findViewById(R.id.later).performClick();
		// The result code 20 matches the request code the main activity used.
		assertEquals(20, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
