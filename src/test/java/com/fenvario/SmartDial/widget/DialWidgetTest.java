/*
 * Creates widgets through ShadowAppWidgetManager and checks what their views show after clicks and
 * broadcasts. It also checks what each widget leaves behind for the main screen. Clicks only
 * record the activities they start, so tests rebuild DialWidgetActivity and DialtactsActivity from
 * those intents and then read the static fields of DialWidgetData that the search and badge paths
 * set. Call log and contacts come from PhoneData, and settle() follows each click or broadcast
 * because the call-log work finishes on a worker thread.
 */
package com.fenvario.SmartDial.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.util.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget, driven as the launcher does: its views, clicks and broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class DialWidgetTest {

	private static final String KIM = "01012345678";
	private static final String SHOP = "0223450000";

	@Rule
	public final RunningServer server = new RunningServer();

	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Registers the fake phone data, grants the permissions needed to read it and gives the
		// telephony service a line number.
		PhoneData.register();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
				Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01098765432");
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// These DialWidgetData flags are static and would otherwise carry a value over from an
		// earlier test.
		DialWidgetData.WIDGET_SEARCH = false;
		DialWidgetData.WIDGET_QBG = false;
	}

	@Test
	public void searchTabSearchesContactsOrShopsAndKeepsTheHistory() throws Exception {
		// createWidget binds the provider to a new id; a new widget starts on the search tab.
		int id = widgets.createWidget(DialWidgetProvider.class, R.layout.widget_layout);
		assertEquals(View.VISIBLE, view(id, R.id.widget_search_tab).getVisibility());
		view(id, R.id.search).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(DialWidgetActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		// A contact search needs one character.
		Intent main = search(open, false, "김");
		// The contact search opens the main screen with clear-top and single-top, and leaves the
		// address search type and its keyword in DialWidgetData.
		assertEquals(DialtactsActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
		assertSearch(DialWidgetData.SEARCH_TYPE_ADDR, "김");

		// A shop search needs two. (History times are kept to the second.)
		Thread.sleep(1100);
		// One character is too short for a shop search: nothing starts, the toast asks for two
		// characters and the search screen stays open.
		assertNull(search(open, true, "김"));
		assertEquals("2글자 이상 써주세요.", ShadowToast.getTextOfLatestToast());
		Intent shops = search(open, true, "김밥");
		assertSearch(DialWidgetData.SEARCH_TYPE_NAME, "김밥");
		// The main screen opens on the yellow-book tab for shops.
		mainScreen(shops);
		assertEquals(1, DialtactsActivity.m_TabHost.getCurrentTab());

		// The history lists the newest first; a row runs its search again.
		Activity screen = Robolectric.buildActivity(DialWidgetActivity.class, open).setup().get();
		ListView history = screen.findViewById(R.id.search_history_list);
		// Measuring and laying out the list makes it create its row views; without this
		// getChildCount() would be 0.
		history.measure(0, 0);
		history.layout(0, 0, 480, 800);
		assertEquals(2, history.getChildCount());
		assertEquals("김밥", ((TextView) history.getChildAt(0).findViewById(R.id.search_history_text)).getText().toString());
		// Row 1 is the older contact search, so clicking it replays the address search and
		// finishes the screen.
		history.getChildAt(1).performClick();
		assertSearch(DialWidgetData.SEARCH_TYPE_ADDR, "김");
		assertTrue(screen.isFinishing());

		// The main screen opens on the phone tab for contacts.
		mainScreen(main);
		assertEquals(0, DialtactsActivity.m_TabHost.getCurrentTab());
	}

	@Test
	public void recentTabShowsTheLastNumbersOneByOne() {
		// Three calls a second apart, newest first: a contact, an unknown shop, then the same
		// contact again.
		long now = System.currentTimeMillis();
		PhoneData.addContact("김민수", KIM);
		PhoneData.addCall(KIM, CallLog.Calls.INCOMING_TYPE, now - 1000, 10);
		PhoneData.addCall(SHOP, CallLog.Calls.MISSED_TYPE, now - 2000, 0);
		PhoneData.addCall(KIM, CallLog.Calls.OUTGOING_TYPE, now - 3000, 10);
		int id = widgets.createWidget(DialWidgetProvider.class, R.layout.widget_layout);

		click(id, R.id.widget_history1);
		assertEquals(View.VISIBLE, view(id, R.id.widget_recent_tab).getVisibility());
		assertEquals(View.GONE, view(id, R.id.widget_search_tab).getVisibility());
		// A number with a contact shows the name, a space and the number; an unknown number shows
		// only a leading space before it.
		assertEquals("김민수 " + KIM, text(id));
		click(id, R.id.history_next);
		assertEquals(" " + SHOP, text(id));
		// Each number once: there is no third entry.
		click(id, R.id.history_next);
		// Next on the last entry keeps showing it rather than wrapping; the contact's older call
		// was merged into the first entry.
		assertEquals(" " + SHOP, text(id));
		click(id, R.id.history_prev);
		assertEquals("김민수 " + KIM, text(id));

		// Clicking the shown number opens the main screen with it in widget_number; the phone tab
		// then takes it into WIDGET_QBG_NUMBER and leaves WIDGET_QBG false.
		view(id, R.id.history_addr).performClick();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(DialtactsActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(KIM, main.getStringExtra("widget_number"));
		mainScreen(main);
		assertEquals(0, DialtactsActivity.m_TabHost.getCurrentTab());
		// The phone tab takes the number for its quick-contact badge.
		assertFalse(DialWidgetData.WIDGET_QBG);
		assertEquals(KIM, DialWidgetData.WIDGET_QBG_NUMBER);

		// After a call ends, the widget shows the newest number again.
		PhoneData.addCall("0317778888", CallLog.Calls.OUTGOING_TYPE, now, 30);
		// An IDLE phone-state broadcast makes the widget reload the call log; settle() waits for
		// the worker thread to finish.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		settle();
		// The newest call, which has no contact, now leads.
		assertEquals(" 0317778888", text(id));
	}

	@Test
	public void eachWidgetKeepsItsOwnTab() {
		// Two widgets of the same provider; only the first is switched to the recent tab, where
		// the empty call log shows the no-calls text.
		int first = widgets.createWidget(DialWidgetProvider.class, R.layout.widget_layout);
		int second = widgets.createWidget(DialWidgetProvider.class, R.layout.widget_layout);

		click(first, R.id.widget_history1);
		assertEquals("통화목록 없음", text(first));
		// The launcher redraws both (e.g. after a restart): each keeps its tab.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// With views recreated on every update, the tab each widget shows has to come from stored
		// state rather than from views left over.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setClass(app, DialWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { first, second }));
		settle();
		assertEquals(View.VISIBLE, view(first, R.id.widget_recent_tab).getVisibility());
		assertEquals(View.VISIBLE, view(second, R.id.widget_search_tab).getVisibility());

		click(first, R.id.widget_search2);
		assertEquals(View.VISIBLE, view(first, R.id.widget_search_tab).getVisibility());
		assertEquals(View.GONE, view(first, R.id.widget_recent_tab).getVisibility());
	}

	// --- helpers

	/** A search in the widget's search screen; returns the intent it starts, or null. */
	private Intent search(Intent open, boolean shops, String keyword) {
		Activity screen = Robolectric.buildActivity(DialWidgetActivity.class, open).setup().get();
		// The toggle chooses shop or contact search before the keyword is typed.
		screen.findViewById(shops ? R.id.store_toggle : R.id.address_toggle).performClick();
		((TextView) screen.findViewById(R.id.search_edit)).setText(keyword);
		screen.findViewById(R.id.search_button).performClick();
		// The screen stays open only for a shop search shorter than two characters; every other
		// search finishes it.
		assertEquals(shops && keyword.length() < 2, !screen.isFinishing());
		// Null when the screen started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Checks the three static fields that a widget search leaves for the main screen.
	 */
	private static void assertSearch(int type, String keyword) {
		assertTrue(DialWidgetData.WIDGET_SEARCH);
		assertEquals(type, DialWidgetData.WIDGET_SEARCH_TYPE);
		assertEquals(keyword, DialWidgetData.WIDGET_SEARCH_KEYWORD);
	}

	/** DialtactsActivity as the widget starts it, on a phone whose first-run popups are done. */
	private DialtactsActivity mainScreen(Intent intent) {
		// Must run before buildActivity, since setup() runs onCreate and onResume straight away.
		new SharedPreferenceManager(app).saveLocInfoKey("1.7.3");
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, intent).setup().get();
		settle();
		// A main screen that finished during start-up fails the test here.
		assertFalse(main.isFinishing());
		return main;
	}

	private void click(int id, int viewId) {
		view(id, viewId).performClick();
		settle();
	}

	/**
	 * Views come from the shadow's rendering of the widget's current state, so they are looked up
	 * again after every click.
	 */
	private View view(int id, int viewId) {
		return widgets.getViewFor(id).findViewById(viewId);
	}

	/**
	 * history_addr is the line that the recent tab shows.
	 */
	private String text(int id) {
		return ((TextView) view(id, R.id.history_addr)).getText().toString();
	}

	/** Lets the broadcasts and the call-log task (a worker thread) finish. */
	private static void settle() {
		// 25 rounds of idling followed by a 20 ms sleep, about half a second, so results posted
		// back from the worker are handled.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}
}
