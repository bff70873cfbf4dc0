/*
 * Base for the phone-tab tests. Before each test it registers PhoneData, grants the phone and
 * contacts permissions, and resets static state so each test starts as a new process would. start
 * builds DialtactsActivity and keeps its phone tab in the phone field, which the view, row and
 * next helpers read, so start must run before any of them.
 */
package com.fenvario.SmartDial.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.util.ContactPhotoManager;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its user does, on the phone tab, with the phone's contacts, call log and SMS stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public abstract class PhoneTabCase {

	/**
	 * Taken once when the class loads, so every test in the run seeds calls against one clock.
	 */
	static final long NOW = System.currentTimeMillis();
	/**
	 * Null until start runs.
	 */
	PhoneMain_Activity phone;

	@Before
	public void setUp() {
		PhoneData.register();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS,
				android.Manifest.permission.CALL_PHONE);
		// The photo loader keeps the first Application it sees; each test has its own.
		ReflectionHelpers.setStaticField(ContactPhotoManager.class, "instance", null);
		// The scenes and other static state outlive the test's activities, which are never destroyed;
		// a new process starts with these values.
		PhoneMain_Activity.phoneCallLog = null;
		PhoneMain_Activity.phoneCallLogNation = null;
		PhoneMain_Activity.phoneCallDetail = null;
		PhoneMain_Activity.favoritesMain_List_Grid_Ver = null;
		PhoneMain_Activity.favoriteDetail = null;
		PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.CallLog;
		// The update-check, number and widget flags are static too, and are cleared for the same
		// reason.
		com.fenvario.util.UpdateUtil.chkVersionDto = null;
		DialtactsActivity.number = null;
		com.fenvario.SmartDial.widget.DialWidgetData.WIDGET_SEARCH = false;
		com.fenvario.SmartDial.widget.DialWidgetData.WIDGET_QBG = false;
	}

	/** The app's own start behind the licence check: the main screen, whose first tab is the phone tab. */
	PhoneMain_Activity start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	PhoneMain_Activity start(Intent intent) {
		// setup() takes the activity through create, start and resume, so the tab host has made
		// the phone tab before it is looked up.
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, intent).setup().get();
		phone = (PhoneMain_Activity) main.getLocalActivityManager().getActivity("phone");
		return phone;
	}

	/** The phone tab's activity is paused and resumed, as the tab host's LocalActivityManager does. */
	void pauseAndResume() {
		// Calls the lifecycle methods directly on the tab's activity, without going through the
		// main screen.
		new Instrumentation().callActivityOnPause(phone);
		new Instrumentation().callActivityOnResume(phone);
	}

	<T extends View> T view(int id) {
		return phone.findViewById(id);
	}

	ListView callLog() {
		return view(R.id.listView);
	}

	View row(ListView list, int position) {
		// Builds a new row view each time, with no recycled view, so it reflects the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	String rowName(int position) {
		return ((TextView) row(callLog(), position).findViewById(R.id.tv_call_name)).getText().toString();
	}

	void key(int keyId) {
		view(keyId).performClick();
	}

	Intent next() {
		// Returns null when no activity has been started since the last call.
		return shadowOf(phone).getNextStartedActivity();
	}

	static byte[] photo() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 7 by 7 PNG at quality 100, used as a photo's bytes.
		Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
