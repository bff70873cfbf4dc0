/*
 * Covers the country-code list reached from the international pad. A search filters the list, and
 * a pick returns to the international screen with the country code after 00700. The index letters
 * scroll the full list, a search hides the index, and clearing the search brings back both the
 * index and the whole table.
 */
package com.fenvario.SmartDial.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: the country-code list reached from the international pad, its index and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class NationCodeTest {

    @Test
    public void searchedCountryPickSetsThePrefix() {
        Activity phone = NationApp.startInternational();
        // The country button switches the phone tab's scene to the code list.
        NationApp.press(phone, R.id.lay_dial_nation_select);
        assertEquals(PhoneMain_Activity.SceneMode.NationCode, PhoneMain_Activity.sceneMode);

        ((EditText) phone.findViewById(R.id.et_nation_code_insert)).setText("미국");
        NationApp.idle();
        ListView list = (ListView) phone.findViewById(R.id.listView);
        List<String> rows = NationApp.rows(list);
        // Rows are read through NationApp.rows, so the searched country's row is matched by its
        // joined texts.
        int usa = rows.indexOf("|미국|선택|");
        assertTrue(rows.toString(), usa >= 0);
        list.getAdapter().getView(usa, null, list).findViewById(R.id.add).performClick();
        NationApp.idle();

        assertEquals(PhoneMain_Activity.SceneMode.CallLogNation, PhoneMain_Activity.sceneMode);
        // Picking the row adds its code, 1, after the 00700 prefix.
        assertEquals("00700 1", ((TextView) phone.findViewById(R.id.tv_local_number)).getText().toString());
    }

    @Test
    public void indexLetterJumpsToItsFirstCountryAndClearedSearchGivesTheWholeTable() {
        Activity phone = NationApp.startInternational();
        NationApp.press(phone, R.id.lay_dial_nation_select);
        ListView list = (ListView) phone.findViewById(R.id.listView);
        List<String> all = NationApp.rows(list);
        // The full list opens with the ㄱ section, whose first row carries the index letter.
        assertTrue(all.get(0), all.get(0).startsWith("ㄱ|가나 (GHANA) - Code(233)"));

        phone.findViewById(R.id.ma).performClick();
        // Laying the list out again makes its first visible position follow the jump.
        NationApp.rows(list);
        assertTrue(all.get(list.getFirstVisiblePosition()), all.get(list.getFirstVisiblePosition()).startsWith("ㅁ|"));

        EditText search = (EditText) phone.findViewById(R.id.et_nation_code_insert);
        search.setText("미국");
        assertEquals(View.GONE, phone.findViewById(R.id.index_bg).getVisibility());
        search.setText("");
        assertEquals(View.VISIBLE, phone.findViewById(R.id.index_bg).getVisibility());
        // Clearing the search restores every row, counted against the list read before searching.
        assertEquals(all.size(), list.getAdapter().getCount());
    }
}
