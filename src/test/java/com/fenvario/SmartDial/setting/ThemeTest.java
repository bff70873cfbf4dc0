/*
 * Exercises theme selection under Robolectric: fake theme packages are installed into the shadow
 * package manager, the theme screen is reached from settings row 1, and the chosen package is read
 * back from SharedPrefData. The theme_change broadcast is checked both ways: the app sends it when
 * a theme is picked and stores what arrives through it. Reopening the settings screen shows which
 * theme actually applies afterwards.
 */
package com.fenvario.SmartDial.setting;

import static com.fenvario.SmartDial.setting.SettingsTab.idle;
import static com.fenvario.SmartDial.setting.SettingsTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.util.SharedPrefData;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class ThemeTest {
	@Rule public RunningServer server = new RunningServer();

	private static final String CUTE = "com.fenvario.SmartDial.theme.cute";

	/**
	 * Registers a bare package with the given name so the app sees the theme as installed; no
	 * resources come with it.
	 */
	private static void install(String name) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.versionCode = 2;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/**
	 * The stored theme package, or the default "" when nothing was stored.
	 */
	private static String theme() {
		return SharedPrefData.getStringSharedData(RuntimeEnvironment.getApplication(), SharedPrefData.SHARED_THEME_PACKAGE, "");
	}

	/**
	 * Robolectric only records the intent that row 1 starts, so the theme screen is built from
	 * that recorded intent.
	 */
	private static ThemeSelecterActivity openThemes() {
		SettingMain_Activity settings = SettingsTab.open();
		row(settings, 1).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(ThemeSelecterActivity.class, next).setup().get();
	}

	@Test
	public void choosingAnInstalledThemeStoresItBroadcastsItAndTheNextStartUsesIt() {
		install(CUTE);
		install("com.fenvario.SmartDial.theme.pink");
		ThemeSelecterActivity themes = openThemes();
		ViewGroup downloaded = themes.findViewById(R.id.lay_down_theme_list);
		// Only pink is listed among downloaded themes: cute has its own fixed row and is not
		// listed again.
		assertEquals(1, downloaded.getChildCount());
		assertEquals("com.fenvario.SmartDial.theme.pink", downloaded.getChildAt(0).getTag());

		// Picking the installed cute theme stores its package, writes the theme int preference and
		// broadcasts the change; the last recorded broadcast is the one checked.
		themes.findViewById(R.id.lay_cute_theme).findViewById(R.id.img_theme_row_selector).performClick();
		assertEquals(CUTE, theme());
		assertEquals(1, themes.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getInt("theme", 0));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent change = sent.get(sent.size() - 1);
		assertEquals("com.act29.Smartdial.theme_change", change.getAction());
		assertEquals(CUTE, change.getStringExtra("theme"));

		// Confirming the dialog finishes both the theme screen and the settings activity held in
		// SettingsTab.main.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(themes.isFinishing());
		assertTrue(SettingsTab.main.isFinishing());

		SettingsTab.open();
		assertEquals(CUTE, theme()); // ResourceFactory took the installed package and kept it
	}

	@Test
	public void aThemeNotInstalledOpensItsStorePage() {
		ThemeSelecterActivity themes = openThemes();
		themes.findViewById(R.id.lay_white_theme).findViewById(R.id.img_theme_row_selector).performClick();
		Intent store = shadowOf(themes).getNextStartedActivity();
		// A theme that is not installed sends the user to its store page by package id and stores
		// nothing.
		assertEquals("market://details?id=com.fenvario.SmartDial.theme.white", store.getDataString());
		assertEquals("", theme());
	}

	@Test
	public void theCompanionAppsBroadcastIsStoredAndAThemeThatIsGoneFallsBackToTheBase() {
		Context app = RuntimeEnvironment.getApplication();
		// A theme from another package prefix is ignored and nothing is stored; idle() lets the
		// receiver run before each check.
		app.sendBroadcast(new Intent("com.act29.Smartdial.theme_change").putExtra("theme", "com.skmnc.smartaddr.theme.cute"));
		idle();
		assertEquals("", theme());
		// A package from this app's own theme family is stored even though it is not installed.
		app.sendBroadcast(new Intent("com.act29.Smartdial.theme_change").putExtra("theme", "com.fenvario.SmartDial.theme.white"));
		idle();
		assertEquals("com.fenvario.SmartDial.theme.white", theme());

		SettingsTab.open(); // not installed: the base theme's resources and name
		// The stored value itself is overwritten with the base package, so the fallback persists
		// beyond this start.
		assertEquals("com.fenvario.SmartDial", theme());
		assertEquals("설정", ((TextView) SettingsTab.current().findViewById(R.id.tv_title)).getText().toString());
	}
}
