/*
 * Tests the yellow-book shop search against the local server, from the typed word to what its
 * results lead to. Searches start from the keyboard's search key, a popular icon or
 * YellowHost.search, and the results helper waits for rows then lays them out. Later tests open a
 * shop's detail to call it or add it to favourites, dial free-call shops through a relay, register
 * a shop nothing was found for, manage recent searches and page through long results. Failure
 * paths are driven by pointing the smartdial.server property at an address where nothing answers.
 */
package com.fenvario.SmartDial.yellowbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.SearchDBManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** The shop search on the yellow-book tab and what is reached from its results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class YellowSearchTest {

	/**
	 * Runs the local server for each test; the logged helper reads the entries it records.
	 */
	@Rule
	public final RunningServer server = new RunningServer();

	@After
	public void stopBanner() {
		YellowHost.close();
	}

	/**
	 * Waits for a non-empty adapter, since results arrive after the request returns, then lays the
	 * rows out so getChildAt returns views.
	 */
	private static ListView results(YellowHost h) throws Exception {
		ListView list = (ListView) h.view(R.id.yellow_list1);
		YellowHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		return list;
	}

	/**
	 * Reads the shop name of a laid-out row; the row must be within those populateItems created.
	 */
	private static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.yellow_name)).getText().toString();
	}

	/**
	 * Matches entries by prefix only, so "call 1000000001" also matches any entry that begins with
	 * those characters.
	 */
	private boolean logged(String prefix) {
		return server.get().log().stream().anyMatch(e -> e.startsWith(prefix));
	}

	@Test
	public void searchAroundMeFromTheKeyboardListsNearerShopsFirst() throws Exception {
		YellowHost h = YellowHost.open();
		EditText box = (EditText) h.view(R.id.et_yellow_search);
		box.setText("행복");
		// IME_ACTION_SEARCH acts as the keyboard's search key, the same path a user's enter key
		// takes.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		ListView list = results(h);
		assertEquals("행복김밥 강남역점", name(list, 0));
		assertEquals("행복세탁소", name(list, 1));
		// Each row shows its distance as text ending in "km".
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.yellow_name_km)).getText().toString().endsWith("km"));
		// The count label tab3_txt2 shows the number of results found, two here.
		assertEquals("2", ((TextView) h.view(R.id.tab3_txt2)).getText().toString());
	}

	@Test
	public void popularIconSearchesItsWord() throws Exception {
		YellowHost h = YellowHost.open();
		ViewGroup popular = (ViewGroup) h.view(R.id.sv_favorite_list);
		View chicken = null;
		// All three popular slots are checked for the chicken title, so the test does not depend
		// on which slot holds it.
		for (int id : new int[] { R.id.search_icon_1, R.id.search_icon_2, R.id.search_icon_3 }) {
			View icon = popular.findViewById(id);
			if ("치킨".equals(((TextView) icon.findViewById(R.id.tv_search_icon_title)).getText().toString())) chicken = icon;
		}
		chicken.performClick();

		assertEquals("치킨", ((EditText) h.view(R.id.et_yellow_search)).getText().toString());
		assertEquals("한강치킨 여의도점", name(results(h), 0));
	}

	@Test
	public void tappedShopsDetailCallsAndLogsThatShop() throws Exception {
		YellowHost h = YellowHost.open();
		h.search("행복");
		ListView list = results(h);
		list.performItemClick(list.getChildAt(1), 1, 0); // 행복세탁소
		YellowHost.idle();
		// web_linear becoming visible shows the detail scene opened for the tapped row.
		assertEquals(View.VISIBLE, h.view(R.id.web_linear).getVisibility());

		h.view(R.id.lay_call_start).performClick();

		// The call is logged with the shop's id before the dial intent is read.
		YellowHost.waitFor(() -> logged("call 1000000004"), server.get().log());
		Intent call = shadowOf(h.yellow).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-332-0404", call.getDataString());
	}

	@Test
	public void detailAddsTheShopToFavourites() throws Exception {
		YellowHost h = YellowHost.open();
		h.search("행복");
		ListView list = results(h);
		// Opens the detail of the first result, the shop whose id is checked in the stored row.
		list.performItemClick(list.getChildAt(0), 0, 0);
		YellowHost.idle();
		h.view(R.id.lay_add_favorite).performClick();
		Intent add = shadowOf(h.yellow).getNextStartedActivity();
		assertEquals(YellowFavorite_Activity.class.getName(), add.getComponent().getClassName());

		Activity form = Robolectric.buildActivity(YellowFavorite_Activity.class, add).setup().get();
		((EditText) form.findViewById(R.id.et_shop_memo)).setText("참치김밥");
		// Saving writes the shop into the table DBManager reads; its first row must hold the
		// shop's id, name and the typed memo.
		form.findViewById(R.id.lay_send_application_form).performClick();

		DBManager db = new DBManager(form);
		Cursor c = db.selectDataCursor();
		assertTrue(c.moveToFirst());
		assertEquals("1000000001", c.getString(c.getColumnIndex("_poi")));
		assertEquals("행복김밥 강남역점", c.getString(c.getColumnIndex("_name")));
		assertEquals("참치김밥", c.getString(c.getColumnIndex("_memo")));
		c.close();
		// Closes the cursor before the database so neither is left open for the next test.
		db.closeDB();
	}

	@Test
	public void aDetailThatFailedToLoadIsLoadedWhenTheScreenComesBack() throws Exception {
		YellowHost h = YellowHost.open();
		YellowItem_New.poi = null; // as a new process has it
		System.setProperty("smartdial.server", "127.0.0.2"); // nothing answers there; the rule puts it back
		// As the search list's rows open the detail scene (YellowSearch.reviewList).
		YellowMain_Activity.YellowItem_New = new YellowItem_New();
		// onCreate is given the host activity and the shop id; with the server unreachable the
		// detail cannot load during onResume.
		YellowMain_Activity.YellowItem_New.onCreate(h.yellow, "1000000001");
		YellowMain_Activity.YellowItem_New.onResume();
		h.view(R.id.lay_add_favorite).performClick();
		// With no detail loaded, the favourites button starts nothing.
		assertEquals(null, shadowOf(h.yellow).getNextStartedActivity());

		System.setProperty("smartdial.server", "127.0.0.1"); // the server answers again
		// Pausing and resuming the host activity makes the detail load again, now successfully, so
		// the second tap starts the favourite screen with the shop's name.
		new android.app.Instrumentation().callActivityOnPause(h.yellow);
		new android.app.Instrumentation().callActivityOnResume(h.yellow);
		h.view(R.id.lay_add_favorite).performClick();
		assertEquals("행복김밥 강남역점", shadowOf(h.yellow).getNextStartedActivity().getStringExtra("Name"));
	}

	@Test
	public void freeCallShopIsCalledThroughTheRelay() throws Exception {
		YellowHost h = YellowHost.open();
		h.search("행복");
		ListView list = results(h);
		list.getChildAt(0).findViewById(R.id.yellow_call).performClick(); // 행복김밥 offers free calls

		// The dial intent starts only after the relay answers, so the test polls with peek, which
		// leaves the intent in place for the read below.
		YellowHost.waitFor(() -> shadowOf(h.yellow).peekNextStartedActivity() != null);
		// The number dialled is the relay's, not the shop's own.
		assertEquals("tel:050712340001", shadowOf(h.yellow).getNextStartedActivity().getDataString());
		// Both entries must be present: the ordinary call log and the free-call request naming the
		// caller's number.
		assertTrue(server.get().log().toString(), logged("call 1000000001") && logged("free call 1000000001 from 01098765432"));
	}

	@Test
	public void noResultOffersToRegisterTheShop() throws Exception {
		YellowHost h = YellowHost.open();
		h.search("골목떡볶이");
		// An empty result shows the register button, and registerText repeats the word searched.
		YellowHost.waitFor(() -> h.view(R.id.btn_register).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) h.view(R.id.registerText)).getText().toString().contains("골목떡볶이"));

		h.view(R.id.btn_register).performClick();
		Intent regist = shadowOf(h.yellow).getNextStartedActivity();
		Activity regions = Robolectric.buildActivity(YellowRegist_Activity.class, regist).setup().get();
		GridView grid = (GridView) regions.findViewById(R.id.grid);
		shadowOf(grid).populateItems();
		grid.getChildAt(0).performClick(); // 서울
		Intent next = shadowOf(regions).getNextStartedActivity();
		// The chosen region travels in the intent to the address screen.
		Activity address = Robolectric.buildActivity(YellowRegist2_Activity.class, next).setup().get();
		((EditText) address.findViewById(R.id.et_shop_address)).setText("마포구 서교동 1");
		address.findViewById(R.id.sendBT2).performClick();

		YellowHost.waitFor(() -> address.isFinishing());
		// The server receives the shop name with the region joined to the typed address.
		assertTrue(server.get().log().toString(), server.get().log().stream().anyMatch(e -> e.contains("골목떡볶이 / 서울 마포구 서교동 1")));
	}

	@Test
	public void searchesAreKeptAsRecentSearches() throws Exception {
		YellowHost h = YellowHost.open();
		EditText box = (EditText) h.view(R.id.et_yellow_search);
		box.setText("행복");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		results(h);
		h.yellow.onBackPressed(); // back to the first page, where the menu has the recent searches
		RoboMenu menu = new RoboMenu(h.yellow);
		h.yellow.onPrepareOptionsMenu(menu);
		// Menu item id 1 opens the recent-searches screen.
		h.yellow.onOptionsItemSelected(menu.findItem(1));
		Intent recent = shadowOf(h.yellow).getNextStartedActivity();

		Activity list = Robolectric.buildActivity(RecentDelete_Activity.class, recent).setup().get();
		// texts collects the text shown anywhere under the window, so the searched word only needs
		// to appear somewhere.
		assertTrue(YellowHost.texts(list.getWindow().getDecorView()).contains("행복"));
	}

	@Test
	public void recentSearchDeleteAfterTurningThePhoneTicksAndDeletesItsOwnRows() throws Exception {
		// Three words are stored straight into the search table before the screen opens.
		SearchDBManager stored = new SearchDBManager(RuntimeEnvironment.getApplication());
		for (String word : new String[] { "행복", "김밥", "약국" }) stored.insertDB(word, "2024.05.01");
		YellowHost h = YellowHost.open();
		RoboMenu menu = new RoboMenu(h.yellow);
		h.yellow.onPrepareOptionsMenu(menu);
		h.yellow.onOptionsItemSelected(menu.findItem(1));
		Activity list = Robolectric.buildActivity(RecentDelete_Activity.class, shadowOf(h.yellow).getNextStartedActivity())
				.setup().recreate().get(); // the user turns the phone on the delete screen
		ListView rows = (ListView) list.findViewById(R.id.lv_laste_search_list);
		CheckBox all = (CheckBox) list.findViewById(R.id.cb_all_select);
		shadowOf(rows).populateItems();
		// Ticking all three rows ticks the select-all box; unticking rows 1 and 2 clears it and
		// leaves only row 0 ticked.
		for (int i = 0; i < 3; i++) rows.getChildAt(i).findViewById(R.id.cb_delete_check).performClick();
		assertTrue(all.isChecked());

		rows.getChildAt(1).findViewById(R.id.cb_delete_check).performClick();
		rows.getChildAt(2).findViewById(R.id.cb_delete_check).performClick();
		assertFalse(all.isChecked());
		list.findViewById(R.id.lay_delete).performClick();
		assertTrue(list.isFinishing());
		Cursor left = stored.selectDataCursor();
		// Deleting removes just the ticked row, so two of the three stored words remain.
		assertEquals(2, left.getCount());
		left.moveToFirst();
		assertEquals("김밥", left.getString(left.getColumnIndex("_name")));
	}

	@Test
	public void aOneLetterWordIsNotSearched() throws Exception {
		YellowHost h = YellowHost.open();
		// A single letter is refused: the too-short image shows and no list is shown.
		h.search("김");

		assertEquals(View.VISIBLE, h.view(R.id.img_search_word_too_short).getVisibility());
		assertEquals(View.GONE, h.view(R.id.lay_listview).getVisibility());
	}

	@Test
	public void tabsAfterAnEmptyResultShowTheRegisterView() throws Exception {
		YellowHost h = YellowHost.open();
		h.search("골목떡볶이");
		YellowHost.waitFor(() -> h.view(R.id.btn_register).getVisibility() == View.VISIBLE);
		// Switching to tab1 and back to tab3 after an empty result must show the no-result view
		// again.
		h.view(R.id.tab1).performClick();
		h.view(R.id.tab3).performClick();
		YellowHost.idle();
		assertEquals(View.VISIBLE, h.view(R.id.lay_search_result_none).getVisibility());
	}

	@Test
	public void scrollingToTheLastRowLoadsTheNextPage() throws Exception {
		// Thirty-one matching shops are registered through OSG first, each call required to
		// succeed, so the search has one more than a page.
		for (int i = 1; i <= 31; i++) {
			assertTrue(new com.fenvario.SmartDial.OSG("01012345678").user_poi_add("골목분식 " + i + "호점", "서울 마포구 서교동 " + i).success);
		}
		YellowHost h = YellowHost.open();
		h.search("골목분식");
		ListView list = results(h);
		// The first page holds 30 rows.
		assertEquals(30, list.getAdapter().getCount());

		// Selecting row 29, the last, and laying the rows out reaches the list's end, which
		// requests the next page.
		list.setSelection(29);
		shadowOf(list).populateItems();

		// The next page appends the thirty-first shop at index 30.
		YellowHost.waitFor(() -> list.getAdapter().getCount() == 31);
		assertEquals("골목분식 31호점", ((Yellow) list.getAdapter().getItem(30)).getName());
	}
}
