/*
 * Shows the stored spam numbers in a ListView backed by a database cursor and routes the user to
 * the add, delete and detail screens. The page in view is kept in a static field shared by all
 * instances. onBackPress reads that field to pass the back key to the matching screen or, by
 * default, to rebuild the settings screen. The three screen objects are static and created on
 * first use. closeDB releases the cursor and database handler whenever this screen is left.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.AddedDBHandler;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class AddSpamNumber {
	/**
	 * Page codes stored in currentPage and switched on by onBackPress; CURRENT_PAGE, the value 0,
	 * is this list screen itself.
	 */
	public static final int CURRENT_PAGE=0;
	public static final int ADD_SPAM=1;
	public static final int DELETE_SPAM=2;
	public static final int DETAIL_SPAM=3;
		
	/**
	 * Static so that AddSpam, which creates its own AddSpamNumber, can set the page that this
	 * instance's onBackPress later reads.
	 */
	private static int currentPage=0;
	
	private Activity activity;
	private LinearLayout BG;
	
	/**
	 * Created on first use and reused by later visits, so each screen object keeps its fields
	 * between visits.
	 */
	private static AddSpam addSpam;
	private static DeleteSpam deleteSpam;
	private static DetailSpam detailSpam;
	
	private ListView lv_spam_list;
	
	private AddedDBHandler db;
	private SpamListAdapter adapter;
	
	private ResourceFactory rFactory;
	
	public AddSpamNumber(){}
	
	public void bindView(Activity superClass) {
		this.activity = superClass;
		this.activity.setContentView(R.layout.add_spam_number);
		
		rFactory = ResourceFactory.getInstance(this.activity);
		
		BG = (LinearLayout) this.activity.findViewById(R.id.bg);
		Util.setBackgroundTheme(this.activity, BG);
		
		LinearLayout lay_title = (LinearLayout) this.activity.findViewById(R.id.lay_title);
		lay_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_title = (TextView) this.activity.findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		LinearLayout lay_sub_title = (LinearLayout) this.activity.findViewById(R.id.lay_sub_title);
		lay_sub_title.setBackgroundDrawable(rFactory.getDrawable("dial_btn_bg"));
		
		Button btn_add_spam_number = (Button) this.activity.findViewById(R.id.btn_add_spam_number);
		btn_add_spam_number.setTextColor(rFactory.getResourceColor("clr_call_detail_calling"));
		btn_add_spam_number.setBackgroundDrawable(rFactory.getDrawable("bg_normal_btn"));
		btn_add_spam_number.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// AddSpam.bindView records ADD_SPAM itself, so no page is set here. closeDB
				// follows because the list's cursor is no longer shown.
				if(addSpam == null){
					addSpam = new AddSpam();
				}
				addSpam.bindView(activity);
				closeDB();
			}
		});
		
		Button btn_delete_spam_number = (Button) this.activity.findViewById(R.id.btn_delete_spam_number);
		btn_delete_spam_number.setTextColor(rFactory.getResourceColor("clr_call_detail_calling"));
		btn_delete_spam_number.setBackgroundDrawable(rFactory.getDrawable("bg_normal_btn"));
		btn_delete_spam_number.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(deleteSpam == null){
					deleteSpam = new DeleteSpam();
					currentPage = DELETE_SPAM;
				}
				deleteSpam.bindView(activity);
				closeDB();
			}
		});
		
		lv_spam_list = (ListView)this.activity.findViewById(R.id.lv_spam_list);
		db = new AddedDBHandler(activity);
		// The adapter holds the cursor returned by selectSpamNumber, and CursorAdapter needs an
		// _id column in it. closeDB closes this cursor before the handler.
		adapter = new SpamListAdapter(activity, db.selectSpamNumber());		
		lv_spam_list.setAdapter(adapter);
		
		// When SettingMain_Activity.SPAM_REGIST is set, the list goes straight to the add screen,
		// which clears the flag and prefills the number.
		if(SettingMain_Activity.SPAM_REGIST){
			if(addSpam == null){
				addSpam = new AddSpam();
			}
			addSpam.bindView(activity);
			closeDB();
		}
	}
	
	/**
	 * 현재 페이지 설정
	 */
	public void setCurrentPage(int page){
		currentPage = page;
	}
	
	/**
	 * 스팸번호 차단 상세 화면으로 ㄱㄱ
	 */
	private void detailShow(SpamData info){
		// bindView runs before setSpamInfo, which gets the five values saved in the tapped row's
		// SpamData tag. The list's cursor and handler are then closed because this screen has been
		// replaced.
		if(detailSpam == null){
			detailSpam = new DetailSpam();
			currentPage = DETAIL_SPAM;
		}				
		detailSpam.bindView(activity);
		detailSpam.setSpamInfo(info.getNumber(), info.getBlockCount(), info.getLimitCount(), info.getMemo(), info.getDate());
		
		closeDB();
	}
	
	private void closeDB(){
		// Closes the cursor before the handler that produced it; the null checks let this run
		// before bindView or when the adapter has no cursor.
		if(adapter != null && adapter.getCursor()!=null){
			adapter.getCursor().close();			
		}
		
		if(db != null){
			db.close();
		}
	}	
	
	public void onBackPress(){		
		switch(currentPage){
		    case ADD_SPAM:
		    	addSpam.onBackPress();
		        break;
		        
		    case DELETE_SPAM:
		    	deleteSpam.onBackPress();
		        break;
		        
			case DETAIL_SPAM:
				detailSpam.onBackPress();
				break;

		    default:
		    	// The default branch leaves this screen for a new SmartDial_Setting built on the
		    	// same activity and releases the list's cursor and handler.
		    	SmartDial_Setting setting = new SmartDial_Setting();
		    	setting.onCreate(activity);
		    	closeDB();
		        break;
		}
	}
	
	class SpamListAdapter extends CursorAdapter{
		private Activity activity;
		private LayoutInflater inflater;
		
		public SpamListAdapter(Context context, Cursor c) {
			super(context, c);
			this.activity = activity;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Reads the row's columns by name and stores them as a SpamData in the detail arrow's
			// tag. The click handler set in newView reads that tag, so it finds this row's data
			// even after the view is reused for another row.
			ViewHolder vh = (ViewHolder)view.getTag();
			String number = cursor.getString(cursor.getColumnIndex("number"));
			int blockCount = cursor.getInt(cursor.getColumnIndex("count"));
			int limitCount = cursor.getInt(cursor.getColumnIndex("limit_count"));
			String memo = cursor.getString(cursor.getColumnIndex("memo"));
			long date = cursor.getLong(cursor.getColumnIndex("added_date"));
			
			vh.tv_spam_list_number.setText(number);
			vh.img_spam_list_detail.setTag(new SpamData(number, blockCount, limitCount, memo, date));		
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ViewHolder vh = new ViewHolder();
			// newView runs only when no view can be reused. It builds the holder once and stores
			// it in the view's tag, so bindView only fills in values.
			View v = inflater.inflate(R.layout.spam_list_items, null);		
			v.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
			
			vh.tv_spam_list_number = (TextView)v.findViewById(R.id.tv_spam_list_number);
			vh.tv_spam_list_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
			vh.img_spam_list_detail = (ImageView)v.findViewById(R.id.img_spam_list_detail);
			
			vh.tv_spam_list_number.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			vh.img_spam_list_detail.setBackgroundDrawable(rFactory.getDrawable("icon_arrowbtn"));
			vh.img_spam_list_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is read at click time, so it holds the values bindView last set for
					// the row now shown.
					SpamData spamData = (SpamData)v.getTag();
					detailShow(spamData);	
				}
			});
			v.setTag(vh);	
			return v;
		}
	}
	
	/**
	 * Keeps the row's two child views so that bindView needs no findViewById on each bind.
	 */
	class ViewHolder{
		TextView tv_spam_list_number;
		ImageView img_spam_list_detail;
	}	
}
