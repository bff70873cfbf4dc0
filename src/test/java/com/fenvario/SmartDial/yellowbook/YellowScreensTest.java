/*
 * Checks the yellow-book tab's features around search against the local server: suggestions while
 * typing, the banner, the my-list slots and the listing-request form. YellowHost.open builds the
 * screen and view finds views in it. Work that completes later is awaited with YellowHost.waitFor,
 * and YellowHost.idle runs before state is read. Server log entries confirm what each action sent,
 * and YellowHost.close runs after every test.
 */
package com.fenvario.SmartDial.yellowbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Yellow-book parts around the search: suggestions, banner, my list, the listing request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class YellowScreensTest {

	/**
	 * Runs the local server for each test; its log records banner hits and listing requests.
	 */
	@Rule
	public final RunningServer server = new RunningServer();

	/**
	 * Runs after every test, passing or failing, so the host opened by one test does not carry
	 * into the next.
	 */
	@After
	public void stopBanner() {
		YellowHost.close();
	}

	@Test
	public void suggestionsWhileTypingAndATappedOneIsSearched() throws Exception {
		YellowHost h = YellowHost.open();
		EditText box = (EditText) h.view(R.id.et_yellow_search);
		// The box is clicked before text is set; suggestions then fill the list that is the first
		// child of the autocomplete_arr frame.
		box.performClick();
		box.setText("행복");
		View frame = h.view(R.id.autocomplete_arr);
		ListView list = (ListView) ((android.view.ViewGroup) frame).getChildAt(0);
		// The suggestion adapter is set only once the server has answered.
		YellowHost.waitFor(() -> list.getAdapter() != null);

		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals("행복김밥 강남역점", list.getAdapter().getItem(0));
		assertEquals("행복세탁소", list.getAdapter().getItem(1));

		// A tapped suggestion is searched.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Tapping a suggestion hides the suggestion frame and runs a search for that word.
		assertEquals(View.GONE, frame.getVisibility());
		ListView found = (ListView) h.view(R.id.yellow_list1);
		YellowHost.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		assertEquals("행복세탁소", ((Yellow) found.getAdapter().getItem(0)).getName());
	}

	@Test
	public void bannerTapRecordsTheHitAndOpensTheProductLink() throws Exception {
		YellowHost h = YellowHost.open();
		ImageView banner = (ImageView) h.view(R.id.banner);
		// The banner image arrives from the server, so the click waits until the ImageView has a
		// drawable.
		YellowHost.waitFor(() -> banner.getDrawable() != null);

		banner.performClick();

		// The hit is logged as "banner 0001 type 2"; the view intent is read only after that entry
		// appears.
		YellowHost.waitFor(() -> server.get().log().stream().anyMatch(e -> e.startsWith("banner 0001 type 2")));
		Intent link = shadowOf(h.yellow).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://m.store.example/coupon/0001", link.getDataString());
	}

	@Test
	public void myListSlotStoresTheChosenKindAndEditModeRemovesIt() throws Exception {
		YellowHost h = YellowHost.open();
		// The first my-list slot: its add button opens a category dialog, and favorite_btn_01
		// opens a second dialog listing kinds in that category.
		View slot = h.view(R.id.sv_favorite_my_list).findViewById(R.id.search_icon_1);
		slot.findViewById(R.id.img_search_add_button).performClick();
		Dialog categories = ShadowDialog.getLatestDialog();
		categories.findViewById(R.id.favorite_btn_01).performClick(); // food
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_favorite_select);
		shadowOf(kinds).populateItems();
		// Row 1's add button picks that kind; the rows need populateItems first so getChildAt
		// returns them.
		kinds.getChildAt(1).findViewById(R.id.btn_favorite_detail_item_add).performClick(); // chicken
		YellowHost.idle();

		// Picking a kind closes the category dialog as well as the kind list.
		assertFalse(categories.isShowing());
		assertEquals("치킨", ((TextView) slot.findViewById(R.id.tv_search_icon_title)).getText().toString());
		// A filled slot searches its word.
		slot.performClick();
		assertEquals("치킨", ((EditText) h.view(R.id.et_yellow_search)).getText().toString());
		ListView found = (ListView) h.view(R.id.yellow_list1);
		YellowHost.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		// Going back leaves the results page so the menu shows the my-list edit item.
		h.yellow.onBackPressed();

		// The menu's edit item slides to my list in edit mode; the slot's remove button empties it.
		RoboMenu menu = new RoboMenu(h.yellow);
		h.yellow.onPrepareOptionsMenu(menu);
		// Menu item id 3 is the edit item; in edit mode the right arrow is enabled and the left
		// one disabled.
		h.yellow.onOptionsItemSelected(menu.findItem(3));
		assertTrue(h.view(R.id.img_right_signal).isEnabled());
		assertFalse(h.view(R.id.img_left_signal).isEnabled());
		slot.findViewById(R.id.img_search_remove_button).performClick();
		// button1 is the dialog's positive button, confirming the removal.
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOn(android.R.id.button1);
		YellowHost.idle();
		// The add button showing again means the slot is empty.
		assertEquals(View.VISIBLE, slot.findViewById(R.id.img_search_add_button).getVisibility());
	}

	@Test
	public void menuRequestsAListingWithTheFormsFields() throws Exception {
		YellowHost h = YellowHost.open();
		RoboMenu menu = new RoboMenu(h.yellow);
		h.yellow.onPrepareOptionsMenu(menu);
		// Menu item id 2 is the listing request; its title is checked as shown in the Korean
		// locale.
		MenuItem request = menu.findItem(2);
		assertEquals("스마트다이얼 등록신청", request.getTitle().toString());
		h.yellow.onOptionsItemSelected(request);
		Intent started = shadowOf(h.yellow).getNextStartedActivity();
		assertEquals(YellowAdd_Activity.class.getName(), started.getComponent().getClassName());

		Activity form = Robolectric.buildActivity(YellowAdd_Activity.class, started).setup().get();
		((EditText) form.findViewById(R.id.et_shop_name)).setText("골목떡볶이");
		((EditText) form.findViewById(R.id.et_shop_address)).setText("서울 마포구 서교동 1");
		((EditText) form.findViewById(R.id.et_shop_number)).setText("02-3322-1100");
		((EditText) form.findViewById(R.id.et_shop_memo)).setText("저녁만 영업");
		form.findViewById(R.id.lay_send_application_form).performClick();

		// The server logs the request with name, address and number joined by " / ", so this
		// substring proves all three fields were sent.
		YellowHost.waitFor(() -> server.get().log().stream().anyMatch(e -> e.contains("골목떡볶이 / 서울 마포구 서교동 1 / 02-3322-1100")), server.get().log());
	}

	@Test
	public void aListingRequestThatFailsIsNotConfirmed() throws Exception {
		YellowHost.open();
		// The form is built with no intent, opened straight rather than from the menu.
		Activity form = Robolectric.buildActivity(YellowAdd_Activity.class).setup().get();
		((EditText) form.findViewById(R.id.et_shop_name)).setText("골목떡볶이");
		((EditText) form.findViewById(R.id.et_shop_address)).setText("서울 마포구 서교동 1");
		((EditText) form.findViewById(R.id.et_shop_number)).setText("02-3322-1100");
		((EditText) form.findViewById(R.id.et_shop_memo)).setText("저녁만 영업");
		System.setProperty("smartdial.server", "127.0.0.2"); // nothing answers there; the rule puts it back
		form.findViewById(R.id.lay_send_application_form).performClick();

		// The click shows a sending dialog; the test waits until it closes after the request
		// fails.
		Dialog sending = ShadowDialog.getLatestDialog();
		YellowHost.waitFor(() -> !sending.isShowing());
		YellowHost.idle();
		// After the failure no dialog is left showing and the form stays open, so no confirmation
		// took place.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(form.isFinishing());
	}
}
