/*
 * Runs the friend-invite settings screen inside a host Activity that it does not own. onCreate
 * stores the host, and onResume records the scene in SettingMain_Activity, inflates the layout,
 * themes each view through ResourceFactory and attaches click handlers. There are three invite
 * rows: SMS opens the friend list, while Facebook and Twitter each check for a stored session and
 * open either the compose screen or the login flow. onBackPressed gives the same host back to the
 * main settings screen, and onCreate must run before either of the other two methods.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.yellowbook.SmartDial_FriendList;
import com.fenvario.util.Util;
import com.jalvito.sns.facebook.lib.DialogError;
import com.jalvito.sns.facebook.lib.Facebook;
import com.jalvito.sns.facebook.lib.FacebookError;
import com.jalvito.sns.facebook.lib.SessionEvents;
import com.jalvito.sns.twitter.lib.TwitterLib;

// SmartDial 친구 추천 화면 클래스
public class SettingRecomFriend {
	
	/**
	 * Host activity used for every view lookup, theme lookup and intent. It is null until onCreate
	 * runs, so calling onResume or onBackPressed first would fail on the first access.
	 */
	private Activity mContext;
	
	private LinearLayout BG; //배경
	
	
	// 테마 별 리소스 가져오기
	private ResourceFactory rFactory;

	/**
	 * Only keeps the host; all views are built later, in onResume.
	 */
	public void onCreate(Activity superActivity) {
		mContext = superActivity;
	}

	public void onResume() {
		
		// 상태 저장을 위한
		SettingMain_Activity.sceneMode = SettingMain_Activity.SceneMode.RecomFriend;

		// Replaces the host's whole content, so every findViewById below resolves inside this
		// layout. Each resume inflates fresh views, which is why the listeners are attached here
		// and not in onCreate.
		mContext.setContentView(R.layout.main_friend_notice);
		
		// 테마 별 리소스 가져오기
		rFactory = ResourceFactory.getInstance(mContext);
		
		BG = (LinearLayout) mContext.findViewById(R.id.bg);
		// 배경설정
		Util.setBackgroundTheme(mContext, BG);

		LinearLayout lay_introduce_friend = (LinearLayout) mContext.findViewById(R.id.lay_introduce_friend);
		// Drawables and colours are fetched by string key from the theme-specific factory, so the
		// same key can give different art for each theme.
		lay_introduce_friend.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_introduce_friend = (TextView) mContext.findViewById(R.id.tv_introduce_friend);
		tv_introduce_friend.setTextColor(rFactory.getResourceColor("title_color"));
		
		LinearLayout layout = (LinearLayout) mContext.findViewById(R.id.lay_introduce_friend);

		ImageView img_introuce_friend_notice = (ImageView) mContext.findViewById(R.id.img_introuce_friend_notice);
		img_introuce_friend_notice.setBackgroundDrawable(rFactory.getDrawable("icon_alert"));
		
		TextView tv_introuce_friend_notice = (TextView) mContext.findViewById(R.id.tv_introuce_friend_notice);
		tv_introuce_friend_notice.setTextColor(rFactory.getResourceColor("text_intro_color"));
		
		ImageView img_line = (ImageView) mContext.findViewById(R.id.img_line);
		img_line.setBackgroundDrawable(rFactory.getDrawable("splitline"));		
		
		LinearLayout layout1 = (LinearLayout) mContext.findViewById(R.id.lay_introuce_friend_select);

		TextView tv_introduce_firend_select_title = (TextView) mContext.findViewById(R.id.tv_introduce_firend_select_title);
		tv_introduce_firend_select_title.setTextColor(rFactory.getColor("text_color"));
		
		//sendSms
		LinearLayout lay_introduce_sms = (LinearLayout) mContext.findViewById(R.id.lay_introduce_sms);
		lay_introduce_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SMS row is the only path that uses the friend list, and it tells that screen
				// which send mode to use through the sendType extra set to sendSms.
				Intent intent = new Intent(mContext, SmartDial_FriendList.class);
				intent.putExtra("sendType", "sendSms");
				mContext.startActivity(intent);
			}
		});
		
		ImageView img_introduce_sms_icon = (ImageView) mContext.findViewById(R.id.img_introduce_sms_icon);
		img_introduce_sms_icon.setImageDrawable(rFactory.getDrawable("btn_icon_sms"));
		
		TextView tv_introduce_sms_text = (TextView) mContext.findViewById(R.id.tv_introduce_sms_text);
		tv_introduce_sms_text.setTextColor(rFactory.getResourceColor("white_color"));
		
		//sns Facebook
		LinearLayout lay_introduce_facebook = (LinearLayout) mContext.findViewById(R.id.lay_introduce_facebook);
		lay_introduce_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Facebook object is built on every tap and asked whether its session is
				// valid. A valid session goes straight to the compose screen. Otherwise
				// authorization starts with two permissions, and the outcome arrives in
				// LoginDialogListener rather than in this method.
				Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID", mContext);
				if (facebook.isSessionValid()) {
					Intent intent = new Intent(mContext, SettingRecomFaceBook.class);
					mContext.startActivity(intent);
				} else {
					String[] mPermissions = { "offline_access", "publish_stream" };
					facebook.authorize(mContext, mPermissions, new LoginDialogListener());
				}
			}
		});
		
		ImageView img_introduce_facebook_icon = (ImageView) mContext.findViewById(R.id.img_introduce_facebook_icon);
		img_introduce_facebook_icon.setImageDrawable(rFactory.getDrawable("btn_icon_facebook"));
		
		TextView tv_introduce_facebook_text = (TextView) mContext.findViewById(R.id.tv_introduce_facebook_text);
		tv_introduce_facebook_text.setTextColor(rFactory.getResourceColor("white_color"));
		
		//sns Twitter
		LinearLayout lay_introduce_twitter = (LinearLayout) mContext.findViewById(R.id.lay_introduce_twitter);
		lay_introduce_twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a valid Twitter session the user goes to SettingTwitterLogin, which
				// itself opens SettingRecomTwitter once the token is saved.
				TwitterLib tLib = new TwitterLib(mContext);
				if (tLib.isSessionValid()) {
					Intent intent = new Intent(mContext, SettingRecomTwitter.class);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, SettingTwitterLogin.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		ImageView img_introduce_twitter_icon = (ImageView) mContext.findViewById(R.id.img_introduce_twitter_icon);
		img_introduce_twitter_icon.setImageDrawable(rFactory.getDrawable("btn_icon_twitter"));
		
		TextView tv_introduce_twitter_text = (TextView) mContext.findViewById(R.id.tv_introduce_twitter_text);
		tv_introduce_twitter_text.setTextColor(rFactory.getResourceColor("white_color"));

	}

	/**
	 * Rebuilds the main settings screen on the same host, calling onCreate before onResume, the
	 * order this class's own lifecycle also needs.
	 */
	public void onBackPressed() {
		SettingMain_Activity.smartDial_Setting.onCreate(mContext);
		SettingMain_Activity.smartDial_Setting.onResume();
	}

	// Facebook 연동관련
	private final class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * Each dialog outcome is forwarded to SessionEvents: completion reports success, while
		 * both error types and a cancel report a login error, with the cancel case using a fixed
		 * message.
		 */
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}
}
