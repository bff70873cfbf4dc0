/*
 * Opens the settings' notice list from the local server, then a notice's detail and the back steps
 * between them, and also covers the error path when the server can't be reached. Row 0 starts the
 * fetch. Because the notices arrive from a worker, the test polls until the list gets an adapter
 * and then builds rows through listRow.
 */
package com.fenvario.SmartDial.setting;

import static com.fenvario.SmartDial.setting.SettingsTab.listRow;
import static com.fenvario.SmartDial.setting.SettingsTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class NoticeTest {
	@Rule public RunningServer server = new RunningServer();

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void noticesFromTheServerOpenTheirDetailAndBackReturnsToTheList() throws Exception {
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 0).performClick();
		// The adapter stays null until the fetched notices are bound, which marks the fetch as
		// done.
		SettingsTab.waitFor(() -> ((ListView) settings.findViewById(R.id.lv_notice)).getAdapter() != null);

		// The server's two notices become two rows, the first being the service-check notice.
		assertEquals(2, ((ListView) settings.findViewById(R.id.lv_notice)).getAdapter().getCount());
		View first = listRow(settings, R.id.lv_notice, 0);
		assertEquals("서비스 점검 안내", text(first, R.id.tv_noitce_list_left_top));

		// The right-hand button of a row replaces the list with that notice's title and body.
		first.findViewById(R.id.btn_notice_list_right_button).performClick();
		assertEquals("서비스 점검 안내", text(settings.getWindow().getDecorView(), R.id.tv_notice_detail_title));
		assertTrue(text(settings.getWindow().getDecorView(), R.id.tv_notice_detail_body).startsWith("11월 20일 02:00~04:00"));

		settings.onBackPressed(); // detail -> list, from the list already fetched
		assertEquals("무료전화 서비스 시작", text(listRow(settings, R.id.lv_notice, 1), R.id.tv_noitce_list_left_top));
		settings.onBackPressed(); // list -> settings
		// Finding setting_row_1 again shows that the settings rows are back in the tab's window.
		assertNotNull(settings.findViewById(R.id.setting_row_1));
	}

	@Test
	public void anUnreachableServerShowsTheErrorAndGoesBackToSettings() throws Exception {
		SettingsTab.noServer();
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 0).performClick();
		// A progress dialog is shown while the request runs; the wait ends once a newer dialog,
		// the error dialog, replaces it.
		SettingsTab.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.info_fail_linkage),
				org.robolectric.Shadows.shadowOf(error).getMessage().toString());
		// The error dialog's positive button takes the tab back to the settings rows.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SettingsTab.idle();
		assertNotNull(settings.findViewById(R.id.setting_row_1));
	}
}
