/*
 * Covers the international dial screen opened by NationApp.startInternational. The tests check its
 * 00700 label, its own call log holding John's row, calls placed through AdCall00700, digit search
 * over contacts, and paging of the log. type turns a digit string into key presses through the
 * KEYS table. AdCall00700 is built from the Intent the pad started, and the main looper is
 * advanced so its delayed call fires.
 */
package com.fenvario.SmartDial.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.AdCall00700;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the international dial screen, its own call log, and a call through AdCall00700. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class NationCallTest {

    /**
     * Indexed by digit value, so KEYS[d] is the key for digit d.
     */
    private static final int[] KEYS = { R.id.lay_dial_0, R.id.lay_dial_1, R.id.lay_dial_2, R.id.lay_dial_3,
            R.id.lay_dial_4, R.id.lay_dial_5, R.id.lay_dial_6, R.id.lay_dial_7, R.id.lay_dial_8, R.id.lay_dial_9 };

    static void type(Activity phone, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' gives the digit, e.g. '7' - '0' = 7; a non-digit falls outside 0..9 and
            // throws ArrayIndexOutOfBoundsException.
            NationApp.press(phone, KEYS[c - '0']);
        }
    }

    @Test
    public void callFromThePadGoesThrough00700AfterTheProgressScreen() {
        Activity phone = NationApp.startInternational();
        assertEquals("00700", ((TextView) phone.findViewById(R.id.tv_local_number)).getText().toString());
        // The screen opens with one row in its log, John's.
        List<String> rows = NationApp.rows((ListView) phone.findViewById(R.id.listView));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("John|"));

        type(phone, "12125550100");
        NationApp.press(phone, R.id.dialButton);
        Intent adCall = shadowOf(phone).getNextStartedActivity();
        assertEquals(AdCall00700.class.getName(), adCall.getComponent().getClassName());
        // The dial puts 00700 in front of the typed digits, so 12125550100 becomes
        // 0070012125550100.
        assertEquals("0070012125550100", adCall.getStringExtra("callNumber"));

        Activity screen = Robolectric.buildActivity(AdCall00700.class, adCall).setup().get();
        // Nothing is dialled while the progress screen shows.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // Three seconds later the call goes out and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0070012125550100", call.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skipPlacesTheCallAtOnce() {
        Intent intent = new Intent().putExtra("callNumber", "0070012125550100");
        // Built without the pad, from the callNumber extra alone.
        intent.setClassName("com.fenvario.SmartDial", AdCall00700.class.getName());
        Activity screen = Robolectric.buildActivity(AdCall00700.class, intent).setup().get();
        screen.findViewById(R.id.skip).performClick();
        // Skip dials at once, with no looper advance.
        assertEquals("tel:0070012125550100", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void typedDigitsFindContactsWithInternationalNumbers() {
        Activity phone = NationApp.startInternational();
        type(phone, "2125");
        // Typed digits show the contact results panel.
        assertTrue(phone.findViewById(R.id.addressBookLL).isShown());
        ListView found = (ListView) phone.findViewById(R.id.listView_ab);
        NationApp.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        List<String> rows = NationApp.rows(found);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("John"));
    }

    @Test
    public void typedDigitsWithAZeroFindOnlyTheMatchingNames() {
        Activity phone = NationApp.startInternational();
        PhoneData.addContact("하나", "01055556666");
        PhoneData.addContact("한소희", "01034567890");
        type(phone, "02"); // ㅎ then ㄴ
        ListView found = (ListView) phone.findViewById(R.id.listView_ab);
        // Only 하나's initials ㅎㄴ match; 한소희 begins ㅎㅅ.
        NationApp.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertTrue(NationApp.rows(found).get(0).startsWith("하나|"));
    }

    @Test
    public void scrollingToTheEndAddsOnlyTheNextPage() {
        // Each call is one second older than the last, so the 24 calls have distinct times.
        long now = System.currentTimeMillis();
        Activity phone = NationApp.startInternational();
        for (int i = 0; i < 24; i++) {
            // The numbers run from 00112125551000 to 00112125551023.
            PhoneData.addCall("0011212555" + (1000 + i), CallLog.Calls.OUTGOING_TYPE, now - 1000 * i, 10);
        }
        phone.findViewById(R.id.btn_title_left).performClick(); // back to the domestic log
        NationApp.idle();
        // The second press rebuilds the list this test reads, which now holds the new calls.
        phone.findViewById(R.id.btn_title_left).performClick();
        NationApp.idle();
        ListView list = (ListView) phone.findViewById(R.id.listView);
        // The first page holds 20 rows.
        assertEquals(20, list.getAdapter().getCount());
        NationApp.rows(list); // all 20 rows on screen: the list asks for the next page
        NationApp.idle();
        List<String> rows = NationApp.rows(list);
        // 24 new calls plus John's row make 25, and the set check shows no row was added twice.
        assertEquals(25, rows.size());
        assertEquals(25, new HashSet<>(rows).size());
    }
}
