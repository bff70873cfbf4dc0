/*
 * Tests the phone tab's call-log screens through PhoneTabCase, which supplies phone, view, key,
 * next, callLog and row. startWithCalls puts three calls in the log, and openDetail taps a row
 * twice to reach the CallDetail scene. menu rebuilds the options menu for the current scene: item
 * 1 asks to remove the number's log in the detail scene and opens PhoneDelete_Activity from the
 * log. calls and messages count rows in the call-log and SMS providers by number, giving the
 * before and after of each deletion. The contact-picker test reads its private cursor field by
 * reflection.
 */
package com.fenvario.SmartDial.phone;

import static com.fenvario.SmartDial.host.HostLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.address.AddressMain_AddPopup;
import com.fenvario.SmartDial.address.AddressMain_AddSelect;
import com.fenvario.SmartDial.host.PhoneData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** From the phone tab's call log: call detail, delete calls, call time, add a number to contacts. */
public class CallDetailTest extends PhoneTabCase {

	/**
	 * Used for two calls in startWithCalls, one missed and one incoming, so its detail lists two
	 * calls.
	 */
	static final String NUMBER = "0223450000";

	/** Two calls from NUMBER (ids 1 and 2) and one other; the phone tab shows the three rows. */
	void startWithCalls() {
		// Times are offsets from NOW of one hour, two hours and one day.
		PhoneData.addCall(NUMBER, CallLog.Calls.MISSED_TYPE, NOW - 3600000L, 0);
		PhoneData.addCall(NUMBER, CallLog.Calls.INCOMING_TYPE, NOW - 7200000L, 30);
		PhoneData.addCall("01099990000", CallLog.Calls.OUTGOING_TYPE, NOW - 86400000L, 47);
		start();
		// The wait accepts either two or three rows, so tests find NUMBER's row by name rather
		// than by a fixed position.
		waitFor(() -> callLog().getCount() == 2 || callLog().getCount() == 3);
	}

	/** The first tap on the log closes the keypad, the next one opens the row's detail. */
	void openDetail(int position) {
		callLog().performItemClick(row(callLog(), position), position, 0);
		callLog().performItemClick(row(callLog(), position), position, 0);
		assertEquals(PhoneMain_Activity.SceneMode.CallDetail, PhoneMain_Activity.sceneMode);
	}

	int calls(String number) {
		// Matches the number exactly, so only rows stored with this string are counted.
		try (Cursor c = phone.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number = ?", new String[] { number }, null)) {
			return c.getCount();
		}
	}

	int messages(String address) {
		try (Cursor c = phone.getContentResolver().query(Uri.parse("content://sms"), null, "address = ?", new String[] { address }, null)) {
			return c.getCount();
		}
	}

