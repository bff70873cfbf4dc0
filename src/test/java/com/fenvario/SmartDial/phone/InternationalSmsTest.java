/*
 * Covers sending an international SMS from the international dial screen. Each test starts the app
 * through NationApp against the local server given by the RunningServer rule. It then walks the
 * dialogs and started activities until an ACTION_SENDTO intent to the 00700-prefixed number comes
 * out. Whether the join dialog appears depends on the is_telLink_join preference: the first test
 * joins through the server and checks that the flag gets set, and the second sets it beforehand,
 * so only the prefix confirmation remains.
 */
package com.fenvario.SmartDial.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.jalvito.osg.ReqOsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: international SMS from the contact list and from the picker, through the 00700 join. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class InternationalSmsTest {

    @Rule
    public RunningServer server = new RunningServer();

    /**
     * Polls the application's queue of started intents and returns null when none is waiting.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Presses a button on the newest dialog and idles, so the work the click posts runs before the
     * next step.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        NationApp.idle();
    }

    @Test
    public void smsFromTheContactListJoins00700First() {
        Context app = RuntimeEnvironment.getApplication();
        Activity phone = NationApp.startInternational();
        // The user's number is a member of the service (signed up by SMS code on this phone).
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // The device id above and the code read back from the server's last SMS let the number
        // confirm its sign-up; the code is the message's last four characters.
        ReqOsg osg = new ReqOsg(app);
        osg.getNewAuthNum("01098765432");
        String sms = server.get().lastSms("01098765432");
        osg.confirmAuthNum("01098765432", sms.substring(sms.length() - 4));

        NationApp.press(phone, R.id.messageButton);
        // With the pad empty, the message button opens the contact list.
        Intent list = nextStarted();
        assertEquals(PhoneCallInternationalSMS.class.getName(), list.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PhoneCallInternationalSMS.class, list).setup().get();
        ListView contacts = (ListView) screen.findViewById(R.id.listView);
        // The list fills from a worker thread, so this waits until its single row is there.
        NationApp.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.add).performClick();
        NationApp.idle();

        click(AlertDialog.BUTTON_POSITIVE); // use 00700
        click(AlertDialog.BUTTON_POSITIVE); // join
        // The join goes through the server off the main thread, so the send intent is polled for
        // up to ten seconds, with idling between tries.
        Intent send = null;
        for (long end = System.currentTimeMillis() + 10000; send == null && System.currentTimeMillis() < end; ) {
            NationApp.idle();
            send = nextStarted();
        }
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // The contact's number 001-1-2125550100 is sent as 00700 followed by 12125550100.
        assertEquals("sms:0070012125550100", send.getDataString());
        assertTrue(app.getSharedPreferences("is_telLink_join", 0).getBoolean("flag", false));
        // The server log is the failure message, so a missing join line shows what the server did
        // receive.
        assertTrue(server.get().log().toString(), server.get().log().toString().contains("join 01098765432"));
    }

    @Test
    public void barePrefixOpensThePickerWhosePickIsSentAndBackingOutDoesNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the join flag up front skips the join dialog, leaving one confirmation before
        // sending.
        app.getSharedPreferences("is_telLink_join", 0).edit().putBoolean("flag", true).commit();
        Activity phone = NationApp.startInternational();
        // The button itself opens the contact list when the pad is empty (above); the picker is the
        // branch of placeMessaging for the bare prefix.
        PhoneMain_Activity.phoneCallLogNation.placeMessaging();
        Intent pick = nextStarted();
        assertEquals(InternationalAddressList.class.getName(), pick.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(InternationalAddressList.class, pick).setup().get();
        ListView contacts = (ListView) picker.findViewById(R.id.listView);
        NationApp.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.add).performClick();
        assertTrue(picker.isFinishing());
        // Picking a row finishes the picker with result code 1 and its chosen contact in the
        // result intent.
        assertEquals(1, shadowOf(picker).getResultCode());

        // A cancelled result starts nothing.
        shadowOf(phone).receiveResult(pick, Activity.RESULT_CANCELED, null);
        NationApp.idle();
        assertNull(nextStarted());

        shadowOf(phone).receiveResult(pick, 1, shadowOf(picker).getResultIntent());
        NationApp.idle();
        // One positive click is enough here, since the join is already recorded.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("sms:0070012125550100", nextStarted().getDataString());
    }
}
