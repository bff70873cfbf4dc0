/*
 * Exercises PhoneMain_Activity inside DialtactsActivity through PhoneTabCase. The tests cover
 * call-log rows and filtering, the dial pad's calls and messages, and long-press short dials. They
 * also cover initial-consonant contact search from the pad and the text keyboard, call grouping,
 * key vibration, and opening the tab from a tel: link. Most tests set PrefSpace keys before
 * start() and add contacts and calls through PhoneData. They drive views with key and view and
 * take started activities with next. waitFor polls because the log and search results fill after
 * the keys or start return.
 */
package com.fenvario.SmartDial.phone;

import static com.fenvario.SmartDial.host.HostLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.util.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone tab (PhoneMain_Activity inside DialtactsActivity): call log, dial pad and search. */
public class PhoneTabTest extends PhoneTabCase {

	@Test
	public void callLogShowsCallsWithPhotosFiltersByTypeAndClearsNewMissedCalls() {
		// The contact has a photo, so the first row can show it.
		PhoneData.addContact("김민수", "01012345678", photo());
		PhoneData.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, NOW - 3600000L, 125);
		PhoneData.addCall("0223450000", CallLog.Calls.MISSED_TYPE, NOW - 7200000L, 0);
		PhoneData.addCall("01099990000", CallLog.Calls.OUTGOING_TYPE, NOW - 86400000L, 47);
		start();
		// Three calls give three rows; the contact's call shows her name, the others their
		// numbers.
		waitFor(() -> callLog().getCount() == 3);

