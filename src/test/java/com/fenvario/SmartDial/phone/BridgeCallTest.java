/*
 * Drives the bridge-call setting end to end under Robolectric. From the international dial screen,
 * the pad key starts SettingBridgeCall_ActivityDlg. Its OK button starts PhoneBridgeCall_Activity,
 * and that screen's save button writes the listed contacts into the bridgeCall rows, which are
 * read back through DBManager. The contact ListView fills after setup, so both tests poll it with
 * NationApp.await. They compare saved rows as strings built from the _name, _phone_number and, in
 * the first test, _checked columns.
 */
package com.fenvario.SmartDial.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.setting.SettingBridgeCall_ActivityDlg;
import com.fenvario.SmartDial.util.DBManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the bridge-call setting, from the international pad to the saved bridgeCall rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class BridgeCallTest {

    @Test
    public void chosenInternationalContactsAreSaved() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The screen is started before Mary is added, yet the bridge list built later still shows
        // her, as the wait for two rows below proves.
        Activity phone = NationApp.startInternational();
        PhoneData.addContact("Mary", "0024420795550100");
        // The first switch to the international screen offers the setting once; the pad's key always.
        assertEquals(SettingBridgeCall_ActivityDlg.class.getName(), NationApp.onSwitch.get(0).getComponent().getClassName());
        NationApp.press(phone, R.id.lay_dial_boomerang);
        // The dialog arrives as the next started Intent, which is then handed to buildActivity so
        // the dialog runs with the extras the pad gave it.
        Intent dlg = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingBridgeCall_ActivityDlg.class.getName(), dlg.getComponent().getClassName());

        Activity ask = Robolectric.buildActivity(SettingBridgeCall_ActivityDlg.class, dlg).setup().get();
        ask.findViewById(R.id.ok).performClick();
        Intent setting = shadowOf(app).getNextStartedActivity();
        // The setting screen learns which screen opened it from the "class" extra.
        assertEquals("SettingBridgeCall_ActivityDlg", setting.getStringExtra("class"));
        Activity screen = Robolectric.buildActivity(PhoneBridgeCall_Activity.class, setting).setup().get();
        ListView contacts = (ListView) screen.findViewById(R.id.lv_select_boomerang);
        // The adapter is set after setup, so the test polls until it exists and holds both rows,
        // John's and Mary's.
        NationApp.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);
        List<String> rows = NationApp.rows(contacts);
        // The test does not fix the row order, so Mary's index is taken from the rendered text: 0
        // if row 0 starts with Mary, otherwise 1.
        int mary = rows.get(0).startsWith("Mary") ? 0 : 1;
        CheckBox check = (CheckBox) contacts.getAdapter().getView(mary, null, contacts).findViewById(R.id.delCheck);
        // Mary's row opens ticked; the click below clears it, so the save must store her with
        // _checked 0.
        assertTrue(check.isChecked());
        check.performClick(); // Mary is not watched
        // The search box narrows the list to the contacts it finds, ticks kept; emptied, all come back.
        EditText search = (EditText) screen.findViewById(R.id.et_boomerang_search);
        search.setText("ar");
        // "ar" matches Mary but not John, leaving one row; the next assertion shows her cleared
        // box survived the filtering.
        NationApp.await(() -> contacts.getAdapter().getCount() == 1);
        assertTrue(NationApp.rows(contacts).get(0).startsWith("Mary"));
        assertFalse(((CheckBox) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.delCheck)).isChecked());
        search.setText("");
        NationApp.await(() -> contacts.getAdapter().getCount() == 2);
        screen.findViewById(R.id.lay_bridgcall_save).performClick();
        // Runs the queued save work so the finish, toast, preference and database checks all see
        // its result.
        NationApp.idle();

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.boomerang_function_setting), ShadowToast.getTextOfLatestToast());
        // A successful save sets isInsertBridgeCall in PrefSpace.
        assertTrue(app.getSharedPreferences("PrefSpace", 0).getBoolean("isInsertBridgeCall", false));
        DBManager db = new DBManager(app);
        List<String> saved = new ArrayList<>();
        try (Cursor c = db.selectDataCursorBridgeCallAllNumber()) {
            while (c.moveToNext()) {
                // Each row becomes "name number checked", e.g. "Mary 0024420795550100 0", so the
                // checks below compare whole rows.
                saved.add(c.getString(c.getColumnIndex("_name")) + " " + c.getString(c.getColumnIndex("_phone_number"))
                        + " " + c.getString(c.getColumnIndex("_checked")));
            }
        }
        db.closeDB();
        assertTrue(saved.toString(), saved.contains("John " + NationApp.JOHN + " 1"));
        assertTrue(saved.toString(), saved.contains("Mary 0024420795550100 0"));
        // No saved row may carry this name, since the screen listed only John and Mary.
        assertFalse(saved.toString(), saved.toString().contains("김민수"));
    }

    @Test
    public void aContactsTwoInternationalNumbersAreEachSavedWithTheirOwnNumber() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        NationApp.startInternational();
        // The returned raw contact id is used to attach a second phone row to the same person.
        long mary = PhoneData.addContact("Mary", "0024420795550100");
        ContentValues second = new ContentValues();
        second.put(ContactsContract.Data.RAW_CONTACT_ID, mary);
        second.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        second.put(Phone.NUMBER, "0013105550199");
        // Inserted straight into the Data table with the Phone MIME type, so Mary now has two
        // numbers.
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, second);
        // The user accepts the setting offered on the switch and saves the list as it opens.
        Activity ask = Robolectric.buildActivity(SettingBridgeCall_ActivityDlg.class, NationApp.onSwitch.get(0)).setup().get();
        ask.findViewById(R.id.ok).performClick();
        Activity screen = Robolectric.buildActivity(PhoneBridgeCall_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView contacts = (ListView) screen.findViewById(R.id.lv_select_boomerang);
        // Three rows, John plus one per Mary number, show that the screen lists numbers rather
        // than people.
        NationApp.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        // Saved without touching any box, in the state the list opened in.
        screen.findViewById(R.id.lay_bridgcall_save).performClick();
        NationApp.idle();

        List<String> saved = new ArrayList<>();
        DBManager db = new DBManager(app);
        try (Cursor c = db.selectDataCursorBridgeCallAllNumber()) {
            while (c.moveToNext()) {
                saved.add(c.getString(c.getColumnIndex("_name")) + " " + c.getString(c.getColumnIndex("_phone_number")));
            }
        }
        db.closeDB();
        assertTrue(saved.toString(), saved.contains("Mary 0024420795550100"));
        // Each of Mary's numbers is stored in its own row.
        assertTrue(saved.toString(), saved.contains("Mary 0013105550199"));
    }
}
