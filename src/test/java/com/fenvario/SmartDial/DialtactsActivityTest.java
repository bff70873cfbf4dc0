/*
 * Starts DialtactsActivity under Robolectric and checks the main screen's tabs in Korean and US
 * locales. It also covers the first-run chain (terms popup, info popup, own-number check, join
 * request, MakeFriend), the prompt after a call from an unknown number, the ad tracker's request,
 * and intents from a widget or another app. setUp gives the device a line number and a device id
 * through the TelephonyManager shadow. Tests that call agreed() skip the first-run popups; the
 * others go through acceptTerms. Server requests run on worker threads, so waitFor polls the
 * server log or the app's state while draining the main looper.
 */
package com.fenvario.SmartDial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvario.SmartDial.address.AddressMain_Activity;
import com.fenvario.SmartDial.global.FavoritesActivity;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.phone.PhoneMain_Activity;
import com.fenvario.SmartDial.setting.SettingMain_Activity;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.widget.DialWidgetData;
import com.fenvario.SmartDial.yellowbook.YellowMain_Activity;
import com.fenvario.util.Util;
import com.igaworks.AdPOPcornTracerExample.AdPOPcornTracerExampleActivity;
import com.jalvito.osg.ReqOsg;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tabs, the first-run popups, the unknown-number prompt, the ad tracker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class DialtactsActivityTest {

	/**
	 * Each test has its own server, whose log records join and tracer requests.
	 */
	@Rule
	public final RunningServer server = new RunningServer();

	/**
	 * Stored in the 0-prefixed form. setUp reports it to the app in international form, "+82"
	 * followed by "1098765432".
	 */
	private static final String MY_NUMBER = "01098765432";
	/**
	 * Besides being the device id, it is hashed for the tracer's puid below.
	 */
	private static final String DEVICE_ID = "350000000000001";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		PhoneData.register();
		SettingMain_Activity.smartDial_Setting_Detail = null; // a notice detail that an earlier test left open
		// Contacts and calling are granted too, since the phone and address tabs run here.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
				Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
		// The tests expect "01098765432" under "mdn_num", so the app turns the "+821098765432" it
		// reads back into the 0-prefixed form.
		shadowOf(telephony()).setLine1Number("+82" + MY_NUMBER.substring(1));
		shadowOf(telephony()).setDeviceId(DEVICE_ID);
	}

	@Test
	public void startShowsKoreanTabsEachRunningItsActivityAndPrefillsTheTelNumber() {
		agreed();
		// The tel: data is expected to prefill the dial pad with "0212345678".
		DialtactsActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:0212345678")));

		// m_TabHost is static, so it always refers to the most recently created main screen.
		TabWidget tabs = DialtactsActivity.m_TabHost.getTabWidget();
		String[] names = { "전화", "업체검색", "설정", "주소록" };
		Class<?>[] contents = { PhoneMain_Activity.class, YellowMain_Activity.class, SettingMain_Activity.class, AddressMain_Activity.class };
		assertEquals(names.length, tabs.getTabCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_text)).getText().toString());
			DialtactsActivity.m_TabHost.setCurrentTab(i);
			// Idling lets the local activity manager start the tab's activity before its class is
			// checked.
			idle();
			assertEquals(contents[i], activity.getLocalActivityManager().getCurrentActivity().getClass());
		}

		// The phone tab is registered under the id "phone" in the local activity manager.
		EditText digits = (EditText) activity.getLocalActivityManager().getActivity("phone").findViewById(R.id.digits);
		assertEquals("0212345678", digits.getText().toString());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void outsideKoreaTheSecondTabHoldsTheFavourites() {
		agreed();
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));

		// In the US locale there are three tabs instead of four.
		assertEquals(3, DialtactsActivity.m_TabHost.getTabWidget().getTabCount());
		DialtactsActivity.m_TabHost.setCurrentTab(1);
		idle();
		assertEquals(FavoritesActivity.class, activity.getLocalActivityManager().getCurrentActivity().getClass());
		// The locale choice is written as "language" = 1; reading with default 0 shows it was
		// written.
		assertEquals(1, app.getSharedPreferences("PrefSpace", 0).getInt("language", 0));
	}

	@Test
	public void firstRunTermsThenJoinThe00700ServiceThenTheProfileStep() throws Exception {
		// The number is authenticated on the server first, so the join for it can succeed.
		makeMember(MY_NUMBER);
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));

		acceptTerms(true);
		AlertDialog info = latestDialog();
		assertEquals(app.getString(R.string.info_init_free_new), shadowOf(info).getMessage().toString());
		// The positive button of the info popup stores the line number, starts MakeFriend, and
		// sends the join request.
		click(info, DialogInterface.BUTTON_POSITIVE);

		assertEquals(MY_NUMBER, app.getSharedPreferences("profile", 0).getString("mdn_num", null));
		ShadowActivity.IntentForResult next = shadowOf((Activity) activity).getNextStartedActivityForResult();
		assertEquals(MakeFriend.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(20, next.requestCode);
		// isTelLinkJoin turns true only after the join finished on a worker thread.
		waitFor(() -> Util.isTelLinkJoin(app));
		assertTrue(server.get().log().stream().anyMatch(line -> line.startsWith("join " + MY_NUMBER)));
	}

	@Test
	public void termsWithABoxLeftEmptyAreAskedAgainAndLaterCloses() {
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));

		// The second box is left unchecked.
		acceptTerms(false);
		AlertDialog again = latestDialog();
		assertEquals(app.getString(R.string.info_agree1), shadowOf(again).getMessage().toString());
		// "InfoPopup" is already written as false; the default of true shows that the value was
		// really stored.
		assertFalse(app.getSharedPreferences("PrefSpace", 0).getBoolean("InfoPopup", true));
		click(again, DialogInterface.BUTTON_POSITIVE);

		AlertDialog terms = latestDialog();
		assertNotNull(terms.findViewById(R.id.agree1));
		// Declining the terms a second time closes the main screen.
		click(terms, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutTheOwnNumberTheNumberCheckIsOffered() {
		// With no line number, the app cannot learn its own number and must offer the SMS check.
		shadowOf(telephony()).setLine1Number(null);
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));

		acceptTerms(true);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog error = latestDialog();
		assertEquals(app.getString(R.string.no_mdn_new), shadowOf(error).getMessage().toString());
		click(error, DialogInterface.BUTTON_POSITIVE);

		ShadowActivity.IntentForResult next = shadowOf((Activity) activity).getNextStartedActivityForResult();
		assertEquals(AuthMDN_New_Activity.class.getName(), next.intent.getComponent().getClassName());
		// Request code 1 for the auth screen; a result of 1 leads on to MakeFriend.
		assertEquals(1, next.requestCode);
		assertTrue(next.intent.getBooleanExtra("is_first_auth", false));

		// The number checked there (result 1), the chain goes on to the profile step.
		shadowOf((Activity) activity).receiveResult(next.intent, 1, null);
		assertEquals(MakeFriend.class.getName(), shadowOf((Activity) activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheFirstRunShowsTheErrorAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set disconnected, so neither can carry the first-run requests.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));

		acceptTerms(true);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog error = latestDialog();
		assertEquals(app.getString(R.string.network_err), shadowOf(error).getMessage().toString());
		click(error, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWifiOnlyDeviceGoesOnWithTheFirstRun() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null info for the mobile type models a device without mobile network, and a connected
		// Wi-Fi is enough to continue.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // the device has no mobile network
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));

		acceptTerms(true);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MY_NUMBER, app.getSharedPreferences("profile", 0).getString("mdn_num", null));
		ShadowActivity.IntentForResult next = shadowOf((Activity) activity).getNextStartedActivityForResult();
		assertEquals(MakeFriend.class.getName(), next.intent.getComponent().getClassName());
		waitFor(() -> server.get().log().stream().anyMatch(line -> line.startsWith("join " + MY_NUMBER)));
	}

	@Test
	public void theTermsNoticeButtonsOpenTheServersNoticesInSettings() throws Exception {
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));
		AlertDialog terms = latestDialog();

		// The first button shows the second notice, the second button the first (seed order).
		terms.findViewById(R.id.first_notice_info).performClick();
		// nextStarted waits because each notice is fetched from the server on a worker thread
		// before its screen starts.
		Intent first = nextStarted(activity);
		terms.findViewById(R.id.two_notice_info).performClick();
		Intent second = nextStarted(activity);

		assertEquals(SettingMain_Activity.class.getName(), first.getComponent().getClassName());
		assertEquals("무료전화 서비스 시작", first.getStringExtra("title"));
		assertTrue(first.getStringExtra("body").startsWith("무료전화 표시가 있는 업체에는"));
		assertEquals("서비스 점검 안내", second.getStringExtra("title"));

		// With the server stopped, the fetch fails. A ProgressDialog shows while it runs, so the
		// wait is for a popup that is neither that progress nor the terms.
		server.get().stop();
		terms.findViewById(R.id.first_notice_info).performClick();
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog() != terms);
		assertEquals(app.getString(R.string.info_fail_linkage), shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void callFromAnUnknownNumberOffersToAddItOrRegisterItAsSpam() {
		agreed();
		// Sets up the preference flags the main screen reads on resume, before it is built.
		unknownCallFrom("0315550123");
		ActivityController<DialtactsActivity> controller = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		// The prompt is posted to the main looper and shows only after this idle.
		idle();
		DialtactsActivity activity = controller.get();

		AlertDialog prompt = latestDialog();
		assertEquals(app.getString(R.string.unregist_number), shadowOf(prompt).getTitle().toString());
		// Item 0 opens the contact editor with the number prefilled.
		shadowOf(prompt).clickOnItem(0);
		Intent insert = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
		assertEquals("0315550123", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// Shown once per call: the next resume asks again only after the next unknown call.
		controller.pause().resume();
		idle();
		// Resuming again with no new call opens no new popup; the same prompt object is still the
		// latest.
		assertTrue(ShadowDialog.getLatestDialog() == prompt);
		unknownCallFrom("0315550124");
		controller.pause().resume();
		idle();
		// Item 1 is the spam registration, which switches to tab 2, the settings tab.
		shadowOf(latestDialog()).clickOnItem(1);
		idle();
		assertEquals(2, DialtactsActivity.m_TabHost.getCurrentTab());
		assertEquals(SettingMain_Activity.class, activity.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void theAdTrackerReportsTheStartAndItsSampleShowsTheAnswer() throws Exception {
		agreed();
		start(new Intent(Intent.ACTION_MAIN));
		// The device is told by the MD5 of its id (other runs on this machine may reach the server too).
		byte[] md5 = MessageDigest.getInstance("MD5").digest(DEVICE_ID.getBytes());
		// The puid is "M" followed by the MD5 of the id as 32 hex digits. BigInteger(1, ...) reads
		// the digest as positive, and %032x keeps the leading zeros so the length stays 32.
		String puid = "puid=M" + String.format("%032x", new BigInteger(1, md5));
		waitFor(() -> server.get().log().stream().anyMatch(line -> line.startsWith("tracer ") && line.contains(puid)
				&& line.contains("appKey=YOUR_ADPOPCORN_APP_KEY")));

		Robolectric.buildActivity(AdPOPcornTracerExampleActivity.class).setup();
		// The sample activity shows the toast "activated" once the server's answer arrives.
		waitFor(() -> "activated".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutTheDeviceIdTheTrackerIsSkippedAndTheScreenStillOpens() {
		// Both the app permission and the telephony shadow refuse the id, so reading it fails as
		// it would on a device.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(telephony()).setReadPhoneStatePermission(false); // as on a device, the id can't be read
		agreed();
		DialtactsActivity activity = start(new Intent(Intent.ACTION_MAIN));

		assertFalse(activity.isFinishing());
		// The screen still builds all four Korean tabs without the id.
		assertEquals(4, DialtactsActivity.m_TabHost.getTabWidget().getTabCount());
		// The tracer stops at the refused id: it logs the refusal and starts no request.
		assertEquals(1, ShadowLog.getLogsForTag("ADPOPCORNHTTP_TAG").size());
		assertFalse(server.get().log().stream().anyMatch(line -> line.startsWith("tracer ")));
	}

	@Test
	public void intentsFromElsewhereCallAbroadOrShowTheWidgetsNumber() {
		agreed();
		// An own number is stored as the auth screen would leave it.
		app.getSharedPreferences("profile", 0).edit().putString("mdn_num", MY_NUMBER).commit();
		// "001-1-212-555-0100" is expected to become "0070012125550100". The dashes are dropped
		// and the leading "001" becomes "00700", followed by "12125550100".
		Intent call = new Intent(Intent.ACTION_MAIN).putExtra("internal_call", "001-1-212-555-0100");
		ActivityController<DialtactsActivity> controller = Robolectric.buildActivity(DialtactsActivity.class, call).setup();
		idle();

		Intent adCall = shadowOf((Activity) controller.get()).getNextStartedActivity();
		assertEquals(AdCall00700.class.getName(), adCall.getComponent().getClassName());
		assertEquals("0070012125550100", adCall.getStringExtra("callNumber"));

		// A non-zero tab is chosen first so the switch back to tab 0 can be seen.
		DialtactsActivity.m_TabHost.setCurrentTab(2);
		// A widget number delivered to the running screen selects the phone tab and lands in the
		// static WIDGET_QBG_NUMBER.
		controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("widget_number", "01055556666"));
		assertEquals(0, DialtactsActivity.m_TabHost.getCurrentTab());
		assertEquals("01055556666", DialWidgetData.WIDGET_QBG_NUMBER);
	}

	// ---- helpers

	private TelephonyManager telephony() {
		return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The terms of this version were accepted before, so no first-run popup comes. */
	private void agreed() {
		try {
			// The installed version name is stored under "key". With it present, the first-run
			// popups are treated as already accepted.
			String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			app.getSharedPreferences("LOCINFOPREFS", 0).edit().putString("key", version).commit();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the bridge-call receiver leaves after a call from a number not in contacts. */
	private void unknownCallFrom(String number) {
		SharedPreferences.Editor edit = app.getSharedPreferences("PrefSpace", 0).edit();
		// "setting_set" false and "undefined_number" true mark a call from a number not in
		// contacts that is still to be handled.
		edit.putBoolean("setting_set", false).putBoolean("undefined_number", true);
		// "no_regist_pop" asks for the prompt, and "no_regist_number" is the number it offers.
		edit.putBoolean("no_regist_pop", true).putString("no_regist_number", number).commit();
	}

	/** The number checked by SMS code earlier, so the server knows it. */
	private void makeMember(String number) {
		ReqOsg req = new ReqOsg(app);
		// Requests a code for the number; the server answers "OK" and records the SMS.
		assertEquals("OK", req.getNewAuthNum(number));
		String sms = server.get().lastSms(number);
		// The last four characters of that SMS are the code that confirms the number.
		assertEquals("OK", req.confirmAuthNum(number, sms.substring(sms.length() - 4)));
	}

	/**
	 * both decides the second box; the first box is checked either way.
	 */
	private void acceptTerms(boolean both) {
		AlertDialog terms = latestDialog();
		((CheckBox) terms.findViewById(R.id.agree)).setChecked(true);
		((CheckBox) terms.findViewById(R.id.agree1)).setChecked(both);
		click(terms, DialogInterface.BUTTON_POSITIVE);
	}

	private static DialtactsActivity start(Intent intent) {
		DialtactsActivity activity = Robolectric.buildActivity(DialtactsActivity.class, intent).setup().get();
		// Idling after setup lets the popups and tab starts that setup posted appear.
		idle();
		return activity;
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private static Intent nextStarted(DialtactsActivity activity) throws InterruptedException {
		// peek leaves the intent in the queue while waiting; the get below takes it, so the next
		// call sees the next start.
		waitFor(() -> shadowOf((Activity) activity).peekNextStartedActivity() != null);
		return shadowOf((Activity) activity).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Worker threads talk to the server: wait for them while the main looper runs. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 400 rounds of 50 ms, about twenty seconds. The condition is checked before each
		// sleep, so one that already holds returns at once.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// The last check runs once more after the loop and fails the test if the condition still
		// does not hold.
		assertTrue(done.getAsBoolean());
	}
}
