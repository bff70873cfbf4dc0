/*
 * Shows one title and body in the host Activity, styled from theme resources. The type string
 * given to onCreate decides the back action: "1" returns to the notice list using its cache, "2"
 * to the info list, and "3" finishes the Activity.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class SmartDial_Setting_Detail {
	private Activity mContext;
	private ResourceFactory rFactory;
	/**
	 * Starts empty, and any value other than "1", "2" or "3" makes onBackPressed do nothing.
	 */
	private String type = "";
	
	private LinearLayout BG;
		
	public SmartDial_Setting_Detail() {
		
	}

	/**
	 * The title and body are shown exactly as passed, for example a notice's getTitle and getBody.
	 */
	public void onCreate(Activity superActivity, String title, String body, String type) {
		mContext = superActivity;
		mContext.setContentView(R.layout.main_setting_detail);
		rFactory  = ResourceFactory.getInstance(mContext);
		this.type = type;
		
    	BG = (LinearLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

    	LinearLayout lay_setting_title = (LinearLayout) mContext.findViewById(R.id.lay_setting_title);
    	lay_setting_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
    	TextView tv_notice_detail_title = (TextView) mContext.findViewById(R.id.tv_notice_detail_title);
    	tv_notice_detail_title.setTextColor(rFactory.getResourceColor("title_color"));
    	tv_notice_detail_title.setText(title);
		
    	TextView tv_notice_detail_body = (TextView) mContext.findViewById(R.id.tv_notice_detail_body);
    	tv_notice_detail_body.setTextColor(rFactory.getResourceColor("text_color"));
    	tv_notice_detail_body.setText(body);
    	
	}
	
	public void onResume(){
		SettingMain_Activity.sceneMode = SettingMain_Activity.SceneMode.Detail;
	}
	
	public void onBackPressed() {
		if(type.equals("1")){
			// Passing false lets the notice screen show its cached result instead of requesting
			// again.
			SettingMain_Activity.smartDial_Notice.onCreate(mContext, false);
			SettingMain_Activity.smartDial_Notice.onResume();
		}else if(type.equals("2")){
			SettingMain_Activity.smartDial_Info.onCreate(mContext);
			SettingMain_Activity.smartDial_Info.onResume();
		}else if(type.equals("3")){
			mContext.finish();
		}
		
	}
	
}