	RoboMenu menu() {
		RoboMenu menu = new RoboMenu(phone);
		// A fresh menu is built on each call, so its items match the scene the activity is in at
		// that moment.
		phone.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void callDetailShowsTheNumbersHistoryCallsAndMessagesItAndBackReturnsToTheLog() {
		startWithCalls();
		// Chooses row 0 if it shows NUMBER, otherwise row 1.
		openDetail(rowName(0).equals(NUMBER) ? 0 : 1);

		// No contact has this number, so the title shows the unknown-number text.
		assertEquals("알수 없는 번호", ((TextView) view(R.id.detail_title)).getText().toString());
		// Two history rows: NUMBER's missed and incoming calls.
		assertEquals(2, ((ListView) view(R.id.listView)).getAdapter().getCount());
		view(R.id.CallBT).performClick();
		assertEquals("tel:" + NUMBER, next().getDataString());
		view(R.id.SMSBT).performClick();
		assertEquals("sms:" + NUMBER, next().getDataString());
		view(R.id.phone_add).performClick();
		Intent add = next();
		assertEquals(AddressMain_AddPopup.class.getName(), add.getComponent().getClassName());
		// The add button passes the number to AddressMain_AddPopup in the phoneNumber extra.
		assertEquals(NUMBER, add.getStringExtra("phoneNumber"));

		phone.onBackPressed();
		assertEquals(PhoneMain_Activity.SceneMode.CallLog, PhoneMain_Activity.sceneMode);
		// Back returns to the log scene, where the dial pad's digits field exists again.
		assertTrue(view(R.id.digits) != null);
	}

	@Test
	public void deletingTheNumbersLogAlsoDeletesItsMessagesAndReturnsToTheLog() {
		startWithCalls();
		PhoneData.addSms("0313456789");
		PhoneData.addSms("0313456789");
		PhoneData.addSms(NUMBER); // message 3, as call 3 is the other number's
		openDetail(rowName(0).equals(NUMBER) ? 0 : 1);

		phone.onOptionsItemSelected(menu().findItem(1));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(phone.getString(R.string.recent_calllog_remove), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the deletion posted by the positive button before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, calls(NUMBER));
		assertEquals(1, calls("01099990000"));
		assertEquals(0, messages(NUMBER));
		// The two messages from another address stay, because the deletion follows NUMBER.
		assertEquals(2, messages("0313456789"));
		assertEquals(PhoneMain_Activity.SceneMode.CallLog, PhoneMain_Activity.sceneMode);
		// The log is rebuilt with the one remaining call.
		waitFor(() -> callLog().getCount() == 1);
	}

	@Test
	public void deleteCallsRemovesTheCheckedRowsAndWithNoneCheckedSaysSo() {
		startWithCalls();
		phone.onOptionsItemSelected(menu().findItem(1));
		Intent intent = next();
		// prevScene 0 tells the delete screen it was opened from the log.
		assertEquals(0, intent.getIntExtra("prevScene", -1));
		PhoneDelete_Activity delete = Robolectric.buildActivity(PhoneDelete_Activity.class, intent).setup().get();
		ListView rows = delete.findViewById(R.id.lv_laste_search_list);
		// The delete screen lists all three calls separately.
		assertEquals(3, rows.getAdapter().getCount());

		delete.findViewById(R.id.lay_delete).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// Delete with nothing checked only shows this toast.
		assertEquals(delete.getString(R.string.checked_nothinge), ShadowToast.getTextOfLatestToast());

		((CheckBox) rows.getAdapter().getView(2, null, rows).findViewById(R.id.delCheck)).setChecked(true);
		// Row 2 was ticked; the counts below show it is the 01099990000 call, while NUMBER's two
		// calls stay.
		delete.findViewById(R.id.lay_delete).performClick();
		waitFor(delete::isFinishing);
		assertEquals(0, calls("01099990000"));
		assertEquals(2, calls(NUMBER));
	}

	@Test
	public void aSelectAllThatWasCancelledIsNotCheckedWhenTheDeleteScreenOpensAgain() {
		startWithCalls();
		phone.onOptionsItemSelected(menu().findItem(1));
		Intent intent = next();
		PhoneDelete_Activity first = Robolectric.buildActivity(PhoneDelete_Activity.class, intent).setup().get();
		((CheckBox) first.findViewById(R.id.cb_all_select)).performClick();
		first.findViewById(R.id.lay_cancel).performClick();
		assertTrue(first.isFinishing());

		// The user opens the delete screen again and taps delete at once.
		PhoneDelete_Activity again = Robolectric.buildActivity(PhoneDelete_Activity.class, intent).setup().get();
		// The second screen is a new activity built from the same Intent, and its select-all box
		// starts clear.
		assertFalse(((CheckBox) again.findViewById(R.id.cb_all_select)).isChecked());
		again.findViewById(R.id.lay_delete).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(again.getString(R.string.checked_nothinge), ShadowToast.getTextOfLatestToast());
		// Nothing was deleted.
		assertEquals(2, calls(NUMBER));
		assertEquals(1, calls("01099990000"));
	}

	@Test
	public void callTimeSumsIncomingAndOutgoingDurations() {
		startWithCalls();
		// Adds an hour of incoming time. Incoming is 30 + 3600 = 3630 s, shown as 01:00:30;
		// outgoing is 47 s, shown as 00:00:47; together they make 3677 s, shown as 01:01:17. The
		// missed call's duration is 0.
		PhoneData.addCall("01011112222", CallLog.Calls.INCOMING_TYPE, NOW, 3600);
		// In the log scene, item 2 opens PhoneCallTimeActivity.
		phone.onOptionsItemSelected(menu().findItem(2));
		PhoneCallTimeActivity time = Robolectric.buildActivity(PhoneCallTimeActivity.class, next()).setup().get();

		assertEquals("01 : 00 : 30", ((TextView) time.findViewById(R.id.incall)).getText().toString());
		assertEquals("00 : 00 : 47", ((TextView) time.findViewById(R.id.outcall)).getText().toString());
		assertEquals("01 : 01 : 17", ((TextView) time.findViewById(R.id.allcall)).getText().toString());
	}

	@Test
	public void aTypedNumberIsAddedToAChosenContactOrANewOne() {
		long id = PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("이영희", "01023456789");
		start();
		key(R.id.lay_dial_0);
		key(R.id.lay_dial_7);
		key(R.id.lay_dial_0);
		// The add button hands the typed 070 on as phoneNumber.
		view(R.id.addressadd).performClick();
		Intent popupIntent = next();
		assertEquals("070", popupIntent.getStringExtra("phoneNumber"));

		AddressMain_AddPopup popup = Robolectric.buildActivity(AddressMain_AddPopup.class, popupIntent).setup().get();
		// newadd starts the system insert screen with the number filled in.
		popup.findViewById(R.id.newadd).performClick();
		Intent insert = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("070", insert.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));

		// A second popup from the same Intent takes the other choice.
		popup = Robolectric.buildActivity(AddressMain_AddPopup.class, popupIntent).setup().get();
		popup.findViewById(R.id.notnewadd).performClick();
		AddressMain_AddSelect select = Robolectric.buildActivity(AddressMain_AddSelect.class,
				shadowOf(popup).getNextStartedActivity()).setup().get();
		ListView list = select.findViewById(R.id.lv_address_list);
		// Both contacts are listed before any search.
		assertEquals(2, list.getAdapter().getCount());
		((EditText) select.findViewById(R.id.et_search)).setText("ㄱ");
		// The initial-consonant search ㄱ leaves only 김민수.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("김민수", ((TextView) row.findViewById(R.id.tv_person_name)).getText().toString());
		row.findViewById(R.id.tv_person_name).performClick();
		// Tapping the name opens that contact's edit screen with the typed number in the phone
		// extra.
		Intent edit = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("content://com.android.contacts/contacts/" + id, edit.getDataString());
		assertEquals("070", edit.getStringExtra("phone"));
	}

	@Test
	public void eachSearchInTheContactPickerClosesTheCursorItReplaces() throws Exception {
		PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("이영희", "01023456789");
		AddressMain_AddSelect select = Robolectric.buildActivity(AddressMain_AddSelect.class,
				new Intent().putExtra("phoneNumber", "070")).setup().get();
		ListView list = select.findViewById(R.id.lv_address_list);
		// sendCursor is private, so it is read by reflection after a search.
		java.lang.reflect.Field shown = AddressMain_AddSelect.class.getDeclaredField("sendCursor");
		shown.setAccessible(true);
		((EditText) select.findViewById(R.id.et_search)).setText("ㄱ");
		waitFor(() -> list.getAdapter().getCount() == 1);
		// This is the cursor behind the ㄱ results.
		Cursor first = (Cursor) shown.get(select);
		((EditText) select.findViewById(R.id.et_search)).setText("ㅇ");
		waitFor(() -> "이영희".equals(((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_person_name)).getText().toString()));
		// Replacing it with the ㅇ search closed the earlier cursor.
		assertTrue(first.isClosed());
	}
}
