/*
 * Drives the app into the yellow-book tab for the Robolectric tests. open() prepares permissions,
 * telephony values, a stored preference and a GPS position, builds DialtactsActivity, clicks the
 * second tab and returns a host holding both activities. The other helpers act on the tab's views
 * and drain the main looper, because work done on worker threads posts its results back to it.
 * close() ends what the search screen holds in static fields, and the tests call it after each
 * run.
 */
package com.fenvario.SmartDial.yellowbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.host.PhoneData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the app started behind the licence check, on the yellow-book tab (a Korean phone). */
final class YellowHost {

	/**
	 * The position open() simulates, so results sorted by distance always have the same origin.
	 */
	static final double LON = 127.0276, LAT = 37.4979; // by Gangnam station

	DialtactsActivity main;
	Activity yellow;

	/** Starts DialtactsActivity as a phone with a SIM, its own number and a GPS fix, and opens the tab. */
	static YellowHost open() throws Exception {
		PhoneData.register();
		Context app = RuntimeEnvironment.getApplication();
		// Permissions are granted before the activity is built so its startup checks already see
		// them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS,
				android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE,
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// This number is what the app later reports as the caller; YellowSearchTest expects it in
		// the server's free-call log line.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01098765432");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		// The free-call notice was confirmed on an earlier visit.
		app.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).edit().putBoolean("freecall_pop", true).commit();

		YellowHost h = new YellowHost();
		// setup() takes the activity through create, start and resume, and makes it visible,
		// before the tab is clicked.
		h.main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		idle();
		// Child index 1 is the yellow-book tab; the assert below checks that the current child
		// activity is YellowMain_Activity.
		DialtactsActivity.m_TabHost.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		h.yellow = h.main.getLocalActivityManager().getCurrentActivity();
		assertTrue(h.yellow instanceof YellowMain_Activity);
		// The position is simulated only once the tab is open, and idle() then lets the resulting
		// callbacks run before open() returns.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(LON);
		fix.setLatitude(LAT);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		return h;
	}

	/** Ends the search screen's banner thread and its map engine (static, they outlive a test). */
	static void close() {
		// yellowSearch is a static field that outlives a test, so it must be torn down even when
		// the test failed midway.
		YellowSearch search = YellowMain_Activity.yellowSearch;
		if (search != null) {
			search.onDestroy();
			if (search.talmapview != null) search.talmapview.DestroyTalMap();
		}
	}

	View view(int id) {
		return yellow.findViewById(id);
	}

	/** Types a word in the search box and taps the search icon. */
	void search(String word) throws Exception {
		((TextView) view(com.fenvario.SmartDial.R.id.et_yellow_search)).setText(word);
		view(com.fenvario.SmartDial.R.id.img_yellow_search).performClick();
		idle();
	}

	/**
	 * Three rounds of a 50 ms sleep followed by a looper drain give worker threads time to post
	 * results that a later drain then runs; a single drain would miss posts made after it.
	 */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the main looper run until the condition holds (worker threads talk to the server). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(condition, "timed out");
	}

	static void waitFor(BooleanSupplier condition, Object what) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about ten seconds; after that the final assert fails with
		// what as its message, for example the server log some callers pass.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(String.valueOf(what), condition.getAsBoolean());
	}

	/** The texts shown under a view. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so only text a
		// user could see is collected; buttons count too, since Button extends TextView.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
