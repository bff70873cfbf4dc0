/*
 * Exercises the profile sync screen opened from settings: sharing favourite shops with the server,
 * and deleting the profile both there and on the device. setUp seeds the server through
 * SetProfileTest with an authenticated user and two shops, stores a birth date and greeting, and
 * saves the profile on the server, so each test starts from a saved profile. The server's state is
 * then read back with ReqOsg.
 */
package com.fenvario.SmartDial.setting;

import static com.fenvario.SmartDial.setting.SettingsTab.idle;
import static com.fenvario.SmartDial.setting.SettingsTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.SetProfileTest;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.jalvito.osg.ReqOsg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings' profile screen: favourites sharing (recomPOI) and profile deletion (deleteProfile, deletePOI). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class ProfileSyncTest {

	static final String PHONE = SetProfileTest.PHONE;

	@Rule
	public final RunningServer server = new RunningServer();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SetProfileTest.authenticatedWithTwoShops(server);
		// with a saved profile, as the profile screen leaves it
		profile().edit().putString("birth", "19850307").putString("greet", "안녕").commit();
		// setProfile must answer OK, or the tests below would start without a profile on the
		// server.
		assertEquals("OK", new ReqOsg(app).setProfile("1", "19850307", "1", "안녕"));
	}

	@Test
	public void chosenShopFavouritesAreShared() throws Exception {
		SettingSyncProfile_Activity sync = SettingsTab.openProfileSync();
		sync.findViewById(R.id.set_favorite_sync).performClick();
		// The favourites button ends the screen with result code 1.
		assertEquals(1, shadowOf(sync).getResultCode());
		assertTrue(sync.isFinishing());
		// Back in the settings tab, as the device delivers it: the result comes before the resume.
		SettingMain_Activity settings = SettingsTab.current();
		// Pausing before receiveResult and resuming after means onActivityResult runs on a paused
		// tab; the resume then shows the outcome, as on a device.
		SettingsTab.controller.pause();
		shadowOf(settings).receiveResult(sync.getIntent(), 1, null);
		SettingsTab.controller.resume();
		idle();

		ListView list = settings.findViewById(R.id.listView);
		// The delivered result makes the tab list both seeded shops.
		assertEquals(2, list.getAdapter().getCount());
		settings.findViewById(R.id.save_btn).performClick();
		// Saving shares the shops; the favorites_share toast appears once the request has
		// finished.
		waitFor(() -> app.getString(R.string.favorites_share).equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(profile().getBoolean("shareFavorite", false));
		// Both shops, the one without a memo too.
		assertEquals("2", new ReqOsg(app).syncData(new String[] { PHONE }).get(0).getPoiCount());
		// Then back to the profile screen.
		ShadowActivity.IntentForResult back = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(SettingSyncProfile_Activity.class.getName(), back.intent.getComponent().getClassName());
	}

	@Test
	public void deletingTheProfileClearsItOnTheServerAndHere() throws Exception {
		// One shop is recommended first so the server holds a favourite for the deletion to clear.
		new ReqOsg(app).recomPOI("1000000001", "김밥 맛집");
		SettingSyncProfile_Activity sync = SettingsTab.openProfileSync();
		sync.findViewById(R.id.delete_profile).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.sync_clear_and_remove), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> app.getString(R.string.sync_clear_and_remove_ok).equals(ShadowToast.getTextOfLatestToast()));

		// The deletion stores the text "null" for birth and greet instead of removing them, and it
		// keeps the phone number.
		assertEquals("null", profile().getString("birth", null));
		assertEquals("null", profile().getString("greet", null));
		assertEquals(PHONE, profile().getString("mdn_num", null));
		// An empty syncData answer shows the server no longer holds data for this number.
		assertTrue(new ReqOsg(app).syncData(new String[] { PHONE }).isEmpty());
	}

	private SharedPreferences profile() {
		return app.getSharedPreferences("profile", 0);
	}
}
