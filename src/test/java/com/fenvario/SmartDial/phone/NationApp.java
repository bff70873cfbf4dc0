/*
 * Shared setup for the international tests. startInternational resets the static state kept across
 * activities and registers handlers for calls and messages. It seeds preferences, two contacts and
 * two calls, then starts the tabbed main screen and switches the phone tab to the international
 * screen, returning the phone tab's activity. Intents started during setup are moved into
 * onSwitch, so each test's polls see only what its own steps started. idle and await advance the
 * main looper while background work finishes, and rows reads a list's visible text for assertions.
 */
package com.fenvario.SmartDial.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Test support for the international screens: the app started behind the licence check
 * (DialtactsActivity with its tab host) on data the tests make, and the phone tab switched to the
 * international dial screen with its own title button.
 */
final class NationApp {

    /**
     * The tests expect this number's digits after the leading 001 to follow the 00700 prefix when
     * dialed or messaged.
     */
    static final String JOHN = "001-1-2125550100";

    /** What the app started up to the switch to the international screen. */
    static final List<Intent> onSwitch = new ArrayList<>();

    /**
     * Holds only static helpers.
     */
    private NationApp() {
    }

    /** Contacts and calls (one international, one domestic each), the user's number, and the app. */
    static Activity startInternational() {
        // The scenes are static and outlive an activity that a test never destroys.
        PhoneMain_Activity.phoneCallLog = null;
        PhoneMain_Activity.phoneCallLogNation = null;
        PhoneMain_Activity.nationCodeList = null;
        PhoneMain_Activity.phoneCallDetail = null;
        PhoneMain_Activity.favoritesMain_List_Grid_Ver = null;
        PhoneMain_Activity.favoriteDetail = null;
        DialtactsActivity.number = null;
        // The international log's name, picture and check arrays are static too, and are reset
        // along with the scenes.
        PhoneCallLogNation.arrPic = null;
        PhoneCallLogNation.arrName = null;
        PhoneCallLogNation.arrChk = null;

        Context app = RuntimeEnvironment.getApplication();
        // With activity checking on, Robolectric throws when a started intent matches no activity,
        // so phoneApps must register the dialer and messaging handlers before any call or message
        // is sent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        phoneApps();
        PhoneData.register();
        app.getSharedPreferences("PrefSpace", 0).edit().putBoolean("InfoPopup", true).commit();
        // The user's number saved here is the one the SMS tests sign up and then expect in the
        // server's join log.
        app.getSharedPreferences("profile", 0).edit().putString("mdn_num", "01098765432").commit();
        PhoneData.addContact("John", JOHN);
        PhoneData.addContact("김민수", "010-1234-5678");
        long now = System.currentTimeMillis();
        // One international and one domestic call, so the tests can check that the international
        // log lists only the first.
        PhoneData.addCall("00112125550100", CallLog.Calls.OUTGOING_TYPE, now - 60000L, 20);
        PhoneData.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, now - 120000L, 30);

        DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        // The tab host keeps the phone tab's activity under the id "phone".
        Activity phone = main.getLocalActivityManager().getActivity("phone");
        // The title's left button switches the phone tab between the domestic and international
        // screens.
        phone.findViewById(R.id.btn_title_left).performClick();
        idle();
        onSwitch.clear();
        // Drains every intent started so far into onSwitch until the queue returns null.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            onSwitch.add(started);
        }
        return phone;
    }

    /** The phone's own dialer and messaging apps, which take ACTION_CALL tel: and ACTION_SENDTO sms:. */
    static void phoneApps() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String[][] apps = { { "com.android.phone", Intent.ACTION_CALL, "tel" },
                { "com.android.mms", Intent.ACTION_SENDTO, "sms" } };
        for (String[] app : apps) {
            // Each app gets one activity, named by adding ".Main" to its package. Its filter
            // accepts only the given action in the default category with the given scheme.
            ComponentName component = new ComponentName(app[0], app[0] + ".Main");
            pm.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(app[1]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(app[2]);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    /** Lets the main looper and the app's AsyncTasks run. */
    static void idle() {
        // Six rounds of idling with 30 ms sleeps give worker threads about 180 ms to post their
        // results; the final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (idling the main looper) until the condition holds, for worker threads. */
    static void await(BooleanSupplier condition) {
        // The ten-second deadline is checked only between idle rounds, so a wait can run one round
        // past it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
    }

    static void press(Activity activity, int keyId) {
        activity.findViewById(keyId).performClick();
        idle();
    }

    /** The texts of the list's rows (each row's TextViews joined by "|"). */
    static List<String> rows(ListView list) {
        // Measuring and laying out at 720 by 4000 pixels lets the list lay out many rows at once;
        // the paging test relies on this to reach the list's end.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder text = new StringBuilder();
            // Each row view is built fresh, with no recycled view.
            texts(list.getAdapter().getView(i, null, list), text);
            rows.add(text.toString());
        }
        return rows;
    }

    /**
     * Walks the view tree depth first, adding each visible TextView's text followed by "|". An
     * empty text still adds its "|", so a row can begin with "|", and hidden text views are left
     * out. For example, "|미국|선택|" is an empty first text, then the country name, then the button's
     * text.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
