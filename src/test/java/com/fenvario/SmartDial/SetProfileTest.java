/*
 * Tests the profile screen (greeting, birth date popup and saving) under Robolectric against the
 * RunningServer rule, reusing AuthMDNTest's static helpers for popups, preferences and polling.
 * Before each test, authenticatedWithTwoShops authenticates PHONE on the server, stores it as
 * "mdn_num" and inserts two shop favourites. A save can therefore upload both shops. After a save
 * the tests read the "profile" preferences and the server's own record through ReqOsg.syncData,
 * whose poi count shows how many shops were shared.
 */
package com.fenvario.SmartDial;

import static com.fenvario.SmartDial.AuthMDNTest.button;
import static com.fenvario.SmartDial.AuthMDNTest.message;
import static com.fenvario.SmartDial.AuthMDNTest.profile;
import static com.fenvario.SmartDial.AuthMDNTest.text;
import static com.fenvario.SmartDial.AuthMDNTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.fenvario.SmartDial.setting.SettingsTab;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.util.DBManager;
import com.jalvito.osg.ReqOsg;
import com.jalvito.osg.dto.SyncDataDto;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen: greeting, birth date popup, upload with setProfile and the shared shop favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class SetProfileTest {

	/**
	 * The same number as the auth tests, so the server record read back by syncData is the one
	 * written here.
	 */
	public static final String PHONE = AuthMDNTest.PHONE;

	@Rule
	public final RunningServer server = new RunningServer();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The setup is static and takes the rule as a parameter, so tests in other classes can
		// reuse it with their own server.
		authenticatedWithTwoShops(server);
	}

	/**
	 * A number already authenticated on the server and stored, as the auth screen leaves it, and two
	 * shop favourites (the second without a memo), as the yellow book stores them.
	 */
	public static void authenticatedWithTwoShops(RunningServer server) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		ReqOsg osg = new ReqOsg(app);
		// Makes the server record an SMS for PHONE; the last four characters of that SMS are the
		// code that the next call confirms.
		osg.getNewAuthNum(PHONE);
		String sms = server.get().lastSms(PHONE);
		assertEquals("OK", osg.confirmAuthNum(PHONE, sms.substring(sms.length() - 4)));
		// Written directly, as a successful auth screen would, without going through that screen.
		profile().edit().putString("mdn_num", PHONE).commit();
		DBManager db = new DBManager(app);
		db.insertDB("1000000001", "행복김밥 강남역점", "02-555-0101", "서울 강남구", "김밥 맛집");
		// The null memo is the second favourite's missing memo.
		db.insertDB("1000000002", "한강치킨 여의도점", "02-780-0202", "서울 영등포구", null);
		// Closed before any screen opens the same database.
		db.closeDB();
	}

	@Test
	public void savedProfileIsSentWithTheSharedFavourites() throws Exception {
		Activity sync = SettingsTab.openProfileSync();
		sync.findViewById(R.id.set_profile).performClick();
		Intent started = shadowOf(sync).getNextStartedActivity();
		assertEquals(SetProfile_Activity.class.getName(), started.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(SetProfile_Activity.class, started).setup().get();

		((TextView) screen.findViewById(R.id.greeting)).setText("안녕하세요");
		// The empty birth field says what it is and that a tap opens the date popup.
		assertEquals("생일 (누르면 날짜를 고릅니다)", ((TextView) screen.findViewById(R.id.birth_text)).getHint().toString());
		// Tapping the birth field opens the date popup instead of a keyboard.
		screen.findViewById(R.id.birth_text).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((TextView) date.findViewById(R.id.year_text)).setText("1985");
		((TextView) date.findViewById(R.id.month_text)).setText("03");
		((TextView) date.findViewById(R.id.day_text)).setText("07");
		// For 1985-03-07, a Thursday, the title is expected to start with week5 followed by the
		// date as yyyyMMdd.
		assertEquals(screen.getString(R.string.week5) + ",19850307", text(date.findViewById(R.id.title)));
		date.findViewById(R.id.birth_btn_setup).performClick();
		assertEquals("19850307", text(screen, R.id.birth_text));

		screen.findViewById(R.id.save_btn).performClick();
		// The upload runs on a worker thread, and the screen finishes only after it succeeds.
		waitFor(screen::isFinishing);

		assertEquals(screen.getString(R.string.profile_regist_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("19850307", profile().getString("birth", null));
		assertEquals("안녕하세요", profile().getString("greet", null));
		assertTrue(profile().getBoolean("shareFavorite", false));
		assertTrue(profile().getBoolean("save", false));
		// Opened from settings, the screen starts nothing after saving; the first-run flow goes on
		// to MakeFriend instead.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		SyncDataDto mine = new ReqOsg(app).syncData(new String[] { PHONE }).get(0);
		assertEquals("안녕하세요", mine.getIntroMessage());
		assertEquals("19850307", mine.getBirthDay());
		// "2" counts both favourites inserted in setUp, including the one without a memo.
		assertEquals("2", mine.getPoiCount());
	}

	@Test
	public void firstRunWithoutSharingSendsNoShopAndGoesOnToMakeFriend() throws Exception {
		// As the auth screen opens it on the first run.
		Activity screen = Robolectric.buildActivity(SetProfile_Activity.class,
				new Intent().putExtra("is_first", true)).setup().get();
		((TextView) screen.findViewById(R.id.greeting)).setText("반가워요");
		((TextView) screen.findViewById(R.id.birth_text)).setText("19991231");
		// Clicking flips the share box; the stored "shareFavorite" false below shows sharing ends
		// off.
		screen.findViewById(R.id.share_CB).performClick();

		screen.findViewById(R.id.save_btn).performClick();
		waitFor(screen::isFinishing);

		assertFalse(profile().getBoolean("shareFavorite", true));
		// With sharing off, the server record holds no shop.
		assertEquals("0", new ReqOsg(app).syncData(new String[] { PHONE }).get(0).getPoiCount());
		assertEquals(MakeFriend.class.getName(),
				shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void greetingAndBirthDateAreChecked() {
		Activity screen = Robolectric.buildActivity(SetProfile_Activity.class,
				new Intent().putExtra("is_first", false)).setup().get();
		TextView greeting = screen.findViewById(R.id.greeting);
		// 60 EUC-KR bytes: 30 Hangul syllables pass, a 31st is taken back.
		String thirty = "가나다라마바사아자차카타파하가나다라마바사아자차카타파하가나";
		greeting.setText(thirty);
		// The 31st syllable would take the text past the byte limit, so the append is taken back
		// and a toast explains why.
		greeting.append("다");
		assertEquals(thirty, greeting.getText().toString());
		assertEquals(screen.getString(R.string.introduce_text_size), ShadowToast.getTextOfLatestToast());

		// Saving without a birth date is refused and sends nothing.
		screen.findViewById(R.id.save_btn).performClick();
		assertEquals(screen.getString(R.string.birthdat_info_not_regist), message());
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(profile().contains("greet"));
	}

	@Test
	public void datePopupWrapsDaysByMonthAndLeapYear() {
		Activity screen = Robolectric.buildActivity(SetProfile_Activity.class,
				new Intent().putExtra("is_first", false)).setup().get();
		screen.findViewById(R.id.birth_text).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((TextView) date.findViewById(R.id.year_text)).setText("2000");
		((TextView) date.findViewById(R.id.month_text)).setText("02");
		((TextView) date.findViewById(R.id.day_text)).setText("01");
		// In 2000, a leap year, going one day back from 02/01 wraps to the month's last day, 29.
		date.findViewById(R.id.btn_day_minus).performClick();
		assertEquals("29", text(date.findViewById(R.id.day_text)));
		date.findViewById(R.id.btn_year_minus).performClick();
		// Day 29 is past February 1999's 28 days, so one day forward wraps to 01.
		date.findViewById(R.id.btn_day_plus).performClick();
		assertEquals("01", text(date.findViewById(R.id.day_text)));
		date.findViewById(R.id.btn_month_minus).performClick();
		// Two steps back from month 02 go to 01 and then wrap to 12.
		date.findViewById(R.id.btn_month_minus).performClick();
		assertEquals("12", text(date.findViewById(R.id.month_text)));
		date.findViewById(R.id.birth_btn_setup).performClick();
		// The popup's values are written as yyyyMMdd: 1999, 12, 01.
		assertEquals("19991201", text(screen, R.id.birth_text));
	}

	@Test
	public void aOneDigitMonthAndDayAreTakenAsTwoDigits() {
		Activity screen = Robolectric.buildActivity(SetProfile_Activity.class,
				new Intent().putExtra("is_first", false)).setup().get();
		screen.findViewById(R.id.birth_text).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((TextView) date.findViewById(R.id.year_text)).setText("1985");
		((TextView) date.findViewById(R.id.month_text)).setText("4");
		((TextView) date.findViewById(R.id.day_text)).setText("31"); // April has 30 days
		date.findViewById(R.id.birth_btn_setup).performClick();
		// The one-digit month becomes "04", and day 31 is brought down to April's 30.
		assertEquals("19850430", text(screen, R.id.birth_text));
	}

	@Test
	public void aRegistrationThatFailsClosesTheProgressAndSaysSo() throws Exception {
		Activity screen = Robolectric.buildActivity(SetProfile_Activity.class,
				new Intent().putExtra("is_first", false)).setup().get();
		((TextView) screen.findViewById(R.id.greeting)).setText("안녕하세요");
		((TextView) screen.findViewById(R.id.birth_text)).setText("19850307");
		System.setProperty("smartdial.server", "127.0.0.2"); // nothing answers there; the rule puts it back
		screen.findViewById(R.id.save_btn).performClick();

		// Right after the tap, the latest dialog is the progress popup shown during the upload.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		// After the failure, a toast reports it, the screen stays open for another try, and no
		// greeting is stored.
		assertEquals(screen.getString(R.string.regist_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertFalse(profile().contains("greet"));
	}
}
