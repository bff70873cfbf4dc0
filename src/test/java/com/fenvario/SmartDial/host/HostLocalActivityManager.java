package com.fenvario.SmartDial.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side: starts a tab's activity inside its TabActivity, as the device's LocalActivityManager
 * does, so that getParent() in the tab activity is the tab host's activity. As there, a tab
 * activity started while its host is still being created is resumed only when the host resumes,
 * and the host's pause and resume reach the current tab's activity.
 */
@SuppressWarnings("deprecation")
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
    @RealObject private LocalActivityManager realManager;
    private final Map<String, Activity> started = new HashMap<>();
    private final Map<String, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Set<String> resumed = new HashSet<>();
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity activity = started.get(id);
        if (activity == null) {
            Class<? extends Activity> cls = activityClass(intent);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            activity = controller.get();
            Activity parent = ReflectionHelpers.getField(realManager, "mParent");
            shadowOf(activity).setParent(parent);
            controller.create().start().postCreate(null);
            started.put(id, activity);
            controllers.put(id, controller);
        }
        currentId = id;
        if (ReflectionHelpers.<Integer>getField(realManager, "mCurState") == 4 /* RESUMED */) {
            resumeCurrent();
        }
        return activity.getWindow();
    }

    @Implementation
    protected void dispatchResume() {
        ReflectionHelpers.setField(realManager, "mCurState", 4 /* RESUMED */);
        resumeCurrent();
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        ReflectionHelpers.setField(realManager, "mCurState", 3 /* STARTED */);
        if (currentId != null && resumed.remove(currentId)) {
            controllers.get(currentId).pause();
        }
    }

    private void resumeCurrent() {
        if (currentId != null && resumed.add(currentId)) {
            controllers.get(currentId).resume();
        }
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : started.get(currentId);
    }

    @Implementation
    protected Activity getActivity(String id) {
        return started.get(id);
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
