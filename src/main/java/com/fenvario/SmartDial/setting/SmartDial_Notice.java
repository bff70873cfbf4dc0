/*
 * Shows a notice list fetched from a remote service through ReqOsg, inside the host Activity.
 * onCreate with isNotice true always refetches. With false it reuses the cached dto when its error
 * text is blank, and otherwise refetches. The worker thread stores the result in dto, then posts
 * an empty message to noticeHandler. noticeHandler closes the progress dialog and either fills the
 * list or shows an alert that leads back to the main setting screen. Rows open the shared detail
 * screen with type "1", whose back action calls onCreate(false) so the cached list reappears
 * without a new request.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;
import com.jalvito.osg.ReqOsg;
import com.jalvito.osg.dto.NoticeDto;
import com.jalvito.osg.dto.NoticeItemDto;

import java.util.ArrayList;

public class SmartDial_Notice {
	private SettingListAdapter settingListApdater; 
	private ListView mListView;
	private Activity mContext;
	private ResourceFactory rFactory;
	private LinearLayout BG;
	private ArrayList<NoticeItemDto> arrList;
	/**
	 * Shared by three paths: the worker thread writes it, the handler reads it, and
	 * onCreate(false) treats it as a cache across visits.
	 */
	private NoticeDto dto;
	/**
	 * Created just before each fetch and dismissed by the handler whatever the outcome.
	 */
	private ProgressDialog pd;
	
	public SmartDial_Notice() {
		
	}

	public void onCreate(Activity superActivity, boolean isNotice) {
		mContext = superActivity;
		rFactory  = ResourceFactory.getInstance(mContext);
		mContext.setContentView(R.layout.main_notice);

    	BG = (LinearLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

    	LinearLayout lay_notice_title = (LinearLayout) mContext.findViewById(R.id.lay_notice_title);
    	lay_notice_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
    	TextView tv_notice_title = (TextView) mContext.findViewById(R.id.tv_notice_title);
    	tv_notice_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		if(isNotice){
			pd = new ProgressDialog(mContext);
			pd.setMessage(mContext.getResources().getString(R.string.loading));
			pd.show();
			(new Thread(noticeThread)).start();
		}else{
			// An error text of only spaces counts as success, since it is trimmed before the
			// length check.
			if(dto != null && dto.getErrMsg().trim().length()==0){
			
				setListView();
			}else{
				pd = new ProgressDialog(mContext);
				pd.setMessage(mContext.getResources().getString(R.string.loading));
				pd.show();
				(new Thread(noticeThread)).start();			
			}
		}
	}
	
	/**
	 * Reached only when dto is non-null with a blank error, so dto.getArrList() is read from a
	 * successful result.
	 */
	private void setListView(){
		
		mListView = (ListView) mContext.findViewById(R.id.lv_notice);
		arrList = dto.getArrList();

		settingListApdater = new SettingListAdapter();
		
		mListView.setAdapter(settingListApdater);
		
	}
	
	public void onResume(){
		SettingMain_Activity.sceneMode = SettingMain_Activity.SceneMode.Notice;
	}
	
	public void onBackPressed() {
		SettingMain_Activity.smartDial_Setting.onCreate(mContext);
		SettingMain_Activity.smartDial_Setting.onResume();
	}
	
	private class SettingListAdapter extends BaseAdapter {
		/**
		 * Overwritten on every getView call, so listeners must not read it later; they use the
		 * final locals below.
		 */
		private NoticeItemDto itemDto;
		
		public SettingListAdapter() {
			
		}

		@Override
		public int getCount() {
			return arrList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if( convertView == null ){
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_notice,null);
			}
			
			final RelativeLayout lay_noitce_list_row = (RelativeLayout) convertView.findViewById(R.id.lay_noitce_list_row);
			lay_noitce_list_row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
			
			final TextView tv_noitce_list_left_top = (TextView) convertView.findViewById(R.id.tv_noitce_list_left_top);
			tv_noitce_list_left_top.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			final TextView tv_noitce_list_left_bottom = (TextView) convertView.findViewById(R.id.tv_noitce_list_left_bottom);
			tv_noitce_list_left_bottom.setTextColor(rFactory.getResourceColor("list_text_small_color"));
			itemDto = arrList.get(position);
			
			// Copying into finals keeps this row's own title and body in the click listener even
			// after itemDto moves on to other rows.
			final String title = itemDto.getTitle();
			final String body = itemDto.getBody();
			
			tv_noitce_list_left_top.setText(title);
			tv_noitce_list_left_bottom.setText(body);
			
			final Button btn_notice_list_right_button = (Button) convertView.findViewById(R.id.btn_notice_list_right_button);
			btn_notice_list_right_button.setBackgroundDrawable(rFactory.getDrawable("icon_setting_arrowbtn"));
			btn_notice_list_right_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(SettingMain_Activity.smartDial_Setting_Detail == null){
						SettingMain_Activity.smartDial_Setting_Detail = new SmartDial_Setting_Detail();
					}
					// Type "1" makes the detail screen's back action call onCreate(mContext,
					// false), which reuses the cached dto.
					SettingMain_Activity.smartDial_Setting_Detail.onCreate(mContext, title, body, "1");
					SettingMain_Activity.smartDial_Setting_Detail.onResume();
				}
			});
			
			return convertView;
		}
		
	}
							  
	/**
	 * Runs the network request off the thread that owns the views; it must store dto before
	 * sending the message, because the handler reads the field, not the message.
	 */
	private Runnable noticeThread = new Runnable(){
		public void run(){
			ReqOsg reqOsg = new ReqOsg(mContext);
			dto = reqOsg.notice();
			Message imgMsg = Message.obtain(noticeHandler);
			noticeHandler.sendMessage(imgMsg);
		}
	};
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object; its callbacks then run there and may touch views.
	 */
	private Handler noticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			// A null dto gets the generic linkage-failure text, while a non-null dto with error
			// text shows that text itself.
			if(dto != null){
				if(dto.getErrMsg().trim().length()==0){
					setListView();
				}else{
					DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
							// Confirming the error leaves this screen for the main setting screen,
							// since there is no list to show.
							onBackPressed();
						}
					};
					
					AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
						ab.setMessage(dto.getErrMsg());
						ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);
						ab.show();
				}
			}else{
				DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
						onBackPressed();
					}
				};
				
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
					ab.setMessage(mContext.getResources().getString(R.string.info_fail_linkage));
					ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);
					ab.show();
			}			
		}
	};

}
