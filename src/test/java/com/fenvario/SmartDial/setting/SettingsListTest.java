/*
 * Checks the settings rows that store preferences: the check-box toggles, the area-code choice and
 * the language choice. Each is written to the PrefSpace preferences and read back when the tab
 * opens again. A second SettingsTab.open() plays the part of the next app start.
 */
package com.fenvario.SmartDial.setting;

import static com.fenvario.SmartDial.setting.SettingsTab.idle;
import static com.fenvario.SmartDial.setting.SettingsTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class SettingsListTest {
	@Rule public RunningServer server = new RunningServer();

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
	}

	@Test
	public void togglesAndAreaCodeAreStoredAndShownOnTheNextStart() {
		SettingMain_Activity settings = SettingsTab.open();
		// Matching the label of row 7 confirms that the ROWS index lines up with the keypad
		// auto-open row.
		assertEquals("키패드 자동 열기",
				((TextView) settings.findViewById(SettingsTab.ROWS[7]).findViewById(R.id.tv_left_top)).getText().toString());

		// the first start stores the defaults: unknown-number prompt, grouping and map first off, the rest on
		String[] keys = { "keypad", "touch", "sound", "maintain", "undefined_number", "grouping", "map_priority" };
		int[] rows = { 7, 8, 9, 10, 12, 14, 15 };
		boolean[] was = { true, true, true, true, false, false, false };
		// Each of the seven keys is checked against its default, flipped by one click and read
		// back from the preferences.
		for (int i = 0; i < rows.length; i++) {
			CheckBox box = (CheckBox) row(settings, rows[i]);
			assertEquals(keys[i], was[i], box.isChecked());
			box.performClick();
			// Reading with was[i] as the default only passes if the click stored the flipped
			// value, so a missing key fails as well.
			assertEquals(keys[i], !was[i], prefs().getBoolean(keys[i], was[i]));
		}

		row(settings, 13).performClick();
		AlertDialog areas = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(areas).clickOnItem(10); // 02 서울
		// Choosing item 10 stores locNumber 10 and closes the dialog.
		assertEquals(10, prefs().getInt("locNumber", 0));
		assertFalse(areas.isShowing());

		// the next start reads the stored values back
		settings = SettingsTab.open();
		for (int i = 0; i < rows.length; i++) assertEquals(keys[i], !was[i], ((CheckBox) row(settings, rows[i])).isChecked());
		row(settings, 13).performClick();
		// The reopened area dialog marks the stored choice as checked.
		assertEquals(10, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void languageAsksForARestartAndTheTabsFollowOnTheNextStart() {
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 16).performClick();
		// Choosing item 1 stores language 1 at once and then asks for a restart.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, prefs().getInt("language", 0));

		AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.language_update), shadowOf(restart).getMessage().toString());
		restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(settings.getParent().isFinishing()); // a tab's finish closes the main screen

		// After the restart the tab labels follow language 1: the third tab reads Settings.
		SettingsTab.open();
		TextView third = (TextView) DialtactsActivity.m_TabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tv_text);
		assertEquals("Settings", third.getText().toString());
	}
}
