/*
 * Drives the settings screen's recommend page under Robolectric in a Korean locale, checking each
 * way of recommending the app: SMS to a picked contact, a Facebook post and a tweet. Every test
 * starts with recommendBy, which opens settings, may add one contact, taps the fourth row (index
 * 3) and then the given row, and returns the intent that tap started. The test then builds the
 * started activity from that intent and drives it forward. Results are read from started intents,
 * toasts, stored preferences or the local server's log.
 */
package com.fenvario.SmartDial.setting;

import static com.fenvario.SmartDial.setting.SettingsTab.idle;
import static com.fenvario.SmartDial.setting.SettingsTab.listRow;
import static com.fenvario.SmartDial.setting.SettingsTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.yellowbook.SmartDial_FriendList;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class RecommendTest {
	/**
	 * Starts the local server around each test; the tweet test reads what reached it through
	 * server.get().log().
	 */
	@Rule public RunningServer server = new RunningServer();

	/** Settings, then the recommend page, then one of its rows. */
	private static Intent recommendBy(int rowId, String... contact) {
		SettingMain_Activity settings = SettingsTab.open();
		// The contact is added before the recommend row is tapped, so the friend list opened
		// afterwards already holds it.
		if (contact.length > 0) PhoneData.addContact(contact[0], contact[1]);
		row(settings, 3).performClick();
		settings.findViewById(rowId).performClick();
		// Returns null when the tap started no activity, which the Facebook test checks for its
		// first tap.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void smsGoesToTheChosenContactWithTheRecommendation() {
		// The friend list receives a "sendType" extra of "sendSms" in the intent it is built from.
		Intent open = recommendBy(R.id.lay_introduce_sms, "김민수", "010-1234-5678");
		assertEquals("sendSms", open.getStringExtra("sendType"));

		Activity friends = Robolectric.buildActivity(SmartDial_FriendList.class, open).setup().get();
		// Ticks the first contact's checkbox; idle lets the resulting work run before the send
		// button is tapped.
		listRow(friends, R.id.listView, 0).findViewById(R.id.cb_person_selector).performClick();
		idle();
		friends.findViewById(R.id.lay_left).performClick();
		Intent sms = shadowOf(friends).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS target is the contact's number exactly as stored, dashes included.
		assertEquals("sms:010-1234-5678", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith(friends.getString(R.string.install_startdial)));
	}

	@Test
	public void aContactTickedAndUntickedGetsNoSms() {
		Intent open = recommendBy(R.id.lay_introduce_sms, "김민수", "010-1234-5678");
		Activity friends = Robolectric.buildActivity(SmartDial_FriendList.class, open).setup().get();
		listRow(friends, R.id.listView, 0).findViewById(R.id.cb_person_selector).performClick();
		idle();
		// The user takes the tick back before sending.
		listRow(friends, R.id.listView, 0).findViewById(R.id.cb_person_selector).performClick();
		idle();
		friends.findViewById(R.id.lay_left).performClick();
		assertNull(shadowOf(friends).getNextStartedActivity());
		assertEquals(friends.getString(R.string.phone_number_nothing), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookSignsInThenPostsTheRecommendation() throws Exception {
		Intent open = recommendBy(R.id.lay_introduce_facebook);
		assertNull(open); // the first tap signs in (stand-in)
		// The second tap on the same row, after sign-in, starts the post screen, read from
		// whichever settings activity is current.
		SettingsTab.current().findViewById(R.id.lay_introduce_facebook).performClick();
		open = shadowOf(SettingsTab.current()).getNextStartedActivity();

		Activity post = Robolectric.buildActivity(SettingRecomFaceBook.class, open).setup().get();
		post.findViewById(R.id.ok).performClick();
		// The toast appears only once the post completes, so the test polls for it rather than
		// checking right after the click.
		SettingsTab.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(post.getString(R.string.facebook_regist), ShadowToast.getTextOfLatestToast());
		// Posts are stored as a JSON array string under "posts"; the first entry holds the Graph
		// path and the params sent.
		JSONObject posted = new JSONArray(post.getSharedPreferences("facebook-session", Context.MODE_PRIVATE)
				.getString("posts", "")).getJSONObject(0);
		assertEquals("me/feed", posted.getString("path"));
		// The message is the install text, a newline, then the product link.
		assertEquals(post.getString(R.string.install_startdial) + "\nhttp://www.product.example",
				posted.getJSONObject("params").getString("message"));
		assertTrue(post.isFinishing());
	}

	@Test
	public void twitterSignsInThroughItsPageThenTweets() throws Exception {
		Intent open = recommendBy(R.id.lay_introduce_twitter);
		ActivityController<SettingTwitterLogin> login = Robolectric.buildActivity(SettingTwitterLogin.class, open).setup();
		WebView web = login.get().findViewById(R.id.web);
		// The login page loads the authorize URL some time after setup, so the test waits for the
		// WebView to report a loaded URL.
		SettingsTab.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://127.0.0.1:21000/twitter/oauth/authorize?oauth_token="));

		// the sign-in page (no browser here): the user allows, and the page sends the app's link
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are turned off so the Location header, the app's callback link, can be read
		// instead of followed.
		c.setInstanceFollowRedirects(false);
		String back = c.getHeaderField("Location");
		// Passing that link to the WebViewClient acts like the page navigating to it, which makes
		// the login activity start an intent carrying it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		Intent link = shadowOf(login.get()).getNextStartedActivity();
		assertEquals(back, link.getDataString());
		// Delivering the link back through newIntent finishes sign-in: it shows the
		// twitter_id_regist toast and starts the tweet screen.
		login.newIntent(link);
		assertEquals(login.get().getString(R.string.twitter_id_regist), ShadowToast.getTextOfLatestToast());

		Activity tweet = Robolectric.buildActivity(SettingRecomTwitter.class, shadowOf(login.get()).getNextStartedActivity()).setup().get();
		tweet.findViewById(R.id.ok).performClick();
		// The tweet screen finishes after the send, so the server log can be checked once it is
		// finishing.
		SettingsTab.waitFor(() -> tweet.isFinishing());
		// The server logs each tweet as "tweet " plus the text: install text, a newline and the
		// app link.
		assertTrue(server.get().log().contains("tweet " + tweet.getString(R.string.install_startdial) + "\nhttp://www.dialer-app.example"));
	}
}
