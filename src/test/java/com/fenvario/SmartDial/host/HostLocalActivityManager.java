/*
 * Keeps one Record per tab id plus the current one, and builds each tab's activity with a
 * Robolectric controller. Each activity's lifecycle follows the manager's own mCurState field,
 * which is read and written by reflection. startActivity reuses, keeps or replaces a tab's
 * activity and ends in keep(), which makes the record current and resumes it only if the manager
 * is already resumed. dispatchResume and dispatchPause move that state and pass it on to the
 * current record.
 */
package com.fenvario.SmartDial.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side: starts a tab's activity inside its TabActivity, as the device's LocalActivityManager
 * does in single-activity mode, so that getParent() in the tab activity is the tab host's activity.
 * As there, a tab activity started while its host is still being created is resumed only when the
 * host resumes, the host's pause and resume reach the current tab's activity, the tab that is left
 * is paused, and a tab intent that names the same activity again is handed to it by onNewIntent
 * (launch mode other than standard, or FLAG_ACTIVITY_SINGLE_TOP), kept (the same intent without
 * FLAG_ACTIVITY_CLEAR_TOP), or else the old activity is destroyed and a new one started.
 */
@SuppressWarnings("deprecation")
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
    /**
     * These must equal the values the framework manager stores in mCurState, since curState() is
     * compared against them.
     */
    private static final int STARTED = 3;
    private static final int RESUMED = 4;

    @RealObject private LocalActivityManager realManager;
    /**
     * Keyed by the tab id given to startActivity; a record is replaced, never removed.
     */
    private final Map<String, Record> records = new HashMap<>();
    private Record current;

    /** One tab's activity, as the framework's LocalActivityRecord. */
    private static final class Record {
        Intent intent;
        ActivityController<? extends Activity> controller;
        /**
         * Tracks whether the controller was resumed, so resume and pause are each sent at most
         * once in a row.
         */
        boolean resumed;
    }

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Record r = records.get(id);
        // Leaving a resumed tab for another pauses it first; starting the same record again leaves
        // it as it is.
        if (current != null && current != r && curState() == RESUMED) {
            pause(current);
        }
        if (r != null && r.intent.getComponent().equals(intent.getComponent())) {
            // Example: a singleTop activity, or any intent with FLAG_ACTIVITY_SINGLE_TOP, gets
            // onNewIntent and keeps its instance.
            if (activityInfo(intent).launchMode != ActivityInfo.LAUNCH_MULTIPLE
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                r.controller.newIntent(intent);
                return keep(r, intent);
            }
            // A standard activity keeps its instance only for an intent that filter-equals the old
            // one and lacks FLAG_ACTIVITY_CLEAR_TOP.
            if (r.intent.filterEquals(intent) && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                return keep(r, intent);
            }
        }
        if (r != null) {
            // An existing instance that is not reused is paused, stopped and destroyed before its
            // replacement is built.
            pause(r);
            r.controller.stop().destroy();
        }
        r = new Record();
        r.intent = intent;
        r.controller = Robolectric.buildActivity(activityClass(intent), intent);
        // The parent comes from the real manager's mParent field, so getParent() in the tab is the
        // tab host's activity and HostActivity can route finish() to it.
        shadowOf(r.controller.get()).setParent(ReflectionHelpers.getField(realManager, "mParent"));
        // The new activity is created and started but not resumed here. keep() resumes it only
        // when the manager is resumed; otherwise dispatchResume does so later.
        r.controller.create().start().postCreate(null);
        records.put(id, r);
        return keep(r, intent);
    }

    private Window keep(Record r, Intent intent) {
        // Storing the latest intent lets the next startActivity compare against it.
        r.intent = intent;
        current = r;
        if (curState() == RESUMED) {
            resume(r);
        }
        return r.controller.get().getWindow();
    }

    @Implementation
    protected void dispatchResume() {
        ReflectionHelpers.setField(realManager, "mCurState", RESUMED);
        if (current != null) {
            resume(current);
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        // The finishing flag is not used; the manager drops to STARTED either way.
        ReflectionHelpers.setField(realManager, "mCurState", STARTED);
        if (current != null) {
            pause(current);
        }
    }

    private static void resume(Record r) {
        if (!r.resumed) {
            r.resumed = true;
            r.controller.resume();
        }
    }

    private static void pause(Record r) {
        if (r.resumed) {
            r.resumed = false;
            r.controller.pause();
        }
    }

    private int curState() {
        return ReflectionHelpers.<Integer>getField(realManager, "mCurState");
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : current.controller.get();
    }

    @Implementation
    protected Activity getActivity(String id) {
        Record r = records.get(id);
        // Unknown ids give null.
        return r == null ? null : r.controller.get();
    }

    private static ActivityInfo activityInfo(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An activity missing from the manifest fails the start with IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
