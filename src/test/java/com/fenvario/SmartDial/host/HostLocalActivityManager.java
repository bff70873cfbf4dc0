package com.fenvario.SmartDial.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side: starts a tab's activity inside its TabActivity, as the device's LocalActivityManager
 * does, so that getParent() in the tab activity is the tab host's activity.
 */
@SuppressWarnings("deprecation")
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
    @RealObject private LocalActivityManager realManager;
    private final Map<String, Activity> started = new HashMap<>();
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
            controller.create().start().postCreate(null).resume();
            started.put(id, activity);
        }
        currentId = id;
        return activity.getWindow();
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
