/*
 * Drives the favourites scene's short-dial grid through the shared host activity. Slots are filled
 * in two ways: through the contact picker, whose result is handed back to the host by hand, or by
 * writing rows straight into the short-dial table with DBManager before the scene opens. Each test
 * then checks the grid cells, the set-slot counter and the intents a cell starts, and stored()
 * reads a slot back from the same table. Slot numbers are 1-based, so grid cell n holds slot n +
 * 1.
 */
package com.fenvario.SmartDial.favorite;

import static com.fenvario.SmartDial.host.HostLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.AddShortDialList;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.util.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Short-dial grid of the favourites scene and the contact list that fills a slot. */
public class ShortDialTest extends FavoriteCase {

	@Test
	public void plusPicksAContactForTheSlotWhichThenShowsAndCallsIt() {
		PhoneData.addContact("김민수", "01012345678");
		openFavorites();
		GridView grid = view(R.id.gridview);
		// With no slot set, the grid still shows twelve cells, each offering its add button.
		assertEquals(12, grid.getAdapter().getCount());

		// Cell 4 is the fifth in the grid, so the picker is asked for slot "5".
		row(grid, 4).findViewById(R.id.btn_short_num_add).performClick();
		Intent pick = next();
		assertEquals(AddShortDialList.class.getName(), pick.getComponent().getClassName());
		assertEquals("5", pick.getStringExtra("no"));

		AddShortDialList list = Robolectric.buildActivity(AddShortDialList.class, pick).setup().get();
		ListView contacts = list.findViewById(R.id.listView);
		View first = row(contacts, 0);
		assertEquals("김민수", ((TextView) first.findViewById(R.id.tv_address_name)).getText().toString());
		first.findViewById(R.id.img_add).performClick();
		assertTrue(list.isFinishing());
		// The picker was built apart from the host, so its result intent is passed to the host
		// explicitly, under the request intent the host started, before the looper runs the host's
		// handling of it.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		idle();

		View cell = row(view(R.id.gridview), 4);
		assertEquals("김민수", ((TextView) cell.findViewById(R.id.tv_short_name)).getText().toString());
		assertEquals(View.GONE, cell.findViewById(R.id.btn_short_num_add).getVisibility());
		// The counter counts only set slots, so one here.
		assertEquals("1", ((TextView) view(R.id.tv_short_dial_count)).getText().toString());
		// Tapping the photo of a set slot dials its stored number directly with ACTION_CALL.
		cell.findViewById(R.id.img_person_picture).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01012345678", call.getDataString());
	}

	@Test
	public void aContactWithSeveralNumbersAsksWhichOne() {
		long id = PhoneData.addContact("김민수", "01012345678");
		// A second phone row on the same raw contact gives that contact two numbers.
		ContentValues second = new ContentValues();
		second.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		second.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		second.put(Phone.NUMBER, "0255501990");
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, second);
		openFavorites();
		row(view(R.id.gridview), 0).findViewById(R.id.btn_short_num_add).performClick();
		AddShortDialList list = Robolectric.buildActivity(AddShortDialList.class, next()).setup().get();

