/*
 * Hosts the settings screens, which are plain objects that draw into this one activity, with each
 * held in a static field. The static sceneMode tells lifecycle calls and back presses which screen
 * to send them to. Screens change sceneMode themselves; SettingFavoriteSync sets Sync, for
 * example. Intent extras open the Detail screen directly. onActivityResult with result code 1
 * opens the favourites sync page.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.fenvario.util.UpdateUtil;
import com.fenvario.util.Util;

public class SettingMain_Activity extends Activity {
	public static enum SceneMode {
			Setting, Notice, INFO, Detail, RecomFriend, Sync
	};
	
	/**
	 * Static, so it is shared by every instance of this activity and read by the screen objects.
	 */
	public static SceneMode sceneMode = SceneMode.Setting;
	public static boolean SPAM_REGIST = false;

	public static SmartDial_Setting smartDial_Setting;
	public static SmartDial_Notice smartDial_Notice;
	public static SmartDial_Info smartDial_Info;
	public static SmartDial_Setting_Detail smartDial_Setting_Detail;
	public static SettingRecomFriend settingRecomFriend;
	public static SettingFavoriteSync settingFavoriteSync;

	// The activity that last resumed and bound the static screens.
	private static SettingMain_Activity resumedActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new settings tab opens on the settings page, whatever scene an earlier one was left in.
		sceneMode = SceneMode.Setting;
	}
	
	protected void onResume() {
		super.onResume();
		resumedActivity = this;

		Intent i = getIntent();

		// Extras are checked on every resume, so an intent that carries them shows Detail each
		// time, built from the "title" and "body" strings.
		if(i.getExtras() != null) {
			Bundle b = i.getExtras();
			
			String title = b.getString("title");
			String body = b.getString("body");
			
			sceneMode = SceneMode.Detail;
			
			smartDial_Setting_Detail = new SmartDial_Setting_Detail();
			
			smartDial_Setting_Detail.onCreate(this, title, body, "3");
			smartDial_Setting_Detail.onResume();
		} else {
			// The favourites sync page that onActivityResult has just opened is drawn again below
			// (a result arrives before onResume); every other scene goes back to the settings page.
			if(sceneMode != SceneMode.Sync) sceneMode = SceneMode.Setting;
			Util.DevLog("SettingMain_Activity.java / onCreate()");

			if(smartDial_Setting == null) {
				smartDial_Setting = new SmartDial_Setting();
			}
			
			// Rebinds the settings screen to this activity on every resume, even when another
			// scene is then drawn.
			smartDial_Setting.onCreate(this);
			if(sceneMode == SceneMode.Setting) {
				smartDial_Setting.onResume();
			}else if(sceneMode == SceneMode.INFO) {
				smartDial_Info.onResume();
			}else if(sceneMode == SceneMode.Notice) {
				smartDial_Notice.onResume();
			}else if(sceneMode == SceneMode.Detail) {
				smartDial_Setting_Detail.onResume();
			}else if(sceneMode == SceneMode.RecomFriend) {
				if(settingRecomFriend != null)
					settingRecomFriend.onResume();
			} else if(sceneMode == SceneMode.Sync) {
				if(settingFavoriteSync != null)
					settingFavoriteSync.onResume();
			}

			// The update popup shows at most once, because the flag is cleared right after.
			if (UpdateUtil.isPrevPhone)
				UpdateUtil.showUpdatePopup(this);
			UpdateUtil.isPrevPhone = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if(sceneMode == SceneMode.Setting) {
			
		} else if(sceneMode == SceneMode.INFO) {
			
		} else if(sceneMode == SceneMode.Notice) {
			
		} else if(sceneMode == SceneMode.Detail) {
			
		} else if(sceneMode == SceneMode.RecomFriend) {
			
		} else if(sceneMode == SceneMode.Sync) {
			
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		if(sceneMode == SceneMode.Setting) {
			
		} else if(sceneMode == SceneMode.INFO) {
			
		} else if(sceneMode == SceneMode.Notice) {
			
		} else if(sceneMode == SceneMode.Detail) {
			
		} else if(sceneMode == SceneMode.RecomFriend) {
			
		} else if(sceneMode == SceneMode.Sync) {
			
		}

		// Clearing the statics means the next launch builds the screens again. onResume and
		// onActivityResult create them when they are null. Only the activity that last resumed
		// clears them, so another instance still showing keeps its screens.
		if (resumedActivity == this) {
			resumedActivity = null;
			smartDial_Setting = null;
			smartDial_Notice = null;
			smartDial_Info = null;
			smartDial_Setting_Detail = null;
			settingRecomFriend = null;
			settingFavoriteSync = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		if(sceneMode == SceneMode.Setting) {

		} else if(sceneMode == SceneMode.INFO) {

		} else if(sceneMode == SceneMode.Notice) {

		} else if(sceneMode == SceneMode.Detail) {

		} else if(sceneMode == SceneMode.RecomFriend) {

		} else if(sceneMode == SceneMode.Sync) {

		}

		return super.onCreateDialog(id);
	}
	
	/**
	 * Passes the back press to the current scene's object instead of finishing the activity.
	 */
	public void onBackPressed() {
		if(sceneMode == SceneMode.Setting) {
			smartDial_Setting.onBackPressed();
		} else if(sceneMode == SceneMode.INFO) {
			smartDial_Info.onBackPressed();
		} else if(sceneMode == SceneMode.Notice) {
			smartDial_Notice.onBackPressed();
		} else if(sceneMode == SceneMode.Detail) {
			smartDial_Setting_Detail.onBackPressed();
		} else if(sceneMode == SceneMode.RecomFriend) {
			settingRecomFriend.onBackPressed();
		} else if(sceneMode == SceneMode.Sync) {
			settingFavoriteSync.onBackPressed();
		}
	}

	/**
	 * Checks the result code, not the request code: result 1 opens the sync page and rebinds the
	 * reused object to this activity.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			sceneMode = SceneMode.Sync;
			if(settingFavoriteSync == null) {
				settingFavoriteSync = new SettingFavoriteSync();
			}
			settingFavoriteSync.onCreate(this);
			settingFavoriteSync.onResume();
		}
	}
}
