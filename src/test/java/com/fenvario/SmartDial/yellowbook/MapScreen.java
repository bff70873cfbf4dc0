/*
 * Builds DialtactsActivity under Robolectric with a faked phone, permissions and an optional GPS
 * fix. It switches to the yellow-book tab and waits for the map view, then lets tests send touches
 * and searches to it. The map data folder is swapped in through the static YellowSearch.ROOTPATH.
 * close() must be called after each test to restore that folder and to tear down the map and
 * banner state that statics would carry over. Every wait works by sleeping and idling the main
 * looper in rounds.
 */
package com.fenvario.SmartDial.yellowbook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.fenvario.SmartDial.DialtactsActivity;
import com.sk.gis.map.SKMap;
import com.sk.gis.map.SKPos;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: the app from DialtactsActivity to the yellow-book tab with its map, and touches on the map. */
public final class MapScreen {
    public final DialtactsActivity main;
    public final YellowMain_Activity yellow;
    public final YellowSearch search;
    /**
     * ROOTPATH as it was before the constructor replaced it; close() puts it back.
     */
    private final String rootPath;

    /** Starts the app with the map data folder under sd and, when lon/lat are given, a GPS fix there. */
    public MapScreen(File sd, Double lon, Double lat) throws InterruptedException {
        // The map engine and the SDK's object registry are static: a map left by an earlier test goes first.
        if (YellowMain_Activity.yellowSearch != null && YellowMain_Activity.yellowSearch.talmapview != null) {
            YellowMain_Activity.yellowSearch.talmapview.DestroyTalMap();
        }
        rootPath = YellowSearch.ROOTPATH;
        YellowSearch.ROOTPATH = sd.getPath();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("01098765432");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Without coordinates no last known location is set and the GPS provider is left as
        // Robolectric has it.
        if (lon != null) {
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLongitude(lon);
            here.setLatitude(lat);
            here.setTime(System.currentTimeMillis());
            // The provider is enabled and given a last known fix stamped with the current time.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The tab's activity and the static search object are read only after the tab is selected,
        // since selecting it is what starts the activity.
        main.getTabHost().setCurrentTabByTag("yellowbook");
        yellow = (YellowMain_Activity) main.getLocalActivityManager().getActivity("yellowbook");
        // The wait below runs at most 600 rounds of 100 ms, about a minute; any toast ends it
        // early, in which case talmapview may still be null.
        search = YellowMain_Activity.yellowSearch;
        // The map appears after the update check, or the app says it failed.
        for (int i = 0; i < 600 && search.talmapview == null && ShadowToast.shownToastCount() == 0; i++) idle(1);
    }

    /**
     * Each round sleeps 100 ms and then runs everything due on the main looper.
     */
    public static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until the check holds or about 10 s have passed. */
    static void until(java.util.function.BooleanSupplier check) throws InterruptedException {
        // Three extra rounds after the check holds let any follow-up work posted by the change run
        // as well.
        for (int i = 0; i < 400 && !check.getAsBoolean(); i++) idle(1);
        idle(3);
    }

    /**
     * Screen point of a map position, used to aim taps and drags.
     */
    static Point screen(SKPos pos) {
        return SKMap.LLToDP(pos.x, pos.y);
    }

    /**
     * Down time and event time are both now; the event is recycled after dispatch and the looper
     * idled, so each event's handlers run before the next one is sent.
     */
    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        search.talmapview.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Sends one intermediate move at the midpoint: a drag from (100, 200) to (300, 400) passes
     * through (200, 300).
     */
    void drag(int x0, int y0, int x1, int y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Types the word into the search field and presses the search button. */
    void searchFor(String word) throws InterruptedException {
        ((android.widget.EditText) yellow.findViewById(com.fenvario.SmartDial.R.id.et_yellow_search)).setText(word);
        yellow.findViewById(com.fenvario.SmartDial.R.id.img_yellow_search).performClick();
        // A word under two characters does not wait for a marker, since the map then shows none;
        // otherwise it waits for marker "0", the first result.
        until(() -> word.length() < 2 || search.talmapview.FindMarker("0") != null);
    }

    /** The "around" tab over the result lists: the map with the results near the search position. */
    void showMapAround() throws InterruptedException {
        // Three idle rounds let the tab switch settle.
        yellow.findViewById(com.fenvario.SmartDial.R.id.tab1).performClick();
        idle(3);
    }

    public void close() {
        search.onDestroy(); // ends the static banner thread, whose messages would reach the next test
        // The map is torn down only if it was ever created.
        if (search.talmapview != null) search.talmapview.DestroyTalMap();
        YellowSearch.ROOTPATH = rootPath;
    }
}
