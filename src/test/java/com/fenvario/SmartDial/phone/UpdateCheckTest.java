/*
 * Checks the update prompt the phone tab raises after it asks the local server for the latest
 * version. UpdateUtil.chkVersionDto is filled off the main thread after start, and the popup only
 * appears when the tab resumes. An older versionName gets flag N and the info_update dialog; the
 * current version gets Y and no such dialog.
 */
package com.fenvario.SmartDial.phone;

import static com.fenvario.SmartDial.host.HostLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.util.UpdateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The phone tab asks the server for the latest version 1 s after start and offers the update. */
public class UpdateCheckTest extends PhoneTabCase {

	@Rule
	public final RunningServer server = new RunningServer();

	/**
	 * Returns the message of the newest alert dialog, or null when none was shown, so a missing
	 * popup compares unequal to info_update.
	 */
	String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void anOlderAppIsOfferedTheUpdateWhenThePhoneTabComesBack() {
		Application app = RuntimeEnvironment.getApplication();
		// Lowering the installed versionName to 1.7.0 before start makes the server answer N.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.7.0";
		start();
		waitFor(() -> UpdateUtil.chkVersionDto != null);
		assertEquals("N", UpdateUtil.chkVersionDto.getChkFlag());

		pauseAndResume(); // the user leaves the app and comes back
		assertEquals(phone.getString(R.string.info_update), latestDialogMessage());
	}

	@Test
	public void theCurrentVersionGetsNoUpdatePopup() {
		start();
		waitFor(() -> UpdateUtil.chkVersionDto != null);
		assertEquals("Y", UpdateUtil.chkVersionDto.getChkFlag());

		pauseAndResume(); // the user leaves the app and comes back
		assertNotEquals(phone.getString(R.string.info_update), latestDialogMessage());
	}
}
