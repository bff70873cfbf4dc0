package com.fenvario.SmartDial.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.util.ContactPhotoManager;
import com.fenvario.SmartDial.util.DBManager;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The phone tab (PhoneMain_Activity inside DialtactsActivity): call log, dial pad and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class PhoneTabTest {

	static final long NOW = System.currentTimeMillis();
	PhoneMain_Activity phone;

	@Before
	public void setUp() {
		PhoneData.register();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS,
				android.Manifest.permission.CALL_PHONE);
		// The photo loader keeps the first Application it sees; each test has its own.
		ReflectionHelpers.setStaticField(ContactPhotoManager.class, "instance", null);
	}

	/** The app's own start behind the licence check: the main screen, whose first tab is the phone tab. */
	PhoneMain_Activity start() {
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		phone = (PhoneMain_Activity) main.getLocalActivityManager().getActivity("phone");
		return phone;
	}

	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	<T extends View> T view(int id) {
		return phone.findViewById(id);
	}

	ListView callLog() {
		return view(R.id.listView);
	}

	View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	String rowName(int position) {
		return ((TextView) row(callLog(), position).findViewById(R.id.tv_call_name)).getText().toString();
	}

	void key(int keyId) {
		view(keyId).performClick();
	}

	Intent next() {
		return shadowOf(phone).getNextStartedActivity();
	}

	static byte[] photo() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void callLogShowsCallsWithPhotosFiltersByTypeAndClearsNewMissedCalls() {
		PhoneData.addContact("김민수", "01012345678", photo());
		PhoneData.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, NOW - 3600000L, 125);
		PhoneData.addCall("0223450000", CallLog.Calls.MISSED_TYPE, NOW - 7200000L, 0);
		PhoneData.addCall("01099990000", CallLog.Calls.OUTGOING_TYPE, NOW - 86400000L, 47);
		start();
		waitFor(() -> callLog().getCount() == 3);

		assertEquals("김민수", rowName(0));
		assertEquals("0223450000", rowName(1));
		waitFor(() -> ((ImageView) row(callLog(), 0).findViewById(R.id.phone_image)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) row(callLog(), 0).findViewById(R.id.phone_image)).getDrawable()).getBitmap().getWidth() == 7);
		try (Cursor c = phone.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "new = 1", null, null)) {
			assertEquals(0, c.getCount());
		}

		RoboMenu menu = new RoboMenu(phone);
		phone.onPrepareOptionsMenu(menu);
		phone.onOptionsItemSelected(menu.findItem(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitFor(() -> callLog().getCount() == 1);
		assertEquals("0223450000", rowName(0));
	}

	@Test
	public void dialPadDialsTheNumberWithTheLocalAreaCodeAndOpensMessages() {
		phone = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", 0).edit().putInt("locNumber", 2).commit();
		start();
		key(R.id.lay_dial_5);
		key(R.id.lay_dial_5);
		key(R.id.lay_dial_1);
		key(R.id.lay_dial_2);
		key(R.id.lay_dial_9);
		view(R.id.deleteButton).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		key(R.id.lay_dial_3);
		assertEquals("5512" + "3", ((EditText) view(R.id.digits)).getText().toString().replace("-", ""));

		view(R.id.dialButton).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:03355123", call.getDataString());

		view(R.id.messageButton).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:03355123", sms.getDataString());
	}
}
