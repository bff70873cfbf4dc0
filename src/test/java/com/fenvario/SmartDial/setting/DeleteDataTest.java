/*
 * Runs the settings tab's delete-my-data row, plus two rows that start other screens, against the
 * local server. The @Before grants the phone-state permissions and sets the line number and device
 * id the app reads. confirmDelete seeds a spam number, confirms the delete and waits until the
 * outcome replaces the confirmation dialog. On success the database and shared_prefs are gone and
 * the app restarts; on a server failure an error dialog shows and the data stays.
 */
package com.fenvario.SmartDial.setting;

import static com.fenvario.SmartDial.setting.SettingsTab.idle;
import static com.fenvario.SmartDial.setting.SettingsTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.MakeFriend;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.util.AddedDBHandler;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class DeleteDataTest {
	@Rule public RunningServer server = new RunningServer();

	@Before
	public void phone() {
		// the phone's own number and device id, which the request names
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setLine1Number("01098765432");
		shadowOf(phone).setDeviceId("358240051111110");
	}

	private static AlertDialog confirmDelete(SettingMain_Activity settings) throws Exception {
		// Adding a spam number writes to the extended database, so smart_dial_extends.db exists
		// before the delete and its absence afterwards means something.
		new AddedDBHandler(settings).addSpamNumber("0211112222", "");
		// Row 5 is the delete row; the positive button of its confirmation sends the request.
		row(settings, 5).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// && binds before ||, so the wait ends on any toast, or on a newest dialog that is neither
		// the confirmation nor a ProgressDialog, that is, the error dialog of a failed request.
		SettingsTab.waitFor(() -> ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != confirm
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void deleteMyDataAsksTheServerThenDeletesTheAppsDataAndRestarts() throws Exception {
		SettingMain_Activity settings = SettingsTab.open();
		File db = settings.getDatabasePath("smart_dial_extends.db");
		confirmDelete(settings);

		assertEquals(settings.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
		assertFalse(db.exists());
		assertFalse(new File(settings.getApplicationInfo().dataDir, "shared_prefs").exists());
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(DialtactsActivity.class.getName(), restart.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP on the restart intent clears any screens above the main one.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.getParent().isFinishing()); // a tab's finish closes the main screen
	}

	@Test
	public void whenTheServerFailsNothingIsDeleted() throws Exception {
		SettingMain_Activity settings = SettingsTab.open();
		SettingsTab.noServer();
		// The returned dialog is the error dialog that replaced the confirmation.
		AlertDialog error = confirmDelete(settings);

		assertEquals(settings.getString(R.string.authMDN_content_10), shadowOf(error).getMessage().toString());
		assertTrue(settings.getDatabasePath("smart_dial_extends.db").exists());
		assertFalse(settings.getParent().isFinishing());
	}

	@Test
	public void buyThemeSearchesTheStoreAndMakeFriendOpensItsPage() {
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 2).performClick();
		// Row 2 opens a store search for the app, and row 4 starts MakeFriend.
		assertEquals("market://search?q=스마트다이얼/주소록", shadowOf(settings).getNextStartedActivity().getDataString());
		row(settings, 4).performClick();
		assertEquals(MakeFriend.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