		row(list.findViewById(R.id.listView), 0).findViewById(R.id.img_add).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists both numbers, and item 1 is the one inserted second. Picking it stores
		// that number under slot "1" (grid cell 0) and closes the picker with no further step.
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(1);
		assertTrue(list.isFinishing());
		assertEquals("0255501990", stored("1"));
	}

	@Test
	public void searchFindsContactsByInitialConsonantsUnderSectionHeaders() {
		PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("강지훈", "0255501990");
		PhoneData.addContact("박영희", "01023456789");
		openFavorites();
		row(view(R.id.gridview), 0).findViewById(R.id.btn_short_num_add).performClick();
		AddShortDialList list = Robolectric.buildActivity(AddShortDialList.class, next()).setup().get();
		ListView contacts = list.findViewById(R.id.listView);
		// Three contacts give three rows; section headers sit inside the rows rather than adding
		// rows of their own.
		assertEquals(3, contacts.getAdapter().getCount());
		assertEquals("  ㄱ", header(row(contacts, 0)));
		// The second row shares the first one's initial-consonant section, so its separator is
		// hidden; only a section's first row shows one.
		assertEquals(View.GONE, row(contacts, 1).findViewById(R.id.lay_row_list_seperator).getVisibility());
		assertEquals("  ㅂ", header(row(contacts, 2)));

		((EditText) list.findViewById(R.id.tv_short_dial_setting_list_search)).setText("ㄱㅁ");
		// Filtering is applied asynchronously, so the test polls the adapter count while the main
		// looper runs. The two-consonant query leaves only the contact whose syllables begin with
		// those consonants.
		waitFor(() -> contacts.getAdapter().getCount() == 1);
		assertEquals("김민수", ((TextView) row(contacts, 0).findViewById(R.id.tv_address_name)).getText().toString());
		((EditText) list.findViewById(R.id.tv_short_dial_setting_list_search)).setText("");
		// Clearing the query brings back the full list of three.
		waitFor(() -> contacts.getAdapter().getCount() == 3);
	}

	@Test
	public void removeModeDeletesASlotAndTheMenuOffersRemoveOnlyWhenASlotIsSet() {
		openFavorites();
		RoboMenu menu = new RoboMenu(host);
		host.onPrepareOptionsMenu(menu);
		// With no slot set, the options menu is empty.
		assertEquals(0, menu.size());

		long id = PhoneData.addContact("김민수", "01012345678");
		DBManager db = new DBManager(host);
		// Written straight into the table, the slot shows only after the test goes back and
		// presses the title's right button; only then does the prepared menu carry the remove
		// item.
		db.insertShortDialDB("2", String.valueOf(id), "01012345678");
		db.closeDB();
		host.onBackPressed();
		view(R.id.btn_title_right).performClick();
		host.onPrepareOptionsMenu(menu);
		assertEquals(host.getString(R.string.short_dial_remove), menu.getItem(0).getTitle().toString());
		host.onOptionsItemSelected(menu.getItem(0));
		idle();

		View cell = row(view(R.id.gridview), 1);
		// In remove mode the delete button shows on the set cell; grid cell 1 is slot "2".
		assertEquals(View.VISIBLE, cell.findViewById(R.id.btn_short_num_del).getVisibility());
		cell.findViewById(R.id.btn_short_num_del).performClick();
		// The slot is deleted only after the confirm dialog's positive button, followed by the
		// toast, the empty slot and a zero count.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(host.getString(R.string.info_del_finish_short_dial), ShadowToast.getTextOfLatestToast());
		assertEquals(null, stored("2"));
		assertEquals("0", ((TextView) view(R.id.tv_short_dial_count)).getText().toString());
	}

	@Test
	public void aSlotWithoutAUsableNumberSaysSoAndAnInternationalOneGoesThrough00700() {
		// The profile's own number is set before the scene opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0).edit().putString("mdn_num", "01098765432").commit();
		long id = PhoneData.addContact("김민수", "01012345678");
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// Slot "1" gets a two-digit number and slot "2" an international one, both for the same
		// contact.
		db.insertShortDialDB("1", String.valueOf(id), "12");
		db.insertShortDialDB("2", String.valueOf(id), "001181312345678");
		db.closeDB();
		openFavorites();

		row(view(R.id.gridview), 0).findViewById(R.id.img_person_picture).performClick();
		assertEquals("1번 단축 다이얼은 발신 가능한 전화번호가 없습니다.", ShadowToast.getTextOfLatestToast());
		// next() gives null because the rejected tap started nothing.
		assertEquals(null, next());
		// Nothing started, so the screen stays as it was: its menu still offers to remove slots.
		RoboMenu menu = new RoboMenu(host);
		host.onPrepareOptionsMenu(menu);
		assertEquals(host.getString(R.string.short_dial_remove), menu.getItem(0).getTitle().toString());
		row(view(R.id.gridview), 1).findViewById(R.id.img_person_picture).performClick();
		Intent call = next();
		// The international slot is not dialled directly: its tap starts the AdCall00700 activity
		// instead of an ACTION_CALL.
		assertEquals("com.fenvario.SmartDial.AdCall00700", call.getComponent().getClassName());
	}

	@Test
	public void twelveFilledSlotsGrowTheGridByARowOfThree() {
		long id = PhoneData.addContact("김민수", "01012345678");
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		for (int no = 1; no <= 12; no++) {
			db.insertShortDialDB(String.valueOf(no), String.valueOf(id), "01012345678");
		}
		db.closeDB();
		openFavorites();
		// Twelve set slots add one row of three empty cells, giving 15, and cell 12 offers the add
		// button for slot 13.
		assertEquals(15, ((GridView) view(R.id.gridview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, row(view(R.id.gridview), 12).findViewById(R.id.btn_short_num_add).getVisibility());
	}

	private static String header(View row) {
		// A row read as a header must show its separator, so a row without one fails here.
		assertEquals(View.VISIBLE, row.findViewById(R.id.lay_row_list_seperator).getVisibility());
		return ((TextView) row.findViewById(R.id.tv_seperator_title)).getText().toString();
	}

	private static String stored(String no) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// Try-with-resources closes the cursor before finally closes the database. Column 2 holds
		// the stored number, and a slot with no row gives null.
		try (Cursor c = db.selectShortDialDBKeypad(no)) {
			return c.moveToFirst() ? c.getString(2) : null;
		} finally {
			db.closeDB();
		}
	}
}
