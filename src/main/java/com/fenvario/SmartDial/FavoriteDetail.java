/*
 * Shows one favorite's name, number, address and memo inside a host Activity. The host passes
 * itself to onCreate and forwards its lifecycle, menu and back calls here. onCreate inflates and
 * themes the layout and records the scene in PhoneMain_Activity; onResume needs those views, so it
 * must run after onCreate, and it opens a cursor at the list position and fills the fields. That
 * cursor stays open for the call button and the menu actions, which read columns 0 and 2 to 5.
 * Removing the favorite or going back rebuilds the favorites list screen through
 * PhoneMain_Activity.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.phone.PhoneMain_Activity;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.yellowbook.YellowFavoriteModify_Activity;
import com.fenvario.util.Util;

import java.util.Locale;

public class FavoriteDetail {
	private LinearLayout BG;
	
	TextView tv_favorite_name;
	TextView tv_favorite_number;
	TextView tv_favorite_local;
	TextView tv_favorite_memo;
	
	TextView tv_favorite_name_title;
	TextView tv_favorite_number_title;
	TextView tv_favorite_local_title;
	TextView tv_favorite_memo_title;
	
	ImageView btn;
	
	LinearLayout lay_favorite_name;
	LinearLayout lay_favorite_number;
	LinearLayout lay_favorite_local;
	LinearLayout lay_favorite_memo;
	
	private DBManager dbManager;
	private Cursor yellowCursor;
	/**
	 * List position of the favorite, used as the cursor row in onResume.
	 */
	private int position;
	private ResourceFactory rFactory;
    private static final int FORMATTING_TYPE_INVALID = -1;
    /**
     * Shared by every instance and reused by each formatPhoneNumber call, so it is cleared before
     * each use.
     */
    private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
    /**
     * Locale format type, kept in this static field after the first number is formatted.
     */
    private static int sFormattingType = FORMATTING_TYPE_INVALID;
	private Activity mContext;


	public void onCreate(Activity superClass, final int listPosition) {
		
		
		mContext = superClass;
		position = listPosition;
		
		rFactory = ResourceFactory.getInstance(mContext);
		PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.FavoriteDetail;
		Log.e(""  , "FavoriteDetail; - SceneMode.FavoriteDetail");
		mContext.setContentView(R.layout.favorite_detail);

		BG = (LinearLayout)mContext.findViewById(R.id.bg);
        Util.setBackgroundTheme(mContext, BG); 

		lay_favorite_name = (LinearLayout)mContext.findViewById(R.id.lay_favorite_name);
		lay_favorite_number = (LinearLayout)mContext.findViewById(R.id.lay_favorite_number);		
		lay_favorite_local = (LinearLayout)mContext.findViewById(R.id.lay_favorite_local);
		lay_favorite_memo = (LinearLayout)mContext.findViewById(R.id.lay_favorite_memo);
		lay_favorite_name.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		lay_favorite_number.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		lay_favorite_local.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		lay_favorite_memo.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		
		tv_favorite_name = (TextView)mContext.findViewById(R.id.tv_favorite_name);
	    tv_favorite_number = (TextView)mContext.findViewById(R.id.tv_favorite_number);
	    btn = (ImageView)mContext.findViewById(R.id.img_favorite_call);
	    tv_favorite_local = (TextView)mContext.findViewById(R.id.tv_favorite_local);
	    tv_favorite_memo = (TextView)mContext.findViewById(R.id.tv_favorite_memo);
	    tv_favorite_name.setTextColor(rFactory.getResourceColor("text_color"));
	    tv_favorite_number.setTextColor(rFactory.getResourceColor("text_color"));
	    tv_favorite_local.setTextColor(rFactory.getResourceColor("text_color"));
	    tv_favorite_memo.setTextColor(rFactory.getResourceColor("text_color"));
	    
	    tv_favorite_name_title = (TextView)mContext.findViewById(R.id.tv_favorite_name_title);
	    tv_favorite_number_title = (TextView)mContext.findViewById(R.id.tv_favorite_number_title);
	    tv_favorite_local_title = (TextView)mContext.findViewById(R.id.tv_favorite_local_title);
	    tv_favorite_memo_title = (TextView)mContext.findViewById(R.id.tv_favorite_memo_title);
	    
	    // If the lookup of favoritedetail_txt_color throws, the title falls back to title_color;
	    // the same fallback repeats for each title below.
	    try{
	    	tv_favorite_name_title.setTextColor(rFactory.getResourceColor("favoritedetail_txt_color"));
	    }catch(Exception e)
	    {
	    	tv_favorite_name_title.setTextColor(rFactory.getResourceColor("title_color"));
		}
	    try{
	    	tv_favorite_number_title.setTextColor(rFactory.getResourceColor("favoritedetail_txt_color"));
	    }catch(Exception e)
	    {
	    	tv_favorite_number_title.setTextColor(rFactory.getResourceColor("title_color"));
		}
	    try{
	    	tv_favorite_local_title.setTextColor(rFactory.getResourceColor("favoritedetail_txt_color"));
	    }catch(Exception e)
	    {
	    	tv_favorite_local_title.setTextColor(rFactory.getResourceColor("title_color"));
		}
	    try{
	    	tv_favorite_memo_title.setTextColor(rFactory.getResourceColor("favoritedetail_txt_color"));
	    }catch(Exception e)
	    {
	    	tv_favorite_memo_title.setTextColor(rFactory.getResourceColor("title_color"));
		}
	}
	
	public void onResume() {
		
		
		// A new DBManager and cursor are made on each resume, so the fields show the table as it
		// is now, with the row still chosen by position.
		dbManager = new DBManager(mContext);
		yellowCursor = dbManager.selectDataCursor();
		yellowCursor.moveToPosition(position);
		
		tv_favorite_name.setText(yellowCursor.getString(2));
		tv_favorite_local.setText(yellowCursor.getString(4));
		tv_favorite_number.setText(formatPhoneNumber(yellowCursor.getString(3)));
		tv_favorite_memo.setText(yellowCursor.getString(5));
		
		btn.setBackgroundDrawable(rFactory.getDrawable("icon_favorite_list_call"));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	    
    			// The number is read from the cursor at click time; international numbers go
    			// through Util.internationalCall, and all others are dialled directly as a tel:
    			// URI with ACTION_CALL.
    			String number = yellowCursor.getString(3);
                if(Util.isInternationalCall(number)){
             	   Util.internationalCall(mContext, number);
                } else {
                   mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number))); 
                }
			}				
		});
	}

	public void onPause() {
		
	}

	public void onDestroy() {
		
	}
	
    /**
     * Returns an empty string for null or empty input; otherwise it formats the number in the
     * shared buffer with the cached locale type and returns a new String copied from it.
     */
    private String formatPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if (sFormattingType == FORMATTING_TYPE_INVALID) {
            sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
        }
        sEditable.clear();
        sEditable.append(number);
        PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
        return sEditable.toString();
    }
    

    public Menu onPrepareOptionsMenu(Menu menu) {
    	Util.DevLog("onCreateOptionsMenu()");
    	mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE).getInt("theme", 0);
    	Resources r = mContext.getResources();
        menu.clear();
		// Item ids 0 and 1 are the ids switched on in onOptionsItemSelected: 0 removes the
		// favorite, 1 edits it.
		menu.add(0, 0, 0, mContext.getResources().getString(R.string.favorites_remove)).setIcon(r.getDrawable(R.drawable.sel_menu_popup_bookmarkdel));
		menu.add(0, 1, 0, mContext.getResources().getString(R.string.favorites_modi)).setIcon(r.getDrawable(R.drawable.favorite_edit));
		return  menu;
    }
    
    public MenuItem onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId()) {
    	case 0 :
    	{

    		// The row is deleted as soon as the item is chosen; the non-cancelable dialog that
    		// follows only reports it, and its button rebuilds the favorites list.
    		dbManager.deleteColumn(yellowCursor.getLong(0));
    		
    		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
			alt_bld.setMessage(mContext.getResources().getString(R.string.favorites_remove_ok))
			.setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				PhoneMain_Activity.favoritesMain_List_Grid_Ver.onCreate(mContext);
				PhoneMain_Activity.favoritesMain_List_Grid_Ver.onResume();
			}
			});
			AlertDialog alert = alt_bld.create();
			alert.setTitle(mContext.getResources().getString(R.string.notice));
			alert.show();
		}
    	break;
    	
    	case 1 :
		{
			// Passes the current row to the edit screen: id from column 0, name from 2, number
			// from 3, address from 4 and memo from 5.
			Intent intent = new Intent(mContext, YellowFavoriteModify_Activity.class);
			intent.putExtra("Id", yellowCursor.getLong(0));
			intent.putExtra("Name", yellowCursor.getString(2));
			intent.putExtra("Call", yellowCursor.getString(3));
			intent.putExtra("Address", yellowCursor.getString(4));
			intent.putExtra("Memo", yellowCursor.getString(5));
			
			mContext.startActivity(intent);
			
		}
    	break;
    	
    	}
    	return  item;
    }
    
    /**
     * Returns to the favorites list by running its onCreate and onResume again on the same host
     * Activity.
     */
    public void onBackPressed ()
    {
    	    	
    	PhoneMain_Activity.favoritesMain_List_Grid_Ver.onCreate(mContext);
    	PhoneMain_Activity.favoritesMain_List_Grid_Ver.onResume();
    	

    }
}
