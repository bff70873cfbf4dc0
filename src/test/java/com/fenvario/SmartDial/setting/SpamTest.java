/*
 * Drives the spam-number screen of the settings tab under Robolectric in the Korean locale and
 * checks each action against the spam_number table, which it reads back directly. Every test opens
 * settings through SettingsTab and clicks row 11 to reach the spam list. It then works the add,
 * detail, multi-delete or unknown-number path by clicking views and reading the latest toast. The
 * add helper fills both fields and presses save, so the add form must already be showing when it
 * is called.
 */
package com.fenvario.SmartDial.setting;

import static com.fenvario.SmartDial.setting.SettingsTab.idle;
import static com.fenvario.SmartDial.setting.SettingsTab.listRow;
import static com.fenvario.SmartDial.setting.SettingsTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.util.AddedDBHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class SpamTest {
	/**
	 * Gives every test the loopback replacement server and the smartdial.server property pointing
	 * at it.
	 */
	@Rule public RunningServer server = new RunningServer();

	/**
	 * Returns the stored numbers ordered by _id, which is the order the tests inserted them; an
	 * empty table gives an empty list, compared with List.of(). The cursor is closed by
	 * try-with-resources before the handler is closed.
	 */
	private static List<String> stored() {
		List<String> numbers = new ArrayList<>();
		AddedDBHandler db = new AddedDBHandler(RuntimeEnvironment.getApplication());
		try (Cursor c = db.getReadableDatabase().rawQuery("select number from spam_number order by _id", null)) {
			while (c.moveToNext()) numbers.add(c.getString(0));
		}
		db.close();
		return numbers;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets both fields and presses save; it only works once the add form is open, which callers
	 * reach through btn_add_spam_number.
	 */
	private static void add(Activity a, String number, String memo) {
		((EditText) a.findViewById(R.id.et_spam_add_number)).setText(number);
		((EditText) a.findViewById(R.id.et_spam_add_memo)).setText(memo);
		a.findViewById(R.id.btn_save).performClick();
	}

	/**
	 * Resolves the string in the activity's resources, so toast checks follow the ko-rKR qualifier
	 * rather than a fixed text.
	 */
	private static String toast(Activity a, int id) {
		return a.getString(id);
	}

	@Test
	public void addShowsTheNumberWithoutDashesInTheListAndItsDetailDeletesIt() {
		// Row 11 of the settings list leads to the spam screen; every test here starts the same
		// way.
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 11).performClick();
		settings.findViewById(R.id.btn_add_spam_number).performClick();
		add(settings, "010-1234-5678", "광고 전화");

		assertEquals(toast(settings, R.string.spam_added), ShadowToast.getTextOfLatestToast());
		// The number was typed with dashes but is stored as 01012345678, so the dashes are dropped
		// before the insert.
		assertEquals(List.of("01012345678"), stored());
		View item = listRow(settings, R.id.lv_spam_list, 0);
		item.findViewById(R.id.img_spam_list_detail).performClick();
		assertEquals("01012345678", text(settings, R.id.et_spam_number));
		assertEquals("광고 전화", text(settings, R.id.et_spam_memo));
		// A freshly added number has a block count of 0.
		assertEquals("0", text(settings, R.id.et_spam_block_count));

		// Deleting from the detail view removes the row from the table and also empties the list
		// adapter, as the next two asserts check.
		settings.findViewById(R.id.btn_delete).performClick();
		assertEquals(toast(settings, R.string.spam_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), stored());
		assertEquals(0, ((ListView) settings.findViewById(R.id.lv_spam_list)).getAdapter().getCount());
	}

	@Test
	public void deleteRemovesOnlyTheTickedNumbersAndNothingWhenTheTicksWereTakenBack() {
		// Seeds three rows with empty memos before the screen opens, so the delete list shows them
		// in this order.
		AddedDBHandler db = new AddedDBHandler(RuntimeEnvironment.getApplication());
		for (String n : new String[] { "0211112222", "0313334444", "0515556666" }) db.addSpamNumber(n, "");
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 11).performClick();
		settings.findViewById(R.id.btn_delete_spam_number).performClick();

		((CheckBox) listRow(settings, R.id.lv_delete_spam_list, 1).findViewById(R.id.cb_spam_delete_check)).performClick();
		// Only the middle row (index 1) was ticked, so only 0313334444 goes; idle() lets the
		// deletion finish before the toast and the table are read.
		settings.findViewById(R.id.lay_delete).performClick();
		idle();
		assertEquals(toast(settings, R.string.spam_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("0211112222", "0515556666"), stored());

		// Ticking and then unticking the first row leaves nothing selected: delete shows the
		// not-selected toast and the table is unchanged.
		CheckBox first = (CheckBox) listRow(settings, R.id.lv_delete_spam_list, 0).findViewById(R.id.cb_spam_delete_check);
		first.performClick();
		first.performClick();
		settings.findViewById(R.id.lay_delete).performClick();
		assertEquals(toast(settings, R.string.spam_delete_item_not_selected), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("0211112222", "0515556666"), stored());

		// A tick outlives its row scrolling away and back (the list binds the row to its old view).
		ListView list = settings.findViewById(R.id.lv_delete_spam_list);
		// After the earlier delete, position 1 holds 0515556666; getView is called once without a
		// recycled view and then again with that same view as convertView, as a scrolling ListView
		// would.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.cb_spam_delete_check).performClick();
		row = list.getAdapter().getView(1, row, list);
		assertTrue(((CheckBox) row.findViewById(R.id.cb_spam_delete_check)).isChecked());
		settings.findViewById(R.id.lay_delete).performClick();
		idle();
		// Only the tick that survived the rebinding counted, so 0515556666 is removed and the
		// first number stays.
		assertEquals(List.of("0211112222"), stored());
	}

	@Test
	public void anEmptyNumberIsRefusedAndAFailedSaveSaysSo() {
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 11).performClick();
		settings.findViewById(R.id.btn_add_spam_number).performClick();
		// An empty number with a memo is refused with spam_number_is_necessary before anything
		// reaches the database.
		add(settings, "", "메모");
		assertEquals(toast(settings, R.string.spam_number_is_necessary), ShadowToast.getTextOfLatestToast());

		// the database refuses the insert (addSpamNumber returns -1)
		new AddedDBHandler(settings).getWritableDatabase().execSQL(
				"create trigger refuse before insert on spam_number begin select raise(fail, 'full'); end");
		// The trigger makes every insert fail, so this valid number gets the failure toast and the
		// table stays empty.
		add(settings, "0212345678", "");
		assertEquals(toast(settings, R.string.spam_added_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), stored());
	}

	@Test
	public void theUnknownNumberPromptOpensSpamAddPrefilled() {
		// The user switches the unknown-number prompt on in the settings tab, then goes to the phone tab.
		row(SettingsTab.open(), 12).performClick();
		DialtactsActivity.m_TabHost.setCurrentTab(0);
		// what the call receiver leaves after a call from a number not in the contacts
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).edit()
				.putBoolean("no_regist_pop", true).putString("no_regist_number", "0212345678").commit();
		// A pause and resume of SettingsTab.controller is what brings up the prompt; idle() runs
		// what the resume posted, after which an alert dialog is expected.
		SettingsTab.controller.pause().resume();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 스팸번호 등록
		idle();

		SettingMain_Activity settings = SettingsTab.current();
		// Choosing the item moves the tab host to tab 2 and opens the add form filled in; dashes
		// are stripped before comparing, so the check holds whether or not the field shows them.
		assertEquals(2, DialtactsActivity.m_TabHost.getCurrentTab());
		assertEquals("0212345678", text(settings, R.id.et_spam_add_number).replace("-", ""));
		// Saving without touching the fields stores the number without dashes.
		settings.findViewById(R.id.btn_save).performClick();
		assertEquals(List.of("0212345678"), stored());
	}
}
