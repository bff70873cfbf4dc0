/*
 * Calls ReqOsg against the RunningServer and checks the strings and objects it returns for
 * notices, authentication, profiles, recommendations and the version check. Before ReqOsg is
 * built, setUp grants READ_PHONE_STATE and gives the phone a line number and a device id. The
 * authentication tests read the code from the last SMS the server recorded for that number, and
 * the profile test needs a confirmed code before its profile calls.
 */
package com.jalvito.osg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.fenvario.SmartDial.stub.server.RunningServer;
import com.jalvito.osg.dto.NoticeDto;
import com.jalvito.osg.dto.SyncDataDto;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account and notice client (ReqOsg) against the replacement server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ReqOsgServerTest {

	private static final String PHONE = "01012345678";

	@Rule
	public final RunningServer server = new RunningServer();

	private Application app;
	private ReqOsg reqOsg;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setLine1Number(PHONE);
		shadowOf(tm).setDeviceId("358240051111110");
		reqOsg = new ReqOsg(app);
	}

	private String sentCode() {
		String sms = server.get().lastSms(PHONE);
		// The code is taken as the last four characters of the SMS text.
		return sms.substring(sms.length() - 4);
	}

	@Test
	public void noticesComeFromTheDataFile() {
		NoticeDto notices = reqOsg.notice();

		assertEquals(2, notices.getArrList().size());
		assertEquals("서비스 점검 안내", notices.getArrList().get(0).getTitle());
		assertTrue(notices.getArrList().get(0).getBody().contains("\n"));
	}

	@Test
	public void authCodeIsConfirmedWithTheRightCode() {
		assertEquals("OK", reqOsg.getNewAuthNum(PHONE));

		assertEquals("OK", reqOsg.confirmAuthNum(PHONE, sentCode()));
	}

	@Test
	public void authCodeIsRefusedWhenWrong() {
		assertEquals("OK", reqOsg.getNewAuthNum(PHONE));
		// Picks a four-digit code sure to differ from the one sent: 1111 when the sent code is
		// 0000, otherwise 0000.
		String wrong = sentCode().equals("0000") ? "1111" : "0000";

		assertEquals("인증번호가 맞지 않습니다.", reqOsg.confirmAuthNum(PHONE, wrong));
	}

	@Test
	public void sharedShopNeedsAProfile() {
		reqOsg.getNewAuthNum(PHONE);
		reqOsg.confirmAuthNum(PHONE, sentCode());
		// The number is stored under mdn_num in the profile preferences before any profile call is
		// made.
		app.getSharedPreferences("profile", 0).edit().putString("mdn_num", PHONE).commit();

		// A recommendation is refused until a profile exists; once setProfile returns OK the same
		// call succeeds, and syncData then reports the intro message and a count of 1.
		assertEquals("등록된 프로필이 없습니다.", reqOsg.recomPOI("1000000001", "맛있어요"));
		assertEquals("OK", reqOsg.setProfile("1", "19800101", "1", "안녕하세요"));
		assertEquals("OK", reqOsg.recomPOI("1000000001", "맛있어요"));

		ArrayList<SyncDataDto> friends = reqOsg.syncData(new String[] { PHONE });
		assertEquals("안녕하세요", friends.get(0).getIntroMessage());
		assertEquals("1", friends.get(0).getPoiCount());
	}

	@Test
	public void currentVersionNeedsNoUpdate() {
		assertEquals("Y", reqOsg.chkVersion().getChkFlag());
	}

	@Test
	public void unknownNumberCannotSetAProfile() {
		// Without the code request and confirmation the number is unknown to the server, so
		// setProfile is refused even though mdn_num is set.
		app.getSharedPreferences("profile", 0).edit().putString("mdn_num", PHONE).commit();

		assertEquals("등록되지 않은 번호입니다.", reqOsg.setProfile("1", "19800101", "1", "안녕하세요"));
	}
}
