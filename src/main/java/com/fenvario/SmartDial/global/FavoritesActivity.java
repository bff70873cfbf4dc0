/*
 * Forwards its lifecycle, result, menu and back calls to one of two scene objects kept in
 * PhoneMain_Activity's static fields. favoriteDetail gets them while sceneMode is FavoriteDetail;
 * otherwise favoritesMain_List_Grid_Ver does. onResume creates the list scene if it is absent and
 * attaches it to this activity before resuming it. The other handlers check the list scene for
 * null because it exists only after a resume.
 */
package com.fenvario.SmartDial.global;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvario.SmartDial.FavoriteMain_List_Grid_Ver;
import com.fenvario.SmartDial.phone.PhoneMain_Activity;
import com.fenvario.SmartDial.phone.PhoneMain_Activity.SceneMode;
import com.fenvario.util.Util;

/**
 * Second tab outside Korea: the favourites screen (short dials and shop favourites) and its detail
 * scene, hosted the way PhoneMain_Activity hosts its scenes. The scene objects are
 * PhoneMain_Activity's static fields, through which the list and its detail switch to each other;
 * sceneMode picks the one that receives lifecycle, menu and back calls.
 */
public class FavoritesActivity extends Activity {

	/**
	 * The list is attached to this activity again on every resume: the phone tab can show the
	 * same object in between, as it re-attaches its call log the same way.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Util.DevLog("FavoritesActivity.java / onResume()");

		// The field is static, so one list object outlives this activity and is shared with the
		// phone tab.
		if (PhoneMain_Activity.favoritesMain_List_Grid_Ver == null)
			PhoneMain_Activity.favoritesMain_List_Grid_Ver = new FavoriteMain_List_Grid_Ver();
		// onCreate(this) binds the existing object to this activity before onResume runs on it.
		PhoneMain_Activity.favoritesMain_List_Grid_Ver.onCreate(this);
		PhoneMain_Activity.favoritesMain_List_Grid_Ver.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (PhoneMain_Activity.sceneMode == SceneMode.FavoriteDetail) {
			PhoneMain_Activity.favoriteDetail.onPause();
		} else if (PhoneMain_Activity.favoritesMain_List_Grid_Ver != null) {
			PhoneMain_Activity.favoritesMain_List_Grid_Ver.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (PhoneMain_Activity.sceneMode == SceneMode.FavoriteDetail) {
			PhoneMain_Activity.favoriteDetail.onDestroy();
		} else if (PhoneMain_Activity.favoritesMain_List_Grid_Ver != null) {
			PhoneMain_Activity.favoritesMain_List_Grid_Ver.onDestroy();
		}
	}

	/**
	 * Request 2 is the short-dial picker the list starts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns the slot in "no", and the contact in "id" and "phone"; any other
		// request or a cancel is ignored.
		if (requestCode == 2 && resultCode == RESULT_OK && PhoneMain_Activity.favoritesMain_List_Grid_Ver != null) {
			PhoneMain_Activity.favoritesMain_List_Grid_Ver.addShortDial(data.getStringExtra("no"), data.getStringExtra("id"), data.getStringExtra("phone"));
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (PhoneMain_Activity.sceneMode == SceneMode.FavoriteDetail) {
			// The scene hands back the menu it prepared, and that menu is then passed to the
			// default handling.
			menu = PhoneMain_Activity.favoriteDetail.onPrepareOptionsMenu(menu);
		} else if (PhoneMain_Activity.favoritesMain_List_Grid_Ver != null) {
			menu = PhoneMain_Activity.favoritesMain_List_Grid_Ver.onPrepareOptionsMenu(menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (PhoneMain_Activity.sceneMode == SceneMode.FavoriteDetail) {
			// As with the menu, the scene hands back the item, which then goes to the default
			// handling.
			item = PhoneMain_Activity.favoriteDetail.onOptionsItemSelected(item);
		} else if (PhoneMain_Activity.favoritesMain_List_Grid_Ver != null) {
			item = PhoneMain_Activity.favoritesMain_List_Grid_Ver.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The detail goes back to the list. The list's own back leads to the call log, which lives on
	 * the phone tab, so here back leaves as on the other tabs.
	 */
	@Override
	public void onBackPressed() {
		if (PhoneMain_Activity.sceneMode == SceneMode.FavoriteDetail) {
			PhoneMain_Activity.favoriteDetail.onBackPressed();
		} else {
			// The default back action finishes this activity.
			super.onBackPressed();
		}
	}
}
