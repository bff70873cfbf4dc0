/*
 * Shows the summed durations of incoming calls, outgoing calls and both together, each as an hours
 * : minutes : seconds string. On every resume, setInit looks up the views and applies theme
 * backgrounds and colours from ResourceFactory. Each total is then computed by querying the call
 * log and adding up the duration column of every matching row. setInit uses the ResourceFactory
 * instance, so it needs onCreate to have run first.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class PhoneCallTimeActivity extends Activity{
	private TextView outCall = null;
	private TextView inCall = null;
	private TextView allCall = null;
	
	private LinearLayout BG;
	private LinearLayout title_ll;
	private TextView title;
	private LinearLayout subll1, subll2, subll3;
	private TextView subtitle1, subtitle2, subtitle3;
	private TextView voicecall1, voicecall2, voicecall3;
	
	private ResourceFactory rFactory;
	
	/**
	 * Duration is at index 0, which the summing loops read.
	 */
	final static String[] CALL_LOG_PROJECTION = new String[] {
			android.provider.CallLog.Calls.DURATION,
			android.provider.CallLog.Calls.TYPE,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_calltime);
		
		rFactory = ResourceFactory.getInstance(this);
	}
	
	/**
	 * Recomputes all three totals each time the screen comes back to the foreground, so calls made
	 * in the meantime are counted.
	 */
	protected void onResume() {
		super.onResume();
		
		setInit();
		
		outCall.setText(getDateString(getOutCallTime()));
		inCall.setText(getDateString(getInCallTime()));
		allCall.setText(getDateString(getAllCallTime()));
	}
	
	
	/**
	 * 	=> 00:00:00
	 */
	private String getDateString(long second){
		// Splits seconds into three fields, each zero-padded below 10: 3725 gives "01 : 02 : 05".
		// Hours do not wrap at 24, so 90000 gives "25 : 00 : 00", and 360000 or more gives a
		// three-digit hour.
		String ss = "", mm = "", hh = "";
		if(second%60 < 10){
			ss = "0" + String.valueOf(second%60);
		}else{
			ss = String.valueOf(second%60) ;
		}
		if((second/60)%60 < 10){
			mm = "0" + String.valueOf((second/60)%60);
		}else{
			mm = String.valueOf((second/60)%60) ;
		}
		if((second/60)/60 < 10){
			hh = "0" + String.valueOf((second/60)/60);
		}else{
			hh = String.valueOf((second/60)/60) ;
		}
		String mDate = hh + " : " + mm + " : " + ss; 
		return mDate;
	}
	
	/**
	 * Must run before the setText calls in onResume, which use the view fields it assigns. It also
	 * reapplies the background and theme colours on every resume.
	 */
	private void setInit(){
		// xml view init
		outCall = (TextView) findViewById(R.id.outcall);
		inCall = (TextView) findViewById(R.id.incall);
		allCall = (TextView) findViewById(R.id.allcall);
		title_ll = (LinearLayout) findViewById(R.id.title_ll);
		title = (TextView) findViewById(R.id.title);
		subll1 = (LinearLayout) findViewById(R.id.sub_title_ll1);
		subll2 = (LinearLayout) findViewById(R.id.sub_title_ll2);
		subll3 = (LinearLayout) findViewById(R.id.sub_title_ll3);
		subtitle1 = (TextView) findViewById(R.id.sub_title_1);
		subtitle2 = (TextView) findViewById(R.id.sub_title_2);
		subtitle3 = (TextView) findViewById(R.id.sub_title_3);
		voicecall1 = (TextView) findViewById(R.id.voice_call1);
		voicecall2 = (TextView) findViewById(R.id.voice_call2);
		voicecall3 = (TextView) findViewById(R.id.voice_call3);
		BG = (LinearLayout) findViewById(R.id.bg);
		
		// Background 설정
		Util.setBackgroundTheme(getApplicationContext(), BG);
		
		// setTheme
		title_ll.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		title.setTextColor(rFactory.getResourceColor("title_color"));
		
		subll1.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		subll2.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		subll3.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		
		subtitle1.setTextColor(rFactory.getResourceColor("sub_title_color"));
		subtitle2.setTextColor(rFactory.getResourceColor("sub_title_color"));
		subtitle3.setTextColor(rFactory.getResourceColor("sub_title_color"));
		
		voicecall1.setTextColor(rFactory.getResourceColor("list_text_big_color"));
		voicecall2.setTextColor(rFactory.getResourceColor("list_text_big_color"));
		voicecall3.setTextColor(rFactory.getResourceColor("list_text_big_color"));
		
		outCall.setTextColor(rFactory.getResourceColor("list_text_small_color"));
		inCall.setTextColor(rFactory.getResourceColor("list_text_small_color"));
		allCall.setTextColor(rFactory.getResourceColor("list_text_small_color"));
	}
	
	/**
	 * 수신 통화 시간 합계 뽑기
	 * type = 1 => 수신, type = 2 => 발신
	 */
	private long getInCallTime(){
		long returnCallTime;
		// 수신전화 따로보기
		returnCallTime = 0;
		// Matches only rows whose type equals the incoming constant. The sort order does not
		// change the sum.
		Cursor phonesCursor = getContentResolver().query(
				CallLog.Calls.CONTENT_URI,CALL_LOG_PROJECTION
				,"(type = " + CallLog.Calls.INCOMING_TYPE + " )",null,android.provider.CallLog.Calls.DEFAULT_SORT_ORDER);

		// moveToNext from the starting position visits every row, and an empty result leaves the
		// total at 0.
		while(phonesCursor.moveToNext()){
			returnCallTime += phonesCursor.getLong(0);
		}
		phonesCursor.close();
		
		return returnCallTime;		
	}
	
	/**
	 * 발신 통화 시간 합계 뽑기
	 * type = 1 => 수신, type = 2 => 발신
	 */
	private long getOutCallTime(){
		long returnCallTime;
		// 발신전화 따로보기
		returnCallTime = 0;
		Cursor phonesCursor = getContentResolver().query(
				CallLog.Calls.CONTENT_URI,CALL_LOG_PROJECTION
				,"(type = " + CallLog.Calls.OUTGOING_TYPE + " )",null,android.provider.CallLog.Calls.DEFAULT_SORT_ORDER);
		while(phonesCursor.moveToNext()){
			returnCallTime += phonesCursor.getLong(0);
		}
		phonesCursor.close();
		return returnCallTime;
	}
	
	/**
	 * allcall = incall + outcall
	 */
	private long getAllCallTime(){
		long returnCallTime = 0;
		// Runs both queries again, so the total counts incoming plus outgoing only; missed calls
		// and other types add nothing.
		return returnCallTime = getInCallTime() + getOutCallTime();
	}

}
