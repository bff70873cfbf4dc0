/*
 * Tests the two SMS-code number-authentication screens under Robolectric against a server that the
 * RunningServer rule runs for each test. That server records each request and the last SMS sent to
 * each number. Each flow enters a number with requestCode, reads the four-digit code back from the
 * recorded SMS with sentCode, and confirms it with typeCode. It then checks the popups, the
 * "mdn_num" entry in the "profile" preferences, and which activities were started or finished.
 * Requests run on worker threads, so waitFor keeps draining the main looper until a condition
 * holds or ten seconds pass. SetProfileTest imports the static helpers.
 */
package com.fenvario.SmartDial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.setting.SettingsTab;
import com.fenvario.SmartDial.stub.server.RunningServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone-number authentication by SMS code (AuthMDN_New_Activity from the first run, AuthMDN_Activity from the settings). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class AuthMDNTest {

	/**
	 * Eleven digits with a mobile prefix. The first test passes it padded with spaces to check
	 * that the number is trimmed before use.
	 */
	static final String PHONE = "01012345678";
	// What each popup says.
	static final String SENT = "인증번호를 보냈습니다. 문자 메시지를 확인해 주세요.";
	/**
	 * The three texts are compared against message(), which returns null when no popup is showing.
	 * The comparisons are written as constant.equals(message()) so a missing popup gives false
	 * rather than an exception.
	 */
	static final String DONE = "인증이 완료되었습니다.";
	static final String WRONG = "인증번호가 올바르지 않습니다.";

	/**
	 * The rule gives each test its own server. get() exposes its request log and lastSms(number),
	 * which returns null for a number that was never sent a code.
	 */
	@Rule
	public final RunningServer server = new RunningServer();

	@Before
	public void setUp() {
		PhoneData.register();
		// Both phone permissions are granted so the screens may read the device's phone state and
		// number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS);
		// The phone's device id, which every account request carries.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
	}

	@Test
	public void firstRunWithoutANumberAuthenticatesItAndGoesOnToMakeFriend() throws Exception {
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// No earlier run is recorded here, so the terms popup and the info popup come first.
		acceptFirstRunPopups();
		// The phone gives no number of its own: the app offers to enter it.
		assertEquals(main.getString(R.string.no_mdn_new), message());
		// The positive button of the no-number popup is what starts the first-run auth screen for
		// a result.
		button(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult auth = shadow(main).getNextStartedActivityForResult();
		assertEquals(AuthMDN_New_Activity.class.getName(), auth.intent.getComponent().getClassName());

		// The screen is built from the exact intent that main sent, so the extras main put in it
		// reach the screen.
		Activity screen = Robolectric.buildActivity(AuthMDN_New_Activity.class, auth.intent).setup().get();
		// requestCode also checks the confirmation popup shows the trimmed form, "+82
		// 01012345678".
		requestCode(screen, " " + PHONE + " ");
		typeCode(screen, sentCode());
		waitFor(() -> DONE.equals(message()));
		button(AlertDialog.BUTTON_POSITIVE);

		assertEquals(PHONE, profile().getString("mdn_num", null));
		// Result code 1 is the success value: handing 1 back to main below is what leads on to
		// MakeFriend.
		assertEquals(1, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		// Then the 00700 join runs for that number.
		waitFor(() -> server.get().log().stream().anyMatch(e -> e.startsWith("join " + PHONE)));

		// receiveResult delivers to main the result the finished auth screen set, as the system
		// would on return.
		shadow(main).receiveResult(auth.intent, 1, null);
		ShadowActivity.IntentForResult next = shadow(main).getNextStartedActivityForResult();
		assertEquals(MakeFriend.class.getName(), next.intent.getComponent().getClassName());
		// MakeFriend is started for a result with request code 20, the same code the first-run
		// chain in DialtactsActivityTest expects.
		assertEquals(20, next.requestCode);
	}

	@Test
	public void settingsAuthenticateTheNumberAndOpenTheProfile() throws Exception {
		// The profile-sync settings screen as SettingsTab opens it; its set_profile button leads
		// to the settings auth screen.
		Activity sync = SettingsTab.openProfileSync();
		sync.findViewById(R.id.set_profile).performClick();
		Intent started = shadowOf(sync).getNextStartedActivity();
		assertEquals(AuthMDN_Activity.class.getName(), started.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(AuthMDN_Activity.class, started).setup().get();
		requestCode(screen, PHONE);
		typeCode(screen, sentCode());
		waitFor(() -> DONE.equals(message()));
		button(AlertDialog.BUTTON_POSITIVE);

		assertEquals(PHONE, profile().getString("mdn_num", null));
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(SetProfile_Activity.class.getName(), profile.getComponent().getClassName());
		// Defaulting to true means the assertion fails if the extra is missing; from settings it
		// must be present and false.
		assertFalse(profile.getBooleanExtra("is_first", true));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wrongCodeIsRefusedAndNothingIsStored() throws Exception {
		Activity screen = authScreen();
		requestCode(screen, PHONE);
		String code = sentCode();
		// The typed code is sure to differ from the sent one. If the server sent "0000", "1111" is
		// typed; otherwise "0000".
		typeCode(screen, code.equals("0000") ? "1111" : "0000");
		waitFor(() -> WRONG.equals(message()));
		button(AlertDialog.BUTTON_POSITIVE);

		assertNull(profile().getString("mdn_num", null));
		// After a wrong code the code field is emptied, while the screen stays on step two for
		// another try.
		assertEquals("", text(screen, R.id.auth_num));
		// The right code still works afterwards.
		typeCode(screen, code);
		waitFor(() -> DONE.equals(message()));
	}

	@Test
	public void confirmingBeforeTypingTheCodeIsRefusedOnBothScreens() throws Exception {
		// The settings screen and the first-run screen are checked in turn with the same steps.
		Activity[] screens = { authScreen(), Robolectric.buildActivity(AuthMDN_New_Activity.class,
				new Intent().putExtra("is_first_auth", true)).setup().get() };
		for (Activity screen : screens) {
			requestCode(screen, PHONE);
			// The user taps confirm with the code field still untouched.
			screen.findViewById(R.id.btn_conf).performClick();
			// An empty code field gets the same WRONG popup as a mistyped code, and nothing is
			// stored.
			waitFor(() -> WRONG.equals(message()));
			button(AlertDialog.BUTTON_POSITIVE);
			assertNull(profile().getString("mdn_num", null));
		}
	}

	@Test
	public void onlyMobileNumbersOfTenOrElevenDigitsAreSent() {
		Activity screen = authScreen();
		// Nine digits, twelve digits, and an eleven-digit number with the 02 area prefix. Each one
		// is refused on the screen before any request is made.
		for (String wrong : new String[] { "010123456", "010123456789", "0212345678" }) {
			((TextView) screen.findViewById(R.id.phone_num)).setText(wrong);
			screen.findViewById(R.id.btn_next).performClick();
			// The first argument only labels a failure with the number that was tried.
			assertEquals(wrong, screen.getString(R.string.authMDN_content_5), message());
			button(AlertDialog.BUTTON_POSITIVE);
			assertEquals("", text(screen, R.id.phone_num));
		}
		// No SMS was recorded for the nine-digit number, so the refusal happened before the
		// request.
		assertNull(server.get().lastSms("010123456"));

		// The first-run screen says so when nothing was typed at all.
		Activity first = Robolectric.buildActivity(AuthMDN_New_Activity.class,
				new Intent().putExtra("is_first_auth", true)).setup().get();
		first.findViewById(R.id.btn_next).performClick();
		// With an empty field, the first-run screen shows a toast instead of a popup.
		assertEquals(first.getString(R.string.no_mdn), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resendAndChangeNumber() throws Exception {
		Activity screen = authScreen();
		requestCode(screen, PHONE);
		// Kept so the resent SMS can be told apart; if the resend produced the same text, the wait
		// below would time out.
		String first = server.get().lastSms(PHONE);

		screen.findViewById(R.id.btn_resend).performClick();
		// The SENT popup shows at once on the tap, before the server has answered.
		assertEquals(SENT, message());
		waitFor(() -> !first.equals(server.get().lastSms(PHONE)));

		screen.findViewById(R.id.btn_chnumber).performClick();
		// "Change number" goes back to step one with an emptied number field.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.first_step).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.second_step).getVisibility());
		assertEquals("", text(screen, R.id.phone_num));

		// A request that fails says so.
		server.get().stop();
		((TextView) screen.findViewById(R.id.phone_num)).setText(PHONE);
		screen.findViewById(R.id.btn_next).performClick();
		// This positive button belongs to the "+82 ..." confirmation popup; it sends the request
		// that now fails.
		button(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "인증번호 요청에 실패했습니다. 잠시 후 다시 시도해 주세요.".equals(message()));
	}

	@Test
	public void theConfirmedNumberIsStoredEvenIfTheFieldChangesMeanwhile() throws Exception {
		Activity screen = authScreen();
		requestCode(screen, PHONE);
		((TextView) screen.findViewById(R.id.auth_num)).setText(sentCode());
		screen.findViewById(R.id.btn_conf).performClick();
		// This runs only what is queued now; the worker thread's answer has not been posted yet.
		idle();
		// The answer is on its way back to the screen when the user taps "change number".
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(20);
		screen.findViewById(R.id.btn_chnumber).performClick();
		idle();

		// The number that was confirmed is stored even though the field was cleared before the
		// answer was handled, so the stored value does not depend on the field's later content.
		assertEquals(DONE, message());
		assertEquals(PHONE, profile().getString("mdn_num", null));
	}

	// --- helpers

	private Activity authScreen() {
		// is_first_auth false is the settings flow; the first-run screen is built with true.
		return Robolectric.buildActivity(AuthMDN_Activity.class, new Intent().putExtra("is_first_auth", false)).setup().get();
	}

	/** Step one: the number, its confirmation ("+82 ..."), and the SMS request until step two shows. */
	static void requestCode(Activity screen, String number) throws Exception {
		((TextView) screen.findViewById(R.id.phone_num)).setText(number);
		screen.findViewById(R.id.btn_next).performClick();
		// The confirmation popup's mdn view shows "+82 " followed by the trimmed number. For
		// example, " 01012345678 " becomes "+82 01012345678".
		assertEquals("+82 " + number.trim(), text(ShadowDialog.getLatestDialog().findViewById(R.id.mdn)));
		button(AlertDialog.BUTTON_POSITIVE);
		// Step two shows only after the server answered the code request, so this waits on the
		// worker thread.
		waitFor(() -> screen.findViewById(R.id.second_step).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.first_step).getVisibility());
	}

	static void typeCode(Activity screen, String code) {
		((TextView) screen.findViewById(R.id.auth_num)).setText(code);
		// Confirming sends the typed code on a worker thread. Callers wait for the resulting popup
		// with waitFor.
		screen.findViewById(R.id.btn_conf).performClick();
	}

	/** The code the replacement server "sent by SMS" (it keeps the last one per number). */
	private String sentCode() {
		String sms = server.get().lastSms(PHONE);
		// The last four characters of the recorded SMS text are the code.
		return sms.substring(sms.length() - 4);
	}

	static void acceptFirstRunPopups() {
		// The terms popup is posted to the main looper, so it exists only after this idle.
		idle();
		Dialog terms = ShadowDialog.getLatestDialog();
		((CheckBox) terms.findViewById(R.id.agree)).setChecked(true);
		((CheckBox) terms.findViewById(R.id.agree1)).setChecked(true);
		// The first positive click accepts the terms with both boxes checked. The second click
		// dismisses the info popup that follows.
		button(AlertDialog.BUTTON_POSITIVE);
		button(AlertDialog.BUTTON_POSITIVE);
	}

	static SharedPreferences profile() {
		// Mode 0 is private mode; every test reads and writes the number under "mdn_num" here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0);
	}

	static ShadowActivity shadow(Activity activity) {
		return Shadow.extract(activity);
	}

	static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A popup that was dismissed still stays the latest one, so isShowing tells whether it is
		// on screen.
		if (d == null || !d.isShowing()) return null;
		return text(d.findViewById(android.R.id.message));
	}

	static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// The click often posts further work, such as the next popup or an activity start; idling
		// runs it before the caller checks.
		idle();
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	static String text(View v) {
		// A missing view gives null instead of throwing, so a check against it fails on the value.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is ten seconds, and the loop polls every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check lets results that workers posted to the main looper be
			// handled first.
			idle();
			if (done.getAsBoolean()) return;
			// Past the deadline the test fails with "timed out"; otherwise it sleeps and tries
			// again.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
