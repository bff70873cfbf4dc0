/*
 * Tests shop favourites in the phone tab's favourites scene. openShops inserts two shops, opens
 * the scene and switches to the shop list. The list and the detail scene share host and swap views
 * in place. Menus are filled through onPrepareOptionsMenu into a RoboMenu, and item ids depend on
 * the scene: on the detail scene 1 modifies and 0 removes, while on the list 1 opens the delete
 * check list. The private shops(String) counts stored rows by name to confirm deletions.
 */
package com.fenvario.SmartDial.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.FavoriteDelete_Activity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.yellowbook.YellowFavoriteModify_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop favourites (FavoriteDB mainTable_new, as the yellow book's add-favourite stores them). */
public class ShopFavoriteTest extends FavoriteCase {

	/**
	 * The second shop has an empty memo.
	 */
	private void shops() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.insertDB("101", "행복치킨", "0212345678", "서울 중구 1", "배달 빠름");
		db.insertDB("102", "맛나분식", "0315550100", "수원 팔달구 2", "");
		db.closeDB();
	}

	private ListView openShops() {
		shops();
		openFavorites();
		view(R.id.lay_short_shop).performClick();
		idle();
		return view(R.id.listView);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listCallsAShopAndARowOpensItsDetailWhoseMemoIsModified() {
		ListView list = openShops();
		assertEquals("2", ((TextView) view(R.id.tv_short_shop_count)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("맛나분식", text(row(list, 1), R.id.address_name));
		row(list, 1).findViewById(R.id.address_call).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0315550100", call.getDataString());

		// An item click swaps host to the detail scene of that row.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("행복치킨", ((TextView) view(R.id.tv_favorite_name)).getText().toString());
		assertEquals("0212345678", ((TextView) view(R.id.tv_favorite_number)).getText().toString());
		assertEquals("서울 중구 1", ((TextView) view(R.id.tv_favorite_local)).getText().toString());
		assertEquals("배달 빠름", ((TextView) view(R.id.tv_favorite_memo)).getText().toString());
		view(R.id.img_favorite_call).performClick();
		assertEquals("tel:0212345678", next().getDataString());

		// The menu is filled while the detail scene is shown, so item 1 is the modify entry.
		RoboMenu menu = new RoboMenu(host);
		host.onPrepareOptionsMenu(menu);
		host.onOptionsItemSelected(menu.findItem(1));
		Intent modify = next();
		assertEquals(YellowFavoriteModify_Activity.class.getName(), modify.getComponent().getClassName());
		YellowFavoriteModify_Activity edit = Robolectric.buildActivity(YellowFavoriteModify_Activity.class, modify).setup().get();
		assertEquals("행복치킨", ((EditText) edit.findViewById(R.id.et_shop_name)).getText().toString());
		((EditText) edit.findViewById(R.id.et_shop_memo)).setText("주말 휴무");
		// The save icon is nested inside lay_send_application_form. It shows the modify_ok dialog,
		// and confirming it finishes the edit screen.
		edit.findViewById(R.id.lay_send_application_form).findViewById(R.id.img_icon).performClick();
		assertEquals(edit.getString(R.string.modify_ok), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(edit.isFinishing());

		// Back on the detail scene, which reads its row again.
		comeBack();
		assertEquals("주말 휴무", ((TextView) view(R.id.tv_favorite_memo)).getText().toString());
		host.onBackPressed();
		// Changing the memo leaves the number of rows unchanged.
		assertEquals(2, ((ListView) view(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void theDetailsRemoveDeletesTheShopAndConfirmsBackToTheList() {
		ListView list = openShops();
		// Opens the detail scene of row 1, 맛나분식, which the remove below deletes, leaving 행복치킨.
		list.performItemClick(row(list, 1), 1, 0);
		RoboMenu menu = new RoboMenu(host);
		host.onPrepareOptionsMenu(menu);
		host.onOptionsItemSelected(menu.findItem(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.getString(R.string.favorites_remove_ok), shadowOf(dialog).getMessage().toString());
		// Confirming deletes the row and returns host to the list scene, read again from the
		// database.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		ListView after = view(R.id.listView);
		assertEquals(1, after.getAdapter().getCount());
		assertEquals("행복치킨", text(row(after, 0), R.id.address_name));
	}

	@Test
	public void removeOpensTheCheckListWhichDeletesCheckedRowsOrAll() {
		ListView list = openShops();
		RoboMenu menu = new RoboMenu(host);
		host.onPrepareOptionsMenu(menu);
		// On the list scene, item 1 is the remove entry; it starts the check list instead of
		// deleting directly.
		assertEquals(host.getString(R.string.favorites_remove), menu.findItem(1).getTitle().toString());
		host.onOptionsItemSelected(menu.findItem(1));
		Intent open = next();
		assertEquals(FavoriteDelete_Activity.class.getName(), open.getComponent().getClassName());

		FavoriteDelete_Activity delete = Robolectric.buildActivity(FavoriteDelete_Activity.class, open).setup().get();
		ListView rows = delete.findViewById(R.id.lv_laste_search_list);
		View delButton = delete.findViewById(R.id.lay_delete);
		// With nothing checked, the delete shows a toast and keeps the screen open.
		delButton.performClick();
		assertEquals(delete.getString(R.string.checked_nothinge), ShadowToast.getTextOfLatestToast());
		assertFalse(delete.isFinishing());

		((CheckBox) row(rows, 1).findViewById(R.id.delCheck)).setChecked(true);
		delButton.performClick();
		assertTrue(delete.isFinishing());
		// Exactly one of the two shops is gone; the sum does not depend on which shop row 1 holds.
		assertEquals(1, shops("맛나분식") + shops("행복치킨"));

		// The same intent builds a fresh check list over the rows that remain; select-all then
		// deletes them all.
		delete = Robolectric.buildActivity(FavoriteDelete_Activity.class, open).setup().get();
		((CheckBox) delete.findViewById(R.id.cb_all_select)).setChecked(true);
		delete.findViewById(R.id.lay_delete).performClick();
		assertTrue(delete.isFinishing());
		assertEquals(0, shops("행복치킨"));

		// The list rereads the database only when host resumes, so it is empty only after
		// comeBack.
		comeBack();
		assertEquals(0, ((ListView) view(R.id.listView)).getAdapter().getCount());
	}

	/**
	 * Counts the rows whose column 2 matches name, which is the shop name given to insertDB. The
	 * cursor closes with the try block, and closeDB runs even if reading throws.
	 */
	private static int shops(String name) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		int n = 0;
		try (Cursor c = db.selectDataCursor()) {
			while (c.moveToNext()) {
				n += name.equals(c.getString(2)) ? 1 : 0;
			}
		} finally {
			db.closeDB();
		}
		return n;
	}
}
