/*
 * Starts the app's main screen as the licence check would, switches to its settings tab and gives
 * tests access to that tab's rows and lists. open() resets the static state the app keeps between
 * screens and keeps the controller and activity in static fields, which current() and the tests
 * use afterwards. idle() runs the main looper, and waitFor() repeats it while giving worker
 * threads real time.
 */
package com.fenvario.SmartDial.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: the app started behind the licence check, its settings tab and its rows. */
public final class SettingsTab {

	/**
	 * Row index i (0-16) maps to its setting_row id, so row(a, 5) is the control inside
	 * setting_row_6.
	 */
	static final int[] ROWS = { R.id.setting_row_1, R.id.setting_row_2, R.id.setting_row_3, R.id.setting_row_4,
			R.id.setting_row_5, R.id.setting_row_6, R.id.setting_row_7, R.id.setting_row_8, R.id.setting_row_9,
			R.id.setting_row_10, R.id.setting_row_11, R.id.setting_row_12, R.id.setting_row_13, R.id.setting_row_14,
			R.id.setting_row_15, R.id.setting_row_16, R.id.setting_row_17 };

	/**
	 * These are set by each open(), and a later open() replaces them.
	 */
	static DialtactsActivity main;
	static ActivityController<DialtactsActivity> controller;

	/**
	 * No server answers: the app is pointed at a loopback address where nothing listens (other
	 * runs on this machine may hold 127.0.0.1's ports). The rule puts the setting back.
	 */
	static void noServer() {
		System.setProperty("smartdial.server", "127.0.0.2");
	}

	/** Starts the main screen (as the licence check does), then opens the settings tab. */
	static SettingMain_Activity open() {
		// the static state that the app keeps between its screens, as on a fresh start
		SettingMain_Activity.SPAM_REGIST = false;
		SmartDial_Setting.goImmediateNotice = false;
		// Nulling the addSpam, deleteSpam and detailSpam fields of AddSpamNumber stops one test's
		// spam screens from leaking into the next.
		for (String f : new String[] { "addSpam", "deleteSpam", "detailSpam" })
			ReflectionHelpers.setStaticField(AddSpamNumber.class, f, null);
		PhoneData.register();
		controller = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		main = controller.get();
		idle();
		// Tab index 2 is the settings tab; idling after the switch lets its activity be created
		// before current() looks it up.
		DialtactsActivity.m_TabHost.setCurrentTab(2);
		idle();
		return current();
	}

	/** The settings' profile button: the profile / favourites sync screen that it starts for result. */
	public static SettingSyncProfile_Activity openProfileSync() {
		SettingMain_Activity settings = open();
		settings.findViewById(R.id.set_profile).performClick();
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(SettingSyncProfile_Activity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		// The resolveActivity check shows the screen is declared, which building it directly below
		// would not prove.
		assertNotNull(settings.getPackageManager().resolveActivity(started.intent, 0)); // in the manifest
		shadowOf(settings).getNextStartedActivity(); // the same start, from the plain list
		return Robolectric.buildActivity(SettingSyncProfile_Activity.class, started.intent).setup().get();
	}

	static SettingMain_Activity current() {
		// The settings tab's activity is found under its local activity id settings.
		return (SettingMain_Activity) main.getLocalActivityManager().getActivity("settings");
	}

	/** The right-hand control of settings row i (0-16). */
	static View row(Activity a, int i) {
		return a.findViewById(ROWS[i]).findViewById(R.id.bt_right_button);
	}

	/** Row view i of a list, as the list draws it. */
	static View listRow(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		// Passing a null convertView makes the adapter build a fresh view on each call, so the
		// row's listeners are the ones the adapter sets.
		return list.getAdapter().getView(i, null, list);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets worker threads run (real time) while the main looper is idled. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 15 s with an AssertionError; the condition is tested first, so one that
		// is already met returns without idling.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// Sleeping 50 ms lets worker threads progress in real time before queued main-thread
			// work runs.
			Thread.sleep(50);
			idle();
		}
	}
}
