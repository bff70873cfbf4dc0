/*
 * Abstract base class for the favourites tests. setUp registers PhoneData, grants permissions and
 * clears the phone tab's static scene fields, so one test's scenes do not carry into the next.
 * openFavorites builds the main screen, takes the embedded "phone" activity as host and taps its
 * favourites button. view, next and comeBack all act on host, so a subclass must call
 * openFavorites, or set main and host itself, before using them.
 */
package com.fenvario.SmartDial.favorite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.phone.PhoneMain_Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The app's start behind the licence check on a Korean phone; the favourites scene is reached from the call log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public abstract class FavoriteCase {

	/**
	 * Package-private, so subclasses can point them at another tab, as FavoriteTabsTest does with
	 * the yellow book.
	 */
	DialtactsActivity main;
	Activity host;

	@Before
	public void setUp() {
		PhoneData.register();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS,
				android.Manifest.permission.CALL_PHONE);
		// The scenes are static fields of the phone tab and outlive a test's activities.
		for (String f : new String[] { "favoritesMain_List_Grid_Ver", "favoriteDetail", "phoneCallLog" }) {
			ReflectionHelpers.setStaticField(PhoneMain_Activity.class, f, null);
		}
	}

	/** Main screen, phone tab, then the call log's favourites button. */
	void openFavorites() {
		main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The phone tab is the one shown first, so its embedded activity already exists right
		// after setup.
		host = main.getLocalActivityManager().getActivity("phone");
		view(R.id.btn_title_right).performClick();
		idle();
	}

	<T extends View> T view(int id) {
		return host.findViewById(id);
	}

	static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The host comes back to the front after a screen it started has finished. */
	void comeBack() {
		// host comes from the LocalActivityManager, not from a Robolectric controller, so the two
		// callbacks are called by reflection. idle then runs whatever onResume posted.
		ReflectionHelpers.callInstanceMethod(host, "onPause");
		ReflectionHelpers.callInstanceMethod(host, "onResume");
		idle();
	}

	Intent next() {
		// Each call takes the next started intent off the queue, so consecutive calls return
		// successive starts and null once none are left.
		return shadowOf(host).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
