/*
 * Lets the user tick favorites rows and delete them. onCreate themes the screen, opens a DBManager
 * cursor and stores its row count. setEvent then wires the buttons and the select-all box, and
 * setListView builds one Boolean per row and attaches the adapter. List positions, checkList
 * indexes and yellowCursor positions all line up, so the delete button can map each checked index
 * back to a row id. checkList is shared by the row boxes and the select-all box, which keep each
 * other in step through the select-all box's tag.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoriteDelete_Activity extends Activity{
	private LinearLayout BG;
	private ResourceFactory rFactory;
	private ListView lv_laste_search_list;
	private CheckBox cb_all_select;
	private LinearLayout lay_delete;
	private LinearLayout lay_cancel;
	private ImageView deleteIcon;
	private ImageView cancelIcon;
    /**
     * One flag per list row, indexed by position; it is built in setListView from totalCursorCount
     * and must exist before any listener or getView reads it.
     */
    private List<Boolean> checkList;
    private PhoneAdapter phoneAdt;
    private Cursor imgCursor;
    /**
     * Row count of yellowCursor, read once in onCreate; both the adapter's getCount and the size
     * of checkList come from it.
     */
    private int totalCursorCount;
	public static int eventCnt=0;
	
	private DBManager dbManager;
	/**
	 * Cursor over the favorites table; column 0 is the row id passed to deleteColumn and column 2
	 * the displayed name.
	 */
	private Cursor yellowCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_phone_delete);
		
		rFactory = ResourceFactory.getInstance(this);
		
		BG = (LinearLayout)findViewById(R.id.bg);
	    Util.setBackgroundTheme(getApplicationContext(), BG); 
		
	    lv_laste_search_list = (ListView)findViewById(R.id.listView);
		
		LinearLayout lay_latest_search_word_del_title = (LinearLayout)findViewById(R.id.lay_latest_search_word_del_title);
		lay_latest_search_word_del_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_latest_search_word_del_title = (TextView)findViewById(R.id.tv_latest_search_word_del_title);
		tv_latest_search_word_del_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_latest_search_word_del_title.setText(R.string.laste_search_delete);
				
		LinearLayout lay_all_select = (LinearLayout)findViewById(R.id.lay_all_select);
		lay_all_select.setBackgroundDrawable(rFactory.getDrawable("dialer_list_bg"));
		
		TextView tv_all_select = (TextView)findViewById(R.id.tv_all_select);
		tv_all_select.setTextColor(rFactory.getResourceColor("text_color"));
		tv_all_select.setText(R.string.all_select);
		
		cb_all_select = (CheckBox)findViewById(R.id.cb_all_select);
		cb_all_select.setButtonDrawable(rFactory.getDrawable("icon_checkbox"));
		cb_all_select.setEnabled(true);
		
		LinearLayout lay_laste_search_sub_title = (LinearLayout)findViewById(R.id.lay_laste_search_sub_title);
		lay_laste_search_sub_title.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		
		TextView tv_laste_search_sub_title = (TextView)findViewById(R.id.tv_laste_search_sub_title);
		tv_laste_search_sub_title.setText(R.string.laste_search);
				
		lv_laste_search_list = (ListView)findViewById(R.id.lv_laste_search_list);
		
		lay_delete = (LinearLayout)findViewById(R.id.lay_delete);
		lay_delete.setBackgroundDrawable(rFactory.getDrawable("bg_button"));

		deleteIcon = (ImageView)lay_delete.findViewById(R.id.img_icon);
		TextView saveText = (TextView)lay_delete.findViewById(R.id.tv_text);
		deleteIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
		saveText.setText(R.string.is_delete);
		
		lay_cancel = (LinearLayout)findViewById(R.id.lay_cancel);
		lay_cancel.setBackgroundDrawable(rFactory.getDrawable("bg_button"));

		cancelIcon = (ImageView)lay_cancel.findViewById(R.id.img_icon);
		TextView cancelText = (TextView)lay_cancel.findViewById(R.id.tv_text);
		cancelIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_cancel"));
		cancelText.setText(R.string.cancel);
		
		dbManager = new DBManager(this);	
		yellowCursor = dbManager.selectDataCursor();
		totalCursorCount = yellowCursor.getCount();
		
		setEvent();	
		setListView();
	}
	
	private void setEvent(){
		lay_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// For each checked index i, the cursor is moved to row i and that row's column 0
				// id is deleted. For example, flags [true, false, true] delete rows 0 and 2 and
				// give itemCount 2, so the done toast shows and the screen closes; with no flags
				// set the screen stays open with a nothing-checked toast.
				int itemCount=0;
				
		        for(int i = 0; i < checkList.size(); i++){
		        	if(checkList.get(i)){
		        		yellowCursor.moveToPosition(i);
		        		dbManager.deleteColumn(yellowCursor.getLong(0));
		        		itemCount++;
		        	}
		        }
		        
		        if(itemCount > 0){
					Toast.makeText(FavoriteDelete_Activity.this, R.string.delete_log_toast, Toast.LENGTH_SHORT).show();
					finish(); 
		        }else {
					Toast.makeText(FavoriteDelete_Activity.this, getApplicationContext().getResources().getString(R.string.checked_nothinge), Toast.LENGTH_SHORT).show();
		        }
			}				
		});
		// Highlights the delete icon while the button is held; on a move it follows the view's
		// pressed state, so sliding off the button drops the highlight. Returning false leaves the
		// event unconsumed, so the click listener above still fires.
		lay_delete.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					deleteIcon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					deleteIcon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					if (v.isPressed()) {
						deleteIcon.setSelected(true);
					} else {
						deleteIcon.setSelected(false);
					}
					break;
				}
				return false;
			}
		});
		
		lay_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}				
		});
		// Same highlight handling as the delete button, applied to the cancel icon.
		lay_cancel.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelIcon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					cancelIcon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					if (v.isPressed()) {
						cancelIcon.setSelected(true);
					} else {
						cancelIcon.setSelected(false);
					}
					break;
				}
				return false;
			}
		});
		
		// Checking the box sets every row flag and redraws the list. Unchecking clears every flag
		// only when the tag is null, which is the case when the user unchecks the box itself.
		cb_all_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(final CompoundButton arg0, boolean checked) {
				if(checked){
					for(int i = 0; i < checkList.size(); i++) {
			        	checkList.set(i, true);
			        }
					// This callback already runs on the UI thread, so runOnUiThread runs the
					// redraw at once.
					runOnUiThread(new Runnable(){
			        	public void run(){
			        		phoneAdt.notifyDataSetChanged();
			        	}
			        });
					// Whenever the box becomes checked the tag is cleared, including after a row
					// set it to true, so a later direct uncheck finds a null tag.
					cb_all_select.setTag(null);
				}else{
					// A tag means the unchecking came from a single row, so rows stay as they are
					if(cb_all_select.getTag() == null){
						for(int i = 0; i < checkList.size(); i++) {
							checkList.set(i, false);
				        }
						
						runOnUiThread(new Runnable(){
				        	public void run(){
				        		phoneAdt.notifyDataSetChanged();
				        	}
				        });
						cb_all_select.setTag(null);
					}
				}
			}				
		});
	}
	
	
	/**
	 * Holds the name shown in one row; a new one is made on each getView call.
	 */
	private class AddressData{
		public String NAME;
	}
	
	/**
	 * Each row reads its name, photo and checked state by position from the cursors and checkList;
	 * getItem and getItemId return null and 0 rather than row data.
	 */
	private class PhoneAdapter extends BaseAdapter{
		public PhoneAdapter(Context mContext){
			// Opens a second cursor on the same query, used here only to build each row's photo
			// file name.
			imgCursor = dbManager.selectDataCursor();
		}
		public int getCount() { 
			return totalCursorCount;
		}
		public Object getItem(int position) { 
			return null;
		}
		public long getItemId(int position) { 
			return 0;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
		    SharedPreferences pref = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		    pref.getInt("theme", 0);
		    
		    if(convertView == null){
		    	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_delete_address, null);
		    }
		    
		    final AddressData addressData = new AddressData();

			// Only the first row shows the favorites section header; recycled views must hide it
			// again, hence the else branch.
			if(position == 0){
				  TextView title = (TextView)convertView.findViewById(R.id.seperatorTXT);
				  title.setVisibility(View.VISIBLE);
				  title.setText(getApplicationContext().getResources().getString(R.string.contactsFavoritesLabel));
			}else{
				  TextView title = (TextView)convertView.findViewById(R.id.seperatorTXT);
				  title.setVisibility(View.GONE);
			}
		    	    
		    LinearLayout row = (LinearLayout)convertView.findViewById(R.id.backLL);
			row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
			
			// This moves the same cursor the delete button uses, which does not matter because
			// that loop repositions it for each index.
			yellowCursor.moveToPosition(position);
			
		    addressData.NAME = yellowCursor.getString(2);
		    
		    QuickContactBadge qcBadge = (QuickContactBadge)convertView.findViewById(R.id.phone_image);
		    TextView address_name = (TextView)convertView.findViewById(R.id.address_name);
		    address_name.setTextColor(rFactory.getColor("list_text_big_color"));
		    CheckBox delCheck = (CheckBox)convertView.findViewById(R.id.delCheck);
		    delCheck.setButtonDrawable(rFactory.getDrawable("icon_checkbox"));
		    
		    BufferedInputStream bis;
		    
		    imgCursor.moveToPosition(position);
		    try {
				// The photo is read from the "smart" folder on external storage, named after
				// column 2 plus ".jpg". If the folder is missing, the default icon is used. If the
				// folder exists but the file does not, the exception is printed and the default
				// icon is used.
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "smart");
				if(dir.exists()){
					bis = new BufferedInputStream(new FileInputStream(dir + "/" + imgCursor.getString(2) + ".jpg"));
					byte[] src = new byte[bis.available()];
					bis.read(src);	
					Bitmap bm = BitmapFactory.decodeByteArray(src, 0, src.length);
                    qcBadge.setImageBitmap(bm);
					bis.close();
				}else{ 
					qcBadge.setImageDrawable(rFactory.getDrawable("dialer_list_book"));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				qcBadge.setImageDrawable(rFactory.getDrawable("dialer_list_book"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		    
		    address_name.setText(addressData.NAME);	         		    
		    
			// Installed before the stored state is restored below, so setChecked runs this row's
			// listener with the current position rather than one left from the view's earlier row;
			// it writes the same value back into checkList.
			delCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    	public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
		    		int checkNum = 0; 
		    		
                    checkList.set(position, isCheck);
                    
                    // Unchecking a row while select-all is checked sets the tag first, so the
                    // select-all listener sees a non-null tag and leaves the other rows checked.
                    if(!isCheck){
                    	if(cb_all_select.isChecked()){
                    		cb_all_select.setTag(false);
                    		cb_all_select.setChecked(false);	
                    	}
                    }
                    // Checking a row counts the set flags; with 3 rows all now true, checkNum is
                    // 3, so select-all is checked, and its listener sets every flag true again and
                    // clears the tag.
                    if(isCheck){
                    	if(!cb_all_select.isChecked()){
                            for(int i = 0; i < checkList.size(); i++) {
                                if(checkList.get(i)){
                                	checkNum++;
                                }
                            }
                            if(checkNum == checkList.size()){
                            	cb_all_select.setTag(true);
                            	cb_all_select.setChecked(true);
                            }
                    	}
                    }
		    	}
		    });
		    
			if(checkList.get(position)){
				delCheck.setChecked(true);
			}else {
				delCheck.setChecked(false);
			}
		    
		    return convertView;			
		}
	}
	
	/**
	 * Builds checkList with one false per cursor row, then attaches the adapter, whose constructor
	 * opens imgCursor.
	 */
	private void setListView(){
		checkList = new ArrayList<Boolean>();
	    
	    for(int i = 0 ; i < totalCursorCount ; i++){
	    	checkList.add(false);
	    }
	    
        phoneAdt = new PhoneAdapter(this);
		lv_laste_search_list.setAdapter(phoneAdt);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened through dbManager in onCreate.
		dbManager.closeDB();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    }	
    
    static final String[] CALL_LOG_PROJECTION = 
    	{ 
    			CallLog.Calls._ID,
    			CallLog.Calls.NUMBER,
    			CallLog.Calls.DATE, 
    			CallLog.Calls.DURATION,
                CallLog.Calls.TYPE,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.CACHED_NUMBER_TYPE,
                CallLog.Calls.CACHED_NUMBER_LABEL,
                CallLog.Calls.CACHED_NAME 
    	};  
    
	/**
	 * A cursor built from these names has _id at index 0 and number at index 4.
	 */
	static final String[] PHONES_PROJECTION = new String[] { 
		"_id",
		"display_name",
		"type",
		"label",
		"number"
	};      
}
