/*
 * Tests the favourites scene's sub-tabs. The first test checks that the index of the last sub-tab
 * shown is kept in the "favorite_tab" preferences and applied when the scene reopens. The second
 * test runs under an English locale, where the yellow-book tab hosts FavoritesActivity and shows
 * the short-dial grid even though a shop-tab index is stored.
 */
package com.fenvario.SmartDial.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.global.FavoritesActivity;
import com.fenvario.SmartDial.util.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The favourites scene's sub-tabs: the last one shown comes back; outside Korea its own tab shows the short dials. */
public class FavoriteTabsTest extends FavoriteCase {

	@Test
	public void theSubTabLastShownIsShownAgain() {
		openFavorites();
		// With no index stored, the scene opens on the grid.
		assertEquals(View.VISIBLE, view(R.id.grid_lay).getVisibility());
		view(R.id.lay_short_shop).performClick();
		host.onBackPressed();
		// After back, the favourites scene's views are gone from host, so the short-dial tab is
		// not found.
		assertNull(view(R.id.lay_short_dial));

		view(R.id.btn_title_right).performClick();
		// Reopened, the scene shows the shop list it was left on.
		assertEquals(View.VISIBLE, view(R.id.listView).getVisibility());
		assertEquals(View.GONE, view(R.id.grid_lay).getVisibility());
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("favorite_tab", 0).getInt("tab_index", 0));
	}

	@Test
	@Config(qualifiers = "en-rUS-w360dp-h720dp")
	public void outsideKoreaTheFavouritesTabShowsTheShortDialGrid() {
		// Stores the shop tab's index 2 before the screen starts, so the grid check below shows it
		// is ignored here.
		RuntimeEnvironment.getApplication().getSharedPreferences("favorite_tab", 0).edit().putInt("tab_index", 2).commit();
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.insertDB("101", "행복치킨", "0212345678", "서울 중구 1", "");
		db.closeDB();
		// Built directly rather than through openFavorites, because this test's host is the
		// yellow-book tab.
		main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		main.getTabHost().setCurrentTab(1);
		idle();
		host = main.getLocalActivityManager().getActivity("yellowbook");

		assertEquals(FavoritesActivity.class, host.getClass());
		assertEquals(View.VISIBLE, view(R.id.grid_lay).getVisibility());
		// The grid has 12 cells while only one shop is stored.
		assertEquals(12, ((android.widget.GridView) view(R.id.gridview)).getAdapter().getCount());
		assertEquals("1", ((TextView) view(R.id.tv_short_shop_count)).getText().toString());

		// Its title button leads to the call log, as on the phone tab: here that is the phone tab.
		view(R.id.btn_title_left).performClick();
		// Tab 0 is the phone tab, which holds the call log.
		assertEquals(0, main.getTabHost().getCurrentTab());
	}
}
