/*
 * Search screen opened from a home-screen widget: the user types a keyword and picks address or
 * name mode, the search is stored in a SQLite history table, and it is passed to DialtactsActivity
 * through static fields of DialWidgetData. onCreate wires the views and listeners, and onResume
 * reloads the history list newest first. Every way of searching goes through keywordSearch: the
 * Enter key, the button, or tapping a history row. keywordSearch saves the history row, sets the
 * static fields, starts DialtactsActivity and finishes this activity. The database is opened per
 * operation and closed in each finally block.
 */
package com.fenvario.SmartDial.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DialWidgetActivity extends Activity{
	public static String WIDGET_SEARCH_TYPE 		= "SEARCH_TYPE";
	public static String WIDGET_SEARCH_KEYWORD 	= "SEARCH_KEYWORD";
	
	private ResourceFactory rFactory = null;
	
	/**
	 * Current search mode read by keywordSearch; it starts as address mode to match the address
	 * toggle preselected in onCreate, and it changes when a toggle or a history row is tapped.
	 */
	int SEARCH_TYPE = DialWidgetData.SEARCH_TYPE_ADDR;

	/**
	 * Opened by onResume and keywordSearch and closed again in their finally blocks, so it is only
	 * usable during those calls.
	 */
	private SQLiteDatabase db;
	private WidgetSearchHistoryDBHelper dbHelper;
	
	private FrameLayout BG;
	
	LinearLayout topLinear;
	EditText searchEdit;
	Button searchBtn;
	ImageView addressToggle;
	ImageView storeToggle;
	ListView searchHistoryListView;
	
	/**
	 * Backing list shared with the adapter; onResume clears and refills it before attaching a new
	 * adapter.
	 */
	private ArrayList<WidgetSearchHistoryData> widgetSearchHistoryList = new ArrayList<WidgetSearchHistoryData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_act_layout);
		rFactory = ResourceFactory.getInstance(this);
		
		BG = (FrameLayout)findViewById(R.id.bg);
		Util.setBackgroundTheme(DialWidgetActivity.this,BG);
		
		// Helper for the "WidgetSearchHistoryDB" database at version 1; the database itself is
		// only opened later, in onResume and keywordSearch.
		dbHelper = new WidgetSearchHistoryDBHelper(DialWidgetActivity.this, "WidgetSearchHistoryDB", 1);
		
		topLinear = (LinearLayout) findViewById(R.id.top);
		topLinear.setBackgroundDrawable(rFactory.getDrawable("list_search_btn"));
		
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v,int keyCode,KeyEvent event){
				// Only key-down events are handled, so one Enter press triggers one search;
				// returning false leaves the event to the EditText's default handling.
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					switch(keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							keywordSearch();
							break;
					}
				}
				return false;
			}
		});
		
		searchBtn = (Button) findViewById(R.id.search_button);
		searchBtn.setBackgroundDrawable(rFactory.getDrawable("widget_search_btn"));
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				keywordSearch();
			}
		});

		addressToggle = (ImageView)findViewById(R.id.address_toggle);
		addressToggle.setBackgroundDrawable(rFactory.getDrawable("widget_act_option1"));
		// Address mode is preselected to agree with the initial SEARCH_TYPE value.
		addressToggle.setSelected(true);
		
		storeToggle = (ImageView)findViewById(R.id.store_toggle);
		storeToggle.setBackgroundDrawable(rFactory.getDrawable("widget_act_option2"));
		
		addressToggle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				addressToggle.setSelected(true);
				storeToggle.setSelected(false);
				SEARCH_TYPE = DialWidgetData.SEARCH_TYPE_ADDR;
			}
		});
		storeToggle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				addressToggle.setSelected(false);
				storeToggle.setSelected(true);
				SEARCH_TYPE = DialWidgetData.SEARCH_TYPE_NAME;
			}
		});

		// Outside the Korean locale the name toggle is hidden, so the toggles only offer address
		// search; onResume filters the history the same way.
		if(Util.getLocaleKorea(getApplicationContext()) == false){
			storeToggle.setVisibility(View.GONE);
		} else{
			storeToggle.setVisibility(View.VISIBLE);
		}
		
		searchHistoryListView = (ListView) findViewById(R.id.search_history_list);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Cleared first so repeated resumes do not append duplicate entries.
		widgetSearchHistoryList.clear();
		try{
			db = dbHelper.getWritableDatabase();
			Cursor c;
			
			String q = "";
			// Non-Korean locales only see address-type history rows, matching the hidden name
			// toggle.
			if(Util.getLocaleKorea(getApplicationContext()) == false){
				q = "select * from WidgetSearchHistory where search_type = "+DialWidgetData.SEARCH_TYPE_ADDR +"  order by input_time desc";
			} else{
				q = "select * from WidgetSearchHistory order by input_time desc";
			}
			
			c = db.rawQuery(q, null);
			
			if(c != null && c.moveToFirst()){
				do{
					// Columns 1 to 3 are read by position as type, keyword and input time in that
					// order; column 0 is skipped.
					widgetSearchHistoryList.add(new WidgetSearchHistoryData(c.getString(1), c.getString(2), c.getString(3)));
				} while(c.moveToNext());
			}
			c.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)db.close();
		}
		// A fresh adapter over the refilled list is set on each resume.
		WidgetSearchHistoryAdapter adapter = new WidgetSearchHistoryAdapter(getApplicationContext(),widgetSearchHistoryList,R.layout.widget_list_row);
		searchHistoryListView.setAdapter(adapter);
	}
	
	/**
	 * One history entry as loaded from the table; type holds the search mode as a string, "0" for
	 * address or "1" for name.
	 */
	public class WidgetSearchHistoryData{
		String type;
		String keyword;
		String input_time;
		
		public WidgetSearchHistoryData(String type, String keyword, String input_time){
			this.type = type;
			this.keyword = keyword;
			this.input_time = input_time;
		}
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		
		public String getKeyword() {
			return keyword;
		}
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
		
		public String getInput_time() {
			return input_time;
		}
		public void setInput_time(String input_time) {
			this.input_time = input_time;
		}
	}

	/**
	 * Shows each history entry with an icon for its type next to its keyword, and starts a search
	 * when a row is tapped.
	 */
	public class WidgetSearchHistoryAdapter extends BaseAdapter{
		Context context;
		ArrayList<WidgetSearchHistoryData> searchHistoryList;
		int layout;
		LayoutInflater inflater;
		
		public WidgetSearchHistoryAdapter(Context context, ArrayList<WidgetSearchHistoryData> searchHistoryList,int layout){
			this.context = context;
			this.searchHistoryList = searchHistoryList;
			this.layout = layout;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}

		@Override
		public int getCount() {
			return searchHistoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchHistoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Recycled row views are reused, and only missing ones are inflated.
			if(convertView == null){
				convertView = inflater.inflate(layout, null);
			}
			final WidgetSearchHistoryData widgetSearchHistoryData = searchHistoryList.get(pos);
			LinearLayout row = (LinearLayout)convertView.findViewById(R.id.row);
			// Background, text color and icon are set on every bind, since a recycled view may
			// have shown a different entry.
			row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
			ImageView img = (ImageView)convertView.findViewById(R.id.search_history_img);
			TextView tv = (TextView) convertView.findViewById(R.id.search_history_text);
			tv.setTextColor(rFactory.getColor("list_text_big_color"));
			if(widgetSearchHistoryData.getType().equals("1")){ // type : 1-Name / 0-Address
				img.setBackgroundDrawable(rFactory.getDrawable("list_icon_02"));
			} else {
				img.setBackgroundDrawable(rFactory.getDrawable("list_icon_01"));
			}
			tv.setText(widgetSearchHistoryData.getKeyword());
			
			// The listener is replaced on each bind so that a recycled view searches for the entry
			// now at this position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchEdit.setText(widgetSearchHistoryData.getKeyword());
					// The stored type string is parsed back to the int mode, so "1" gives
					// SEARCH_TYPE_NAME and the search repeats in its original mode whatever the
					// toggles show.
					SEARCH_TYPE = Integer.parseInt(widgetSearchHistoryData.getType());
					keywordSearch();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Checks the keyword length, records the search in history, hands it to DialtactsActivity and
	 * closes this screen.
	 */
	public void keywordSearch(){
		// Address search needs at least one character and name search at least two; shorter input
		// shows a toast and returns before anything is stored.
		if (SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_ADDR) {
			if(searchEdit.getText().length() < 1){
				Toast.makeText(getApplicationContext(), "한 글자 이상 써주세요.", Toast.LENGTH_SHORT).show();
				return;
			}
		} else{
			if (searchEdit.getText().length() < 2) {
				Toast.makeText(getApplicationContext(), "2글자 이상 써주세요.", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		try{
			db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("search_type", SEARCH_TYPE);
			values.put("search_keyword", searchEdit.getText().toString());
			// Zero-padded, most-significant-first fields make text order match time order, which
			// the order by input_time desc in onResume depends on.
			values.put("input_time",getCurrentDateWithBar());

			// Looks for an existing row with the same keyword and type, so a repeated search
			// refreshes that row's time instead of adding another; searching "park" twice in name
			// mode leaves one row with the later time.
			Cursor c = db.rawQuery("select * from WidgetSearchHistory where search_keyword = ? and search_type = "+SEARCH_TYPE, new String[] { searchEdit.getText().toString() });
			if (c != null) {
				if (c.getCount() > 0) {
					db.update("WidgetSearchHistory", values, "search_keyword = ? and search_type = " + SEARCH_TYPE, new String[] { searchEdit.getText().toString() });
				} else {
					if (db != null) {
						db.insert("WidgetSearchHistory", null, values);
					}
				}
			}
			c.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)db.close();
		}
		
		// Hides the keyboard before leaving the screen.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
		
		// The search is handed over through static fields of DialWidgetData rather than intent
		// extras.
		DialWidgetData.WIDGET_SEARCH = true;
		DialWidgetData.WIDGET_SEARCH_TYPE = SEARCH_TYPE;
		DialWidgetData.WIDGET_SEARCH_KEYWORD = searchEdit.getText().toString();
		
		Intent intent = new Intent(getApplicationContext(), DialtactsActivity.class);
		// Clear-top with single-top removes activities above an existing DialtactsActivity and
		// delivers the intent to that instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Formats the current local time in 24-hour form as yyyy-MM-dd HH:mm:ss, for example 2:05:09
	 * PM becomes 14:05:09 in the time part.
	 */
	public static String getCurrentDateWithBar(){
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(calendar.getTime());
	}

}
