/*
 * Checks PhoneBridgeCall_Receiver against phone-state broadcasts as the system sends them.
 * phoneState sets the shadow TelephonyManager's call state and broadcasts
 * ACTION_PHONE_STATE_CHANGED with the state and number extras. It then idles the main looper so
 * the receiver runs before any assertion. BridgeEndCall, installed as a shadow, counts ended calls
 * in a static field that setUp resets, and PrefSpace preferences carry state between rings,
 * hang-ups and the catch screen. The tests cover bridge numbers called back through 00700, a
 * declined callback, spam numbers, a ring without a number, and the prompt for numbers not in
 * contacts.
 */
package com.fenvario.SmartDial.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.util.AddedDBHandler;
import com.fenvario.SmartDial.util.DBManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 5: PhoneBridgeCall_Receiver driven as the system drives it: the call state changes and the
 * PHONE_STATE broadcast goes to the receiver declared in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp", shadows = BridgeEndCall.class)
public class BridgeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences pref;

    @Before
    public void setUp() {
        // The counter is static, so it must be cleared before each test or counts from earlier
        // tests would carry over.
        BridgeEndCall.ended = 0;
        PhoneData.register();
        NationApp.phoneApps();
        pref = app.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
    }

    private void phoneState(int state, String extraState, String number) {
        // Both the polled call state and the broadcast extras are set, so code reading either one
        // sees the same state and number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, extraState);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // Delivers the broadcast and runs what the receiver posts without delay; delayed work
        // waits for startedAfter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ringing(String number) {
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    private void hungUp() {
        // The hang-up broadcast carries an empty number rather than null.
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
    }

    private Intent startedAfter(int seconds) {
        // Advances the paused main looper by the given seconds so delayed posts run, then returns
        // the next started activity, or null if none started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void ringingBridgeNumberIsEndedAndCalledBackThrough00700() {
        DBManager db = new DBManager(app);
        // The start, row and end calls write the bridge list in that order; the single row marks
        // John's number as checked.
        db.insertBridgeCallStart();
        db.insertBridgeCallLoding("1", "John", NationApp.JOHN, true);
        db.insertBridgeCallEnd();
        db.closeDB();

        ringing("0298765432"); // an earlier call
        hungUp();
        // The catch screen gets this number without its leading 001, so 00112125550100 becomes
        // 12125550100.
        ringing("00112125550100");
        Intent ask = startedAfter(1);
        assertEquals(PhoneBridgeCallCatch_Activity.class.getName(), ask.getComponent().getClassName());
        // Exactly one catch screen is started for the ring.
        assertNull(shadowOf(app).getNextStartedActivity()); // one ring, one catch screen
        assertEquals("12125550100", ask.getStringExtra("reCallNumber"));
        assertTrue(pref.getBoolean("isBridgeCall", false));

        Activity catchScreen = Robolectric.buildActivity(PhoneBridgeCallCatch_Activity.class, ask).setup().get();
        // OK ends the ringing call through the shadow, which counts it once.
        catchScreen.findViewById(R.id.ok).performClick();
        assertEquals(1, BridgeEndCall.ended);
        assertTrue(catchScreen.isFinishing());

        hungUp();
        // Two seconds after the hang-up, the callback is dialled as tel:00700 followed by
        // 12125550100.
        Intent call = startedAfter(2);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0070012125550100", call.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(pref.getBoolean("isBridgeCall", true));
        // Both flags are cleared once the callback is placed.
        assertFalse(pref.getBoolean("reCall", true));
    }

    @Test
    public void declinedCallBackLeavesTheLineAlone() {
        // Sets the preferences a bridge ring would leave, so this test starts at the catch screen.
        pref.edit().putBoolean("isBridgeCall", true).putString("bridgeCallNumber", "12125550100").commit();
        Intent ask = new Intent(app, PhoneBridgeCallCatch_Activity.class).putExtra("reCallNumber", "12125550100");
        Activity catchScreen = Robolectric.buildActivity(PhoneBridgeCallCatch_Activity.class, ask).setup().get();
        catchScreen.findViewById(R.id.cancel).performClick();
        hungUp();
        // After Cancel, the hang-up places no call, nothing is ended, and the bridge flag is
        // cleared.
        assertNull(startedAfter(2));
        assertEquals(0, BridgeEndCall.ended);
        assertFalse(pref.getBoolean("isBridgeCall", true));
    }

    @Test
    public void ringingSpamNumberIsSilencedAndEnded() {
        new AddedDBHandler(app).addSpamNumber("0212345678", "ads");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is set to normal first, so the later check shows it is restored after the
        // silencing.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        ringing("0212345678");
        assertEquals(1, BridgeEndCall.ended);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // A number not on the spam list leaves the counter at one.
        ringing("0298765432");
        assertEquals(1, BridgeEndCall.ended);
        assertNull(startedAfter(2));
    }

    @Test
    public void aRingWithoutTheCallersNumberIsNotTakenForSpam() {
        new AddedDBHandler(app).addSpamNumber("0212345678", "ads");

        // A null incoming number must not match the spam list, so nothing is ended.
        ringing(null);
        assertEquals(0, BridgeEndCall.ended);
        hungUp();
        assertNull(startedAfter(2));
    }

    @Test
    public void callFromAnUnknownNumberArmsThePromptAndAContactDoesNot() {
        pref.edit().putBoolean("undefined_number", true).commit();
        // The contact is stored with dashes, but the ring below without dashes still matches her.
        PhoneData.addContact("김민수", "010-1234-5678");

        ringing("01012345678");
        hungUp();
        // A known caller starts nothing and leaves no_regist_pop unset.
        assertNull(startedAfter(1));
        assertFalse(pref.getBoolean("no_regist_pop", false));

        ringing("01055556666");
        hungUp();
        Intent main = startedAfter(1);
        // After an unknown caller hangs up, DialtactsActivity is started and the number is kept in
        // no_regist_number.
        assertEquals(DialtactsActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(pref.getBoolean("no_regist_pop", false));
        assertEquals("01055556666", pref.getString("no_regist_number", null));
    }

    @Test
    public void aRingWhileThePromptIsOffArmsNoPromptForALaterOutgoingCall() {
        ringing("01055556666");
        hungUp();
        // The setting is turned on only after the ring, while the prompt was off.
        pref.edit().putBoolean("undefined_number", true).commit();

        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, "01077778888");
        hungUp();
        // The outgoing call alone arms nothing, so no screen starts.
        assertNull(startedAfter(1));
        assertFalse(pref.getBoolean("no_regist_pop", false));
    }
}
