/*
 * Shows a fixed usage-terms list inside a host Activity: three title/body pairs from string
 * resources, each with an arrow button that opens the shared detail screen in the same Activity.
 * The class owns no window of its own, and onCreate swaps the host's content view. onCreate must
 * run before the adapter draws rows, because getView relies on mContext, rFactory and dataList,
 * which onCreate sets. onResume records INFO in SettingMain_Activity's static scene field, and
 * onBackPressed rebuilds the main setting screen in place.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class SmartDial_Info {
	/**
	 * Rebuilt on every onCreate, so repeated visits never stack duplicate entries; the adapter
	 * reads this list directly.
	 */
	private List<SettingListData> dataList;
	private SettingListAdapter settingListApdater; 
	private ListView mListView;
	/**
	 * Host Activity whose content view this screen replaces; every view lookup and resource read
	 * goes through it.
	 */
	private Activity mContext;
	private ResourceFactory rFactory;
	private LinearLayout BG;
	
	public SmartDial_Info() {
		
	}

	/**
	 * setContentView comes first because each findViewById below searches the layout it has just
	 * inflated.
	 */
	public void onCreate(Activity superActivity) {
		mContext = superActivity;
		mContext.setContentView(R.layout.main_notice);
		rFactory  = ResourceFactory.getInstance(mContext);
		
    	BG = (LinearLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);
		
		mListView = (ListView) mContext.findViewById(R.id.listView);
		
		// Row order is fixed: position 0 is the locale-service text, 1 the fee text, 2 the notice
		// text.
		dataList = new ArrayList<SettingListData>();
		
		dataList.add(new SettingListData(mContext.getResources().getString(R.string.locale_service_use), 
				mContext.getResources().getString(R.string.locale_service_use_body)));	
		dataList.add(new SettingListData(mContext.getResources().getString(R.string.use_fee), 
				mContext.getResources().getString(R.string.use_fee_body)));	
		dataList.add(new SettingListData(mContext.getResources().getString(R.string.tmap_notice), 
				mContext.getResources().getString(R.string.tmap_notice_body)));	

		settingListApdater = new SettingListAdapter();
		
		mListView.setAdapter(settingListApdater);
		
    	TextView setting_titleTV = (TextView) mContext.findViewById(R.id.setting_titleTV);
    	setting_titleTV.setText(mContext.getResources().getString(R.string.use_rule));
		
	}
	
	/**
	 * Must follow onCreate so that SettingMain_Activity knows this scene is the one showing.
	 */
	public void onResume(){
		SettingMain_Activity.sceneMode = SettingMain_Activity.SceneMode.INFO;
	}
	
	/**
	 * Leaving this screen rebuilds the main setting screen on the same Activity instead of
	 * finishing it.
	 */
	public void onBackPressed() {
		SettingMain_Activity.smartDial_Setting.onCreate(mContext);
		SettingMain_Activity.smartDial_Setting.onResume();
	}
	
	private class SettingListAdapter extends BaseAdapter {
		
		public SettingListAdapter() {
			
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so only the position identifies an item.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only the inflation is skipped for a recycled row; the styling and text below run on
			// every call so reused views show the current row.
			if( convertView == null ){
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getInt("theme", 0);
				
				convertView = inflater.inflate(R.layout.row_notice,null);
			}
			final RelativeLayout lay_noitce_list_row = (RelativeLayout) convertView.findViewById(R.id.lay_noitce_list_row);
			lay_noitce_list_row.setBackgroundDrawable(rFactory.getDrawable("bg_setting_list_item"));
			
			final TextView tv_noitce_list_left_top = (TextView) convertView.findViewById(R.id.tv_noitce_list_left_top);
			tv_noitce_list_left_top.setTextColor(rFactory.getResourceColor("clr_setting_left_top_text"));
			final TextView tv_noitce_list_left_bottom = (TextView) convertView.findViewById(R.id.tv_noitce_list_left_bottom);
			tv_noitce_list_left_bottom.setTextColor(rFactory.getResourceColor("text_color"));
			
			tv_noitce_list_left_top.setText(dataList.get(position).title);
			tv_noitce_list_left_bottom.setText(dataList.get(position).value);
			
			final Button btn_notice_list_right_button = (Button) convertView.findViewById(R.id.btn_notice_list_right_button);
			btn_notice_list_right_button.setBackgroundDrawable(rFactory.getDrawable("icon_arrowbtn"));
			// A new listener replaces the recycled view's old one, so a click always uses the
			// position of the row now shown.
			btn_notice_list_right_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The detail screen is created once and then shared, since the Notice screen
					// reuses the same static instance.
					if(SettingMain_Activity.smartDial_Setting_Detail == null){
						SettingMain_Activity.smartDial_Setting_Detail = new SmartDial_Setting_Detail();
					}
					// Type "2" makes the detail screen's back action return to this Info screen.
					SettingMain_Activity.smartDial_Setting_Detail.onCreate(mContext, dataList.get(position).title, dataList.get(position).value, "2");
					SettingMain_Activity.smartDial_Setting_Detail.onResume();
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * Title is shown on a row's top line and value on its bottom line; both are also passed to the
	 * detail screen.
	 */
	private class SettingListData {
		public String title = "";
		public String value = "";
		
		public SettingListData(String title, String value) {
			this.title = title;
			this.value = value;
		}
	}
}
