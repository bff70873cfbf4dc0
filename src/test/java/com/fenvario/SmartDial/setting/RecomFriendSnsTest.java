package com.fenvario.SmartDial.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.yellowbook.SmartDial_FriendList;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** "Recommend to friends" in the settings tab: the Twitter and Facebook posting screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class RecomFriendSnsTest {

	@Rule
	public final RunningServer server = new RunningServer();

	@Before
	public void setUp() {
		PhoneData.register();
	}

	@Test
	public void twitterRowSignsInThroughTheCallbackAndPostsTheTweet() throws Exception {
		Activity settings = recommendScreen();
		settings.findViewById(R.id.lay_introduce_twitter).performClick();
		Intent login = started(SettingTwitterLogin.class);

		ActivityController<SettingTwitterLogin> c = Robolectric.buildActivity(SettingTwitterLogin.class, login).setup();
		WebView web = c.get().findViewById(R.id.web);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String authUrl = shadowOf(web).getLastLoadedUrl();
		String token = Uri.parse(authUrl).getQueryParameter("oauth_token");
		// The sign-in page redirects to the app's callback; the web view hands it to the system,
		// which finds this screen again through the manifest.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "smartdial://twitter?oauth_token=" + token + "&oauth_verifier=v1");
		Intent callback = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(SettingTwitterLogin.class.getName(), registered(callback));
		c.newIntent(callback);

		Intent post = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(SettingRecomTwitter.class.getName(), registered(post));
		assertTrue(c.get().isFinishing());
		Activity tweet = Robolectric.buildActivity(SettingRecomTwitter.class, post).setup().get();
		String text = ((TextView) tweet.findViewById(R.id.content)).getText().toString();
		tweet.findViewById(R.id.ok).performClick();
		waitFor(tweet::isFinishing);
		assertTrue(server.get().log().contains("tweet " + text));
		assertEquals(tweet.getString(R.string.twitter_regist), ShadowToast.getTextOfLatestToast());

		// Signed in now: the row goes straight to the tweet screen.
		settings.findViewById(R.id.lay_introduce_twitter).performClick();
		started(SettingRecomTwitter.class);
	}

	@Test
	public void facebookRowSignsInFirstThenPostsToTheFeed() throws Exception {
		Activity settings = recommendScreen();
		// Not signed in: the tap only signs in and opens no screen; the next tap posts.
		settings.findViewById(R.id.lay_introduce_facebook).performClick();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		settings.findViewById(R.id.lay_introduce_facebook).performClick();
		Intent post = started(SettingRecomFaceBook.class);

		Activity feed = Robolectric.buildActivity(SettingRecomFaceBook.class, post).setup().get();
		String text = ((TextView) feed.findViewById(R.id.content)).getText().toString();
		feed.findViewById(R.id.ok).performClick();
		waitFor(feed::isFinishing);
		JSONObject posted = new JSONArray(feed.getSharedPreferences("facebook-session", 0).getString("posts", "")).getJSONObject(0);
		assertEquals("me/feed", posted.getString("path"));
		assertEquals(text, posted.getJSONObject("params").getString("message"));
		assertEquals(feed.getString(R.string.facebook_regist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsRowSendsTheInvitationToTheTickedFriend() {
		PhoneData.addContact("홍길동", "01055556666");
		Activity settings = recommendScreen();
		settings.findViewById(R.id.lay_introduce_sms).performClick();
		Activity list = Robolectric.buildActivity(SmartDial_FriendList.class, started(SmartDial_FriendList.class)).setup().visible().get();
		idle();
		ListView rows = list.findViewById(R.id.listView);
		((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_person_selector)).setChecked(true);
		list.findViewById(R.id.lay_left).performClick();
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:01055556666", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith(list.getString(R.string.install_startdial)));
	}

	/** The next screen the app started, which must be the given one and registered in the manifest. */
	private static Intent started(Class<? extends Activity> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), registered(intent));
		return intent;
	}

	/** The activity the system finds for the intent. */
	private static String registered(Intent intent) {
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return target == null ? null : target.activityInfo.name;
	}

	/** The settings tab of the main screen, on its "recommend to friends" page (row 4). */
	private static Activity recommendScreen() {
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		DialtactsActivity.m_TabHost.setCurrentTab(2);
		idle();
		Activity settings = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(settings instanceof SettingMain_Activity);
		settings.findViewById(R.id.setting_row_4).findViewById(R.id.bt_right_button).performClick();
		idle();
		assertNotNull(settings.findViewById(R.id.lay_introduce_twitter));
		return settings;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
			idle();
		}
	}
}
