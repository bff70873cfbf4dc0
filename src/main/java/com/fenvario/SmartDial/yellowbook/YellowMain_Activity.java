/*
 * Runs the yellow-book screens inside one activity by passing lifecycle, menu, dialog, back-key
 * and touch events to a helper object chosen by the static sceneMode. Search calls go to
 * yellowSearch and Detail calls to YellowItem_New; the other modes do nothing in most callbacks.
 * onCreate resets the mode to Search and builds a fresh YellowSearch bound to this activity, and
 * onDestroy clears both static helpers. Because these fields are static, whichever code changes
 * sceneMode or assigns the helpers decides where each later callback goes. onCreate also shows a
 * one-time notice tracked in "PrefSpace".
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.fenvario.SmartDial.R;
import com.fenvario.util.UpdateUtil;
import com.fenvario.util.Util;

public class YellowMain_Activity extends Activity {


	public enum SceneMode {
		Search,				// 검색 탭
		Detail,				// 업체 상세정보
		Posting,			// 포스팅등록
		Event,				// 홈페이지정보
		Info,				// 스마트폰 교체 완료 안내
		RecomFriend			// 추천친구디비
	}
	
	/**
	 * Static, so it outlives any one activity instance; onCreate sets it back to Search each time
	 * the activity is created.
	 */
	public static SceneMode sceneMode = SceneMode.Search;
	
	// 검색 탭
	public static YellowSearch yellowSearch;
	
	// 업체 상세정보
	public static YellowItem_New YellowItem_New;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.DevLog("YellowMain_Activity.java / onCreate()");
		
		sceneMode = SceneMode.Search;
		
		if(yellowSearch != null) {
			yellowSearch = null;
		}
		// A new helper is built on each creation, so yellowSearch is always bound to the current
		// activity rather than one that has been destroyed.
		yellowSearch = new YellowSearch();
		yellowSearch.onCreate(this);
		
		final SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		
		// The flag is written only from the confirm button, and the dialog cannot be cancelled.
		// The notice therefore shows again on every creation until the user presses the button
		// once.
		if(pref.getBoolean("freecall_pop",false) != true)
		{
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setTitle(getResources().getString(R.string.notice));
			alt_bld.setMessage(getResources().getString(R.string.freecall_notice))
			.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.is_confirm),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					editor.putBoolean("freecall_pop", true);
					editor.commit();
				}
			}).show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only Search and Detail have resume work; each helper is null-checked before it is
		// called.
		if(sceneMode == SceneMode.Search) {
			// 검색 탭
			if(yellowSearch != null) {
				yellowSearch.onResume();
			}
		} else if(sceneMode == SceneMode.Detail) {
			// 업체 상세정보
			if(YellowItem_New != null) {
				YellowItem_New.onResume();
			}
		} else if(sceneMode == SceneMode.Posting) {
			// 포스팅등록
		} else if(sceneMode == SceneMode.Event) {
			// 홈페이지정보
		} else if(sceneMode == SceneMode.Info) {
			// 스마트폰 교체 완료 안내
		} else if(sceneMode == SceneMode.RecomFriend) {
			// 추천친구디비
		}
		
		
		// The update popup shows at most once for each time the flag is raised, because the flag
		// is cleared on every resume whether or not it was shown.
		if(UpdateUtil.isPrevPhone){
			UpdateUtil.showUpdatePopup(this);
		}
		UpdateUtil.isPrevPhone = false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is offered to yellowSearch first, whatever the sceneMode; if it reports the
		// event as consumed, the normal view dispatch is skipped.
		if(yellowSearch.dispatchTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(sceneMode == SceneMode.Search) {
			// 검색 탭
			yellowSearch.onPause();
		} else if(sceneMode == SceneMode.Detail) {
			// 업체 상세정보
		} else if(sceneMode == SceneMode.Posting) {
			// 포스팅등록
		} else if(sceneMode == SceneMode.Event) {
			// 홈페이지정보
		} else if(sceneMode == SceneMode.Info) {
			// 스마트폰 교체 완료 안내
		} else if(sceneMode == SceneMode.RecomFriend) {
			// 추천친구디비
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sceneMode == SceneMode.Search) {
			// 검색 탭
			yellowSearch.onDestroy();
		} else if(sceneMode == SceneMode.Detail) {
			// 업체 상세정보
			if(YellowItem_New != null) {
				YellowItem_New.onDestroy();
			}
		} else if(sceneMode == SceneMode.Posting) {
			// 포스팅등록
		} else if(sceneMode == SceneMode.Event) {
			// 홈페이지정보
		} else if(sceneMode == SceneMode.Info) {
			// 스마트폰 교체 완료 안내
		} else if(sceneMode == SceneMode.RecomFriend) {
			// 추천친구디비
		}
		
		// Both static references are cleared only after the current scene's onDestroy has run, so
		// that scene can still use its helper while it tears down.
		yellowSearch = null;
		YellowItem_New = null;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The helper is called for its side effects; the Dialog returned to the framework comes
		// from super.onCreateDialog in every mode.
		if(sceneMode == SceneMode.Search) {
			// 검색 탭
			yellowSearch.onCreateDialog(id);
		} else if(sceneMode == SceneMode.Detail) {
			// 업체 상세정보
			YellowItem_New.onCreateDialog(id);
		} else if(sceneMode == SceneMode.Posting) {
			// 포스팅등록
		} else if(sceneMode == SceneMode.Event) {
			// 홈페이지정보
		} else if(sceneMode == SceneMode.Info) {
			// 스마트폰 교체 완료 안내
		} else if(sceneMode == SceneMode.RecomFriend) {
			// 추천친구디비
		}
		return super.onCreateDialog(id);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The helper returns a Menu that replaces the local reference before it reaches super.
		if(sceneMode == SceneMode.Search) {
			// 검색 탭
			menu = yellowSearch.onPrepareOptionsMenu(menu);
		} else if(sceneMode == SceneMode.Detail) {
			// 업체 상세정보
			menu = YellowItem_New.onPrepareOptionsMenu(menu);
		} else if(sceneMode == SceneMode.Posting) {
			// 포스팅등록
		} else if(sceneMode == SceneMode.Event) {
			// 홈페이지정보
		} else if(sceneMode == SceneMode.Info) {
			// 스마트폰 교체 완료 안내
		} else if(sceneMode == SceneMode.RecomFriend) {
			// 추천친구디비
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu m) {
		return super.onCreateOptionsMenu(m);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The returned item replaces the parameter, so super sees whatever item the helper hands
		// back.
		if(sceneMode == SceneMode.Search) {
			// 검색 탭
			item = yellowSearch.onOptionsItemSelected(item);
		} else if(sceneMode == SceneMode.Detail) {
			// 업체 상세정보
			item = YellowItem_New.onOptionsItemSelected(item);
		} else if(sceneMode == SceneMode.Posting) {
			// 포스팅등록
		} else if(sceneMode == SceneMode.Event) {
			// 홈페이지정보
		} else if(sceneMode == SceneMode.Info) {
			// 스마트폰 교체 완료 안내
		} else if(sceneMode == SceneMode.RecomFriend) {
			// 추천친구디비
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to the Search or Detail helper. In Posting, Event and Info mode it does
		// nothing at all, and only RecomFriend falls through to the default back handling.
		if(sceneMode == SceneMode.Search) {
			// 검색 탭
			yellowSearch.onBackPressed();
		} else if(sceneMode == SceneMode.Detail) {
			// 업체 상세정보
			YellowItem_New.onBackPressed();
		} else if(sceneMode == SceneMode.Posting) {
			// 포스팅등록
		} else if(sceneMode == SceneMode.Event) {
			// 홈페이지정보
		} else if(sceneMode == SceneMode.Info) {
			// 스마트폰 교체 완료 안내
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning false means the search UI is not started when search is requested.
		return false;
	}
	@Override
	@SuppressWarnings("deprecation")
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press of the menu key is consumed here; every other long press goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {   
        	return true;
        }
		
		return super.onKeyLongPress(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