		assertEquals("김민수", rowName(0));
		assertEquals("0223450000", rowName(1));
		// The photo loads after the row is drawn, so the check polls until the row's image is a
		// bitmap of the expected width.
		waitFor(() -> ((ImageView) row(callLog(), 0).findViewById(R.id.phone_image)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) row(callLog(), 0).findViewById(R.id.phone_image)).getDrawable()).getBitmap().getWidth() == 7);
		// Opening the log leaves no call marked new.
		try (Cursor c = phone.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "new = 1", null, null)) {
			assertEquals(0, c.getCount());
		}

		RoboMenu menu = new RoboMenu(phone);
		phone.onPrepareOptionsMenu(menu);
		// Item 0 opens the filter list, and its item 3 leaves only the missed call.
		phone.onOptionsItemSelected(menu.findItem(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitFor(() -> callLog().getCount() == 1);
		assertEquals("0223450000", rowName(0));
	}

	@Test
	public void dialPadDialsTheNumberWithTheLocalAreaCodeAndOpensMessages() {
		// With locNumber 2 the dialled number gets 033 in front, so 55123 is dialled as 03355123.
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", 0).edit().putInt("locNumber", 2).commit();
		start();
		key(R.id.lay_dial_5);
		key(R.id.lay_dial_5);
		key(R.id.lay_dial_1);
		key(R.id.lay_dial_2);
		key(R.id.lay_dial_9);
		// A touch down on delete removes the last digit, the 9, so 55129 becomes 5512 before the 3
		// is added.
		view(R.id.deleteButton).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		key(R.id.lay_dial_3);
		// Dashes added for display are stripped before comparing.
		assertEquals("5512" + "3", ((EditText) view(R.id.digits)).getText().toString().replace("-", ""));

		view(R.id.dialButton).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:03355123", call.getDataString());

		view(R.id.messageButton).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The message button uses the same prefixed number.
		assertEquals("sms:03355123", sms.getDataString());

		// With "maintain" off, a call closes the app: the tab's finish goes to the main screen.
		assertFalse(phone.getParent().isFinishing());
		// maintain is changed after start, so the tab reads it when the call is placed.
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", 0).edit().putBoolean("maintain", false).commit();
		view(R.id.dialButton).performClick();
		assertEquals("tel:03355123", next().getDataString());
		assertTrue(phone.getParent().isFinishing());
	}

	@Test
	public void longPressesCallTheShortDialNumberOrSayNoneIsStoredAndStarTogglesVibrate() {
		start();
		DBManager db = new DBManager(phone);
		// Short-dial slot 3 holds 01055557777, and slot 4 is left empty.
		db.insertShortDialDB("3", "1", "01055557777");
		db.closeDB();

		view(R.id.lay_dial_3).performLongClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01055557777", call.getDataString());

		view(R.id.lay_dial_4).performLongClick();
		// With slot 4 empty, a toast names the slot.
		assertEquals("4번에 저장된 단축 다이얼이 없습니다.", ShadowToast.getTextOfLatestToast());

		AudioManager audio = (AudioManager) phone.getSystemService(Context.AUDIO_SERVICE);
		view(R.id.lay_dial_star).performLongClick();
		// A long press on star switches the ringer to vibrate and shows the matching toast.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(phone.getString(R.string.viberatormode_start), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anInternationalNumberIsDialledThroughThe00700Service() {
		// mdn_num is stored in the profile preferences before start.
		RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0).edit().putString("mdn_num", "01098765432").commit();
		start();
		// The typed 001123 goes to AdCall00700 rather than to a direct call.
		for (int k : new int[] { R.id.lay_dial_0, R.id.lay_dial_0, R.id.lay_dial_1, R.id.lay_dial_1, R.id.lay_dial_2, R.id.lay_dial_3 }) {
			key(k);
		}
		view(R.id.dialButton).performClick();
		Intent call = next();
		assertEquals("com.fenvario.SmartDial.AdCall00700", call.getComponent().getClassName());
	}

	@Test
	public void typedDigitsFindContactsByInitialsAndARowOpensOrCallsTheContact() {
		long id = PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("강지훈", "0255501990");
		PhoneData.addContact("박영희", "01023456789");
		PhoneData.addContact("한소희", "01034567890");
		start();
		ListView results = view(R.id.listView_ab);
		key(R.id.lay_dial_6); // ㅂ ㅃ ㅍ, not ㅎ
		// Key 6 matches only 박영희 among the four contacts.
		waitFor(() -> results.getAdapter().getCount() == 1);
		assertEquals("박영희", ((TextView) row(results, 0).findViewById(R.id.contact_name)).getText().toString());
		view(R.id.deleteButton).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Down then up clears the 6 before the next key.
		view(R.id.deleteButton).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		key(R.id.lay_dial_1); // ㄱ
		// ㄱ matches 김민수 and 강지훈; adding ㅁ leaves only 김민수.
		waitFor(() -> results.getAdapter().getCount() == 2);
		key(R.id.lay_dial_5); // ㄱㅁ
		waitFor(() -> results.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, view(R.id.addressBookLL).getVisibility());
		View row = row(results, 0);
		assertEquals("김민수", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());

		// A row tap opens the contact, and its call icon dials the number.
		results.performItemClick(row, 0, 0);
		Intent open = next();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("content://com.android.contacts/contacts/" + id, open.getDataString());
		row.findViewById(R.id.call_icon).performClick();
		assertEquals("tel:01012345678", next().getDataString());
	}

	@Test
	public void withALocalAreaCodeTypedDigitsStillFindContactsByInitials() {
		// The area code does not stop typed digits being read as initials.
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", 0).edit().putInt("locNumber", 2).commit();
		PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("고수진", "01023456789");
		start();
		ListView results = view(R.id.listView_ab);
		key(R.id.lay_dial_1); // ㄱ
		waitFor(() -> results.getAdapter().getCount() == 2);
		key(R.id.lay_dial_5); // ㄱㅁ
		waitFor(() -> results.getAdapter().getCount() == 1);
		assertEquals("김민수", ((TextView) row(results, 0).findViewById(R.id.contact_name)).getText().toString());
	}

	@Test
	public void theTextKeyboardSearchesTheContactListByInitialConsonants() {
		PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("이영희", "01023456789");
		start();
		// Switches input to text, so typed Hangul is matched as consonants.
		view(R.id.ibt_change_input_text).performClick();
		EditText digits = view(R.id.digits);
		digits.setText("ㅇ");
		// Waits for the shared ContactDataList to hold both contacts before the narrower search.
		waitFor(() -> com.fenvario.SmartDial.search.ContactDataList.getInstance().getList().size() == 2);
		digits.setText("ㅇㅇ");
		ListView results = view(R.id.listView_ab);
		// ㅇㅇ matches only 이영희.
		waitFor(() -> results.getAdapter().getCount() == 1);
		assertEquals("이영희", ((TextView) row(results, 0).findViewById(R.id.contact_name)).getText().toString());
		view(R.id.ibt_change_input_dial).performClick();

		// The call log built again (favourites, then back to the log) builds the contact list again.
		view(R.id.btn_title_right).performClick();
		view(R.id.btn_title_left).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the log settles
		view(R.id.ibt_change_input_text).performClick();
		((EditText) view(R.id.digits)).setText("ㄱ");
		// The rebuilt list holds both contacts again, and ㄱㅁ then finds 김민수.
		waitFor(() -> com.fenvario.SmartDial.search.ContactDataList.getInstance().getList().size() == 2);
		((EditText) view(R.id.digits)).setText("ㄱㅁ");
		ListView again = view(R.id.listView_ab);
		waitFor(() -> again.getAdapter().getCount() == 1);
		assertEquals("김민수", ((TextView) row(again, 0).findViewById(R.id.contact_name)).getText().toString());
	}

	@Test
	public void withGroupingOnACallersCallsShareOneRow() {
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", 0).edit()
				.putBoolean("setgrouping", false).putBoolean("grouping", true).commit(); // set in the settings before
		PhoneData.addCall("0223450000", CallLog.Calls.MISSED_TYPE, NOW - 3600000L, 0);
		PhoneData.addCall("0223450000", CallLog.Calls.INCOMING_TYPE, NOW - 7200000L, 30);
		PhoneData.addCall("01099990000", CallLog.Calls.OUTGOING_TYPE, NOW - 86400000L, 47);
		start();
		waitFor(() -> callLog().getCount() > 0);
		// Both 0223450000 calls share one row, so three calls show as two.
		assertEquals(2, callLog().getCount());
		assertEquals("0223450000", rowName(0));
	}

	@Test
	public void withGroupingOnCallsAfterAHiddenNumbersCallKeepTheirRows() {
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", 0).edit()
				.putBoolean("setgrouping", false).putBoolean("grouping", true).commit(); // set in the settings before
		// A call with an empty number comes first.
		PhoneData.addCall("", CallLog.Calls.MISSED_TYPE, NOW - 3600000L, 0);
		PhoneData.addCall("0223450000", CallLog.Calls.INCOMING_TYPE, NOW - 7200000L, 30);
		PhoneData.addCall("01099990000", CallLog.Calls.OUTGOING_TYPE, NOW - 86400000L, 47);
		start();
		waitFor(() -> callLog().getCount() > 0);
		// The empty-number call keeps its own row and the next calls are not merged into it,
		// leaving three rows with 0223450000 at index 1.
		assertEquals(3, callLog().getCount());
		assertEquals("0223450000", rowName(1));
	}

	@Test
	public void keysVibrateOnlyWithTouchFeedbackOn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", 0).edit()
				.putBoolean("setting_set", false).putBoolean("touch", false).commit(); // set in the settings before
		start();
		Vibrator vibrator = (Vibrator) phone.getSystemService(Context.VIBRATOR_SERVICE);
		// With touch feedback off, a key press does not vibrate.
		key(R.id.lay_dial_1);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		phone.getSharedPreferences("PrefSpace", 0).edit().putBoolean("touch", true).commit();
		key(R.id.lay_dial_2);
		// With touch on, the next key vibrates for 20 ms.
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void aTelLinkOpensThePhoneTabWithItsNumberTyped() {
		// Starts from an ACTION_DIAL Intent whose tel: number the tab should type.
		start(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:0101234567")));
		// On a device the tab's activity resumes after the main screen's onCreate has read the link;
		// the host resumes it already while the tabs are set up, so it is resumed once more.
		pauseAndResume();
		// The digits field holds the link's number once dashes are removed.
		assertEquals("0101234567", ((EditText) view(R.id.digits)).getText().toString().replace("-", ""));
	}
}
