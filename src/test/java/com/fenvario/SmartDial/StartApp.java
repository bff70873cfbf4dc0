/*
 * Runs the app by hand rather than checking anything: it prints what one activity shows and
 * renders it to a PNG. start brings up SmartDialServer from the seed file and always stops it in
 * the finally block, even when run throws. run registers PhoneData, seeds contacts and calls,
 * grants permissions and sets the phone's number before it builds the activity, so the first
 * screen already finds them. It then drives the main looper for a while before reading the screen.
 */
package com.fenvario.SmartDial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.stub.server.SmartDialServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under the host (left out of the normal test run):
 *   mvn test -Dtest=StartApp [-Dactivity=com.fenvario.SmartDial.DialtactsActivity]
 * Starts the replacement server and the phone's contacts and call log (stand-ins, with a few
 * entries), then the launcher (or the named activity) on a Korean phone, lets the main looper run,
 * prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before the server or any activity exists, so any code that reads smartdial.server
        // sees the local address.
        System.setProperty("smartdial.server", "127.0.0.1");
        // The path is relative to the working directory, which is the project root under mvn.
        SmartDialServer server = new SmartDialServer(new File("stubs/data/seed.tsv"));
        server.start();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        PhoneData.register();
        seed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE);
        // The phone's own number, which the shop search sends as the caller.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("01098765432");

        // Without -Dactivity, the licence-check activity is started, just as the launcher would
        // start it. Class.forName throws if the given name does not resolve.
        String name = System.getProperty("activity", TStoreARMCheck.class.getName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // ACTION_MAIN matches a launcher start; setup drives the activity through create, start
        // and resume.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, new Intent(Intent.ACTION_MAIN)).setup();
        // Twenty rounds of a 100 ms sleep followed by an idle give background work about two
        // seconds of wall time. Each idle runs whatever that work has posted back to the main
        // looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity activity = controller.get();

        // The activity is marked "(finished)" when it ended itself, for example after handing off
        // to the next screen, which is printed below.
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // peek leaves the intent in the queue; it is only printed.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next);
        }

        // createBitmap rejects a zero width or height, which the decor view has if it was never
        // laid out, so each side is at least 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    /** A few contacts and calls, so that the screens show something. */
    private static void seed() {
        // The calls are dated one hour, two hours and one day before now, so they always look
        // recent.
        long now = System.currentTimeMillis();
        PhoneData.addContact("김민수", "010-1234-5678");
        PhoneData.addContact("이영희", "010-2345-6789");
        PhoneData.addContact("박지훈", "02-555-0199");
        PhoneData.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, now - 3600000L, 125);
        PhoneData.addCall("0223450000", CallLog.Calls.MISSED_TYPE, now - 7200000L, 0);
        PhoneData.addCall("01023456789", CallLog.Calls.OUTGOING_TYPE, now - 86400000L, 47);
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, and blank texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
