/*
 * Lets the user pick a contact and one of its phone numbers to store under the short-dial slot
 * number passed in the launching intent. The activity queries the contacts provider sorted by
 * display name. An inner adapter reads rows straight from the current cursor, exposing them in
 * pages of 99 that grow as the list is scrolled to its end. Typing in the search field waits 500
 * ms, builds a SQL filter on a timer thread and swaps in the new cursor on the UI thread. Tapping
 * a row's add button reads that contact's numbers, asks which one when there are several, saves it
 * through DBManager and returns it as the activity result.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.util.CompareData;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddShortDialList extends Activity{
	/**
	 * ID, NO and PHONE are the extra keys of the result intent built when a number is saved;
	 * onCreate reads the slot number by the same literal "no".
	 */
	public static final String ID = "id";
	public static final String NO = "no";
	public static final String PHONE = "phone";
	public static int eventCnt = 0;

	private Context mContext;
	private Handler mHandler;
	private ListView mListView;
	private EditText tv_short_dial_setting_list_search;
	private LinearLayout BG;
	
	private ResourceFactory rFactory;
	private	AddressBookAdapter addressADT;
	private Cursor addressmainCursor;
	/**
	 * Static, so the pending search timer is shared by every instance of this activity; each edit
	 * cancels it before a new one is scheduled.
	 */
	public static Timer keytextTimer = null;
	public static TimerTask keytextTimerTask = null;
	/**
	 * Row count of whichever cursor addressmainCursor currently holds, either the full list or the
	 * last search result.
	 */
	private int totalDataSize = 0;
	private ArrayList<String> chosungSearchWhereList;
	private String chosungSearchWhere = "";
    private String beforeText = "";
    private TextWatcher textWatcher;

    private String no;
	/**
	 * Number of rows the adapter reports through getCount; set to the smaller of totalDataSize and
	 * 99 whenever a cursor is loaded, then raised by 99 at a time while scrolling, capped at
	 * totalDataSize.
	 */
	int scrolledTot = 0;
	final int scrollDispNum = 99;
	/**
	 * Number of starting offsets, 0 to 19, at which the search filter tries to match the typed
	 * letters inside a name.
	 */
	private final int PER_LIST = 20;
	private int startPosition = 0;
	
	/**
	 * Set by the scroll listener: true only while the user is touch-scrolling this list.
	 */
	private boolean isScrolled = false;
	
	public boolean getIsScrolled(){
		return isScrolled;
	}
	public void setIsScrolled(boolean isScrolled){
		this.isScrolled = isScrolled;
	}
	/* Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		// getExtras() must return a bundle here; an intent started without extras throws before
		// the layout is set.
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		no = (String)intent.getExtras().getString("no");
		setContentView(R.layout.add_short_dial_list);
		
		rFactory = ResourceFactory.getInstance(AddShortDialList.this);
		
		BG = (LinearLayout)findViewById(R.id.bg);
        Util.setBackgroundTheme(mContext, BG);
		
		LinearLayout lay_short_dial_setting_list_title 		= (LinearLayout)findViewById(R.id.lay_short_dial_setting_list_title);
		lay_short_dial_setting_list_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		LinearLayout lay_short_dial_setting_list_search 	= (LinearLayout)findViewById(R.id.lay_short_dial_setting_list_search);
		lay_short_dial_setting_list_search.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		
		TextView tv_short_dial_setting_list_title			= (TextView)findViewById(R.id.tv_short_dial_setting_list_title);
		tv_short_dial_setting_list_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		tv_short_dial_setting_list_search 	= (EditText)findViewById(R.id.tv_short_dial_setting_list_search);
		tv_short_dial_setting_list_search.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		tv_short_dial_setting_list_search.setPadding(50, 5, 25, 5);
		
		ImageView img_search_icon = (ImageView)findViewById(R.id.img_search_icon);
		img_search_icon.setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
		
		// Returning true stops further handling of the enter key in the search field; every other
		// key returns false and reaches the field as usual.
		tv_short_dial_setting_list_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {    					    // Consume every event of the "enter" key
					if ((event.getKeyCode() ==  KeyEvent.KEYCODE_ENTER)) {
						return true;
					}
					return false;
			}
		});
		
		// setListView creates the list and adapter that setEvent then attaches its scroll listener
		// to, so the two must run in this order.
		setHandler();
		setListView();
		setEvent();
	}
	
	protected void onResume() {
		super.onResume();
        // The search task clears and fills this list; it is recreated on every resume.
        chosungSearchWhereList = new ArrayList<String>();
	}
	protected void onPause() {
		// Dismisses the number-choice dialog, if one was shown, before the activity leaves the
		// foreground.
		if (alert != null) {
			alert.dismiss();
		}
		super.onPause();
	}
    private void setHandler(){
	    // Refreshes the list when a message's bundle has ChoSungSearch set to true; other messages
	    // change nothing.
	    mHandler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
									
					Bundle bundle = msg.getData();

					boolean bTotalSize						= bundle.getBoolean("TotalSize");
					boolean getbChoSungSearch						= bundle.getBoolean("ChoSungSearch");
					

					if (getbChoSungSearch) {
						runOnUiThread(new Runnable() {
					  		public void run() {
					  			addressADT.notifyDataSetChanged();
							}
						});						
					}
			}
		};
    }
    private void setListView() {
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		String[] projection = new String[] {
			    ContactsContract.Contacts._ID, 
			    ContactsContract.Contacts.DISPLAY_NAME,
			    ContactsContract.Contacts.PHOTO_ID,
			    ContactsContract.Contacts.HAS_PHONE_NUMBER,
			    ContactsContract.Contacts.LOOKUP_KEY
			};
		String where = null;
		String[] selectionArgs = null;
		// Localized name order is what lets the adapter derive section headers by comparing each
		// row with the row before it.
		String sortOrder = Contacts.DISPLAY_NAME +" COLLATE LOCALIZED ASC";

    	
		try{
			
	    	// If the query throws, the exception is swallowed, both counts stay 0 and the list
	    	// shows no rows.
	    	addressmainCursor = managedQuery(uri,projection,where,selectionArgs,sortOrder);
			totalDataSize = addressmainCursor.getCount();
	    	// Example: 250 contacts give scrolledTot 99; 40 contacts give 40.
	    	if(totalDataSize>scrollDispNum){
				scrolledTot = scrollDispNum;
			}else{
				scrolledTot = totalDataSize;
			}
		}catch(Exception e){}

    	
    	mListView = (ListView)findViewById(R.id.listView);
    	addressADT = new AddressBookAdapter();
    	mListView.setAdapter(addressADT);

   }
    private void setEvent(){
    	mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	
            	
				// A fling or return to idle resets the flag, so it only reflects a finger-driven
				// scroll.
				if(view.equals(mListView) && scrollState == SCROLL_STATE_TOUCH_SCROLL){
					setIsScrolled(true);
				}else{
					setIsScrolled(false); 
				}

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int tItemCount) {

            	if(view.equals(mListView)){
            		
					// Loads the next page once the last visible row reaches the adapter's current
					// end and the cursor still has rows left. Example: with 250 rows, scrolledTot
					// goes 99, then 198, then 250 because of the cap, after which this condition
					// stays false.
					if(visibleItemCount!=0&&((firstVisibleItem + visibleItemCount >= tItemCount)&&(scrolledTot< totalDataSize))){
								
							int tmpTot = scrolledTot;
							
							if (scrolledTot<firstVisibleItem + visibleItemCount+tItemCount) {
								tmpTot += scrollDispNum;
								if(tmpTot>totalDataSize){
									tmpTot=totalDataSize;
								}

								scrolledTot =tmpTot;
								try{
									runOnUiThread(new Runnable(){
								  		public void run() {
								  			addressADT.notifyDataSetChanged();
				  						}
				  					});
				  					
				  					
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						
					}
            	}
            	
            }
        });
		Util.DevLog("addTextChangedListener");
		if(textWatcher==null){
			textWatcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					}
					@Override
					public void afterTextChanged(final Editable inputed) {
							
						// Skips callbacks whose text equals the last handled value, so a repeat
						// does not restart the search.
						if (beforeText.equals(inputed.toString()) ){return;}
						beforeText=inputed.toString();
						Util.DevLog("onTextChanged = "+inputed.toString());

						String szTemp = inputed.toString();

						
						// Cancels any delayed search first, so an older result cannot replace the
						// list after the field has changed again or been cleared.
						if (keytextTimer != null) {
							keytextTimer.cancel();
							keytextTimer = null;
							keytextTimerTask=null;
						}
						Log.e("AddShortDialList", "onTextChanged 1");

						//아무것도 없을때 
						if(szTemp.length() == 0){
					    	// Empty field: the full list is reloaded at once on this thread with
					    	// the same query as setListView, the counts are reset and the adapter
					    	// is refreshed.
					    	Uri uri = ContactsContract.Contacts.CONTENT_URI;
							String[] projection = new String[] {
								    ContactsContract.Contacts._ID, 
								    ContactsContract.Contacts.DISPLAY_NAME,
								    ContactsContract.Contacts.PHOTO_ID,
								    ContactsContract.Contacts.HAS_PHONE_NUMBER ,
								    ContactsContract.Contacts.LOOKUP_KEY
								};

							String where = null;
							String[] selectionArgs = null;
							String sortOrder =Contacts.DISPLAY_NAME +" COLLATE LOCALIZED ASC";
							Log.e("AddShortDialList", "onTextChanged 2");

					    	try{
					    		addressmainCursor = managedQuery(uri, projection, where, selectionArgs, sortOrder);						    	
								totalDataSize = addressmainCursor.getCount();
								Log.e("AddShortDialList", "onTextChanged 3");
						    	if(totalDataSize>scrollDispNum){
									scrolledTot = scrollDispNum;
									Log.e("AddShortDialList", "scrollDispNum : "+scrolledTot);
								}else{
									scrolledTot = totalDataSize;
									Log.e("AddShortDialList", "scrollDispNum else : "+scrolledTot);

								}
					    	}catch(Exception e){
					    		e.printStackTrace();
					    	}
							runOnUiThread(new Runnable() {
						  		public void run() {
									addressADT.notifyDataSetChanged();
								}
							});
						}else{
							Log.e("AddShortDialList", "onTextChanged 4");
							// Non-empty text goes through the delayed search instead of querying
							// on each keystroke.
							setChoSungSearch(szTemp);
						}
							
					}
				};
		}

		// Removing before adding keeps the single watcher from being registered twice if setEvent
		// runs again.
		tv_short_dial_setting_list_search.removeTextChangedListener(textWatcher);
		tv_short_dial_setting_list_search.addTextChangedListener(textWatcher);
    }
    
//초성검색	
    private void setChoSungSearch(final String inputed) {
		// Schedules the search 500 ms ahead, replacing any pending one, so only the last of
		// several quick edits queries the provider. The task runs on the Timer's own thread: it
		// builds the filter and runs the query there, then hands the cursor and counts to the UI
		// thread.
		try{
			
			if (keytextTimer != null) {
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask=null;
			}
			
			keytextTimer = new Timer();
			keytextTimerTask = new TimerTask()
			{
				public void run()
				{
  		   
					try
					{
						Util.DevLog("keytextTimerTask Run()");

						// The filter string is rebuilt from empty on every run.
						chosungSearchWhere = "";
						final String numberSearchWhere  = "("+Contacts.DISPLAY_NAME +" LIKE ?)";
						chosungSearchWhereList.clear();
						// For each offset j, each recognised letter at input position i adds a
						// SUBSTR test starting at position i+j of the name; any other character
						// adds nothing. Example for "ㄱㄴ": j=0 tests positions 1 and 2, j=1 tests 2
						// and 3, up to j=19 testing 20 and 21.
						for(int j = 0;j<PER_LIST;j++){				
							for (int i = 1; i < inputed.length()+ 1; i++) {
								final String chosung = inputed.substring(i-1, i);
								final int start = i+j;
								final int end = (i+j);
								
								// Each recognised letter maps to a fixed range of Hangul
								// syllables, compared as text against the name substring taken at
								// start.
								if(chosung.equals("ㄱ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '가' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '깋' ))");
								}else if(chosung.equals("ㄴ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '나' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '닣' ))");
								}else if(chosung.equals("ㄷ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '다' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '딯' ))");
								}else if(chosung.equals("ㄹ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '라' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '릫' ))");
								}else if(chosung.equals("ㅁ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '마' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '밓' ))");
								}else if(chosung.equals("ㅂ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '바' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '빟' ))");
								}else if(chosung.equals("ㅅ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '사' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '싷' ))");
								}else if(chosung.equals("ㅇ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '아' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '잏' ))");
								}else if(chosung.equals("ㅈ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '자' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '짛' ))");
								}else if(chosung.equals("ㅊ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '차' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '칳' ))");
								}else if(chosung.equals("ㅋ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '카' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '킿' ))");
								}else if(chosung.equals("ㅌ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '타' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '팋' ))");
								}else if(chosung.equals("ㅍ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '파' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '핗' ))");
								}else if(chosung.equals("ㅎ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '하' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '힣' ))");
								}else if(chosung.equals("ㅃ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '빠' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '삫' ))");
								}else if(chosung.equals("ㅉ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '짜' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '찧' ))");
								}else if(chosung.equals("ㄸ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '따' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '띻' ))");
								}else if(chosung.equals("ㄲ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '까' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '낗' ))");
								}else if(chosung.equals("ㅆ")){
									chosungSearchWhereList.add("(( SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") >= '싸' and SUBSTR("+Contacts.DISPLAY_NAME +","+start+","+end+") <= '앃' ))");
								}
								
							}
							// Joining: a group with one test becomes "((test)) OR ", and a group
							// with several becomes "(t1 AND t2 ...) OR ". Every group ends in " OR
							// ", which the LIKE clause appended at query time completes. A group
							// with no tests adds nothing.
							for(int i = 0;i<chosungSearchWhereList.size();i++){
								if(chosungSearchWhereList.size() == 1){
									chosungSearchWhere += "("+chosungSearchWhereList.get(i)+")"+" OR ";
								}else{
									if(i == 0){
										chosungSearchWhere += "(";
										chosungSearchWhere += chosungSearchWhereList.get(i);
									}else{
										chosungSearchWhere += " AND "+chosungSearchWhereList.get(i);
									}
									if(i == chosungSearchWhereList.size()-1){
										chosungSearchWhere += ") OR ";
									}
								}
								
								
							}
							// Cleared so the next offset starts a new group.
							chosungSearchWhereList.clear();
						}
						
				    	Uri uri = ContactsContract.Contacts.CONTENT_URI;
				    	String[] projection = new String[] {
							    ContactsContract.Contacts._ID, 
							    ContactsContract.Contacts.DISPLAY_NAME,
							    ContactsContract.Contacts.PHOTO_ID,
							    ContactsContract.Contacts.HAS_PHONE_NUMBER,
							    ContactsContract.Contacts.LOOKUP_KEY
							};
						String where = "";
						// Final selection is "(" + groups + "(DISPLAY_NAME LIKE ?))" with the one
						// argument "%text%", so names containing the typed text literally also
						// match. When no letter is recognised, the selection is only the LIKE
						// clause.
						String[] selectionArgs = new String[] { "%" + inputed + "%" };
						String sortOrder =Contacts.DISPLAY_NAME +" COLLATE LOCALIZED ASC";
						try{
					    	final Cursor searchCursor = getContentResolver().query(uri,projection,"("+chosungSearchWhere+numberSearchWhere+")"+where,selectionArgs,sortOrder);	
							final int searchSize = searchCursor.getCount();
							// The cursor and counts are replaced only on the UI thread, so the
							// adapter never sees them change between its own calls.
							runOnUiThread(new Runnable() {
								public void run() {
									addressmainCursor = searchCursor;
									totalDataSize = searchSize;
									if(totalDataSize>scrollDispNum){
										scrolledTot = scrollDispNum;
									}else{
										scrolledTot = totalDataSize;
									}
									// The cursor and counts are swapped on the UI thread, and the list
									// is told in the same step.
									addressADT.notifyDataSetChanged();
								}
							});
						}catch(Exception e){
							e.printStackTrace();
					    	// On failure the error is reported through Util.Exception and the
					    	// current list stays as it was.
					    	Util.Exception(e, this.getClass().getName());
					    }
					}catch(Exception e){
						e.printStackTrace();
						Util.Exception(e, this.getClass().getName());
					}
				}
			};
			// Runs once, 500 ms from now, unless another edit cancels it first.
			keytextTimer.schedule(keytextTimerTask, 500);
		}catch(Exception e){
			Util.Exception(e, this.getClass().getName());
		}
	}
    
    /**
     * Closes the current cursor, which after a search was opened directly through
     * getContentResolver, and cancels any pending search so it cannot post to a destroyed
     * activity.
     */
    protected void onDestroy() {
    	super.onDestroy();
    	if (addressmainCursor != null) {
			addressmainCursor.close();
			addressmainCursor = null;
		}
    	if (keytextTimer != null) {
			keytextTimer.cancel();
			keytextTimer = null;
			keytextTimerTask=null;
		}
    	
    }

	/**
	 * Holds no rows of its own: it reads addressmainCursor and scrolledTot of the activity, so
	 * after either is replaced, notifyDataSetChanged is all a reload needs.
	 */
	private class AddressBookAdapter extends BaseAdapter {
    	private LayoutInflater vi;
		private SharedPreferences pref;
		private ViewWrapper wrapper;
		/**
		 * id, name, pic and lookup are scratch copies of the row being bound in getView.
		 */
		private long id;
		private String name;
		private String pic;
		private String lookup;

		public AddressBookAdapter() {
			vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The "pic" flag in the "PrefSpace" preferences, defaulting to true, decides whether
			// contact photos are loaded.
			pref = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		}
		public int getCount() {
			// Reports only the rows paged in so far, not the cursor's full count.
			return scrolledTot;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {	
			return position;
		}
		public View getView (int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Clamps the position to the last row currently exposed.
			if(position > scrolledTot-1){
				position = scrolledTot-1;
			}
				
			// If the cursor cannot move there, the recycled view, possibly null, is returned
			// unchanged.
			if(!addressmainCursor.moveToPosition(position)){
				return v;
			}else{
				// Indices follow the projection: 0 is _ID, 1 DISPLAY_NAME, 2 PHOTO_ID, 4
				// LOOKUP_KEY.
				id = addressmainCursor.getLong(0);
				
				name = addressmainCursor.getString(1);
				pic = addressmainCursor.getString(2);
				lookup = addressmainCursor.getString(4);
				
				
				// A new row view gets a ViewWrapper stored as its tag; a recycled view gets its
				// wrapper back from the tag.
				if (v == null) {
					v = vi.inflate(R.layout.row_add_short_dial_list, null);
					wrapper = new ViewWrapper(v);
					v.setTag(wrapper);
				} else {
					wrapper = (ViewWrapper) v.getTag();
				}
				try {
					AddressData addressData = new AddressData();
					addressData.ID = id;
					  
					addressData.NAME = name;
					addressData.LOOKUP_KEY =lookup;
					
					long contactId = addressData.ID;
										
					// A photo is read only when the contact has a PHOTO_ID and the preference
					// allows it.
					if(pic != null){
						if(pref.getBoolean("pic", true)){
							addressData.PIC = Drawable.createFromStream(openPhoto(addressData.ID), "src");
						}
					}
					
					
					// Hidden first because a recycled view may still show the header of an earlier
					// row.
					wrapper.getSeperatorLayout().setVisibility(View.GONE);
					
										
					// Row 0 always shows a header with the upper-cased initial that
					// CompareData.getHangulInitialSound gives for the first character of its name;
					// a null name gives an empty header.
					if(position == 0){
						if(name != null){
							addressData.CHO = CompareData.getHangulInitialSound(name.substring(0, 1));
							addressData.CHO = addressData.CHO.toUpperCase();
						}else{
							addressData.CHO = "";
						}
						
						wrapper.getSeperatorLayout().setVisibility(View.VISIBLE);
						wrapper.getSeperator().setText("  "+addressData.CHO);
					
						
							
					}else{
						
						if(!addressmainCursor.moveToPosition(position-1)){
							return v;
						}else{
							String CHO_Next;
							String CHO_Prev;
							
							if(addressmainCursor.getString(1) != null){
								CHO_Prev = CompareData.getHangulInitialSound(addressmainCursor.getString(1).substring(0, 1)).toUpperCase();
							}else{
								CHO_Prev = "";
							}
							
							
							if(name != null){
								CHO_Next = CompareData.getHangulInitialSound(name.substring(0, 1)).toUpperCase();
							}else{
								CHO_Next = "";
							}
							
							// A header appears only where this row's initial differs from the
							// previous row's, marking the start of a new group.
							if(!CHO_Next.equals(CHO_Prev)){
								
								wrapper.getSeperatorLayout().setVisibility(View.VISIBLE);
								wrapper.getSeperator().setText("  "+CHO_Next);
							
							}
						}
						
					}
										

					if(addressData.PIC!=null){
						wrapper.getQcBadge().setImageDrawable(addressData.PIC);
					}else{
						wrapper.getQcBadge().setImageDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
					}

					// The badge gets the contact's lookup URI built from its id and lookup key.
					wrapper.getQcBadge().assignContactUri(ContactsContract.Contacts.getLookupUri(addressData.ID, addressData.LOOKUP_KEY));
							

					// The tag carries the contact's name, used as the choice dialog's title.
					wrapper.getCallButton().setTag(addressData.NAME);
					
						// A new listener is set on each bind and captures this row's contactId, so
						// a recycled button always acts on the contact it currently shows.
						wrapper.getCallButton().setOnClickListener(new View.OnClickListener() {
							Cursor phones = null;
						
							public void onClick(View v) {
								try {
									// Phone rows are selected by CONTACT_ID equal to the captured
									// id.
									phones = getContentResolver().query(
								            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
								            null, 
								            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, 
								            null, 
								            null);
								    
								    // Numbers are kept in the order the provider returns them, ten
								    // slots in all.
								    String[] number = new String[10];
								    String select_name;
								    int cnt = 0;
								    select_name = v.getTag().toString();
								    if (phones != null) {
										while(phones.moveToNext()){
											
											cnt ++;
											
											number[cnt - 1] = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
											if(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)).equals("1") 
												&& phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY)).equals("1")){
												
												number[cnt - 1] = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
											}
											
										}
                                    
										// With several numbers, a single-choice dialog lists them
										// with the first preselected, and choosing one saves it.
										// Otherwise number[0] is saved at once.
										if(cnt > 1){
											String[] items = new String[cnt];
											for(int i=0;i<cnt;i++){
												items[i]=number[i];
											}
											
											AlertDialog.Builder ab = new AlertDialog.Builder(AddShortDialList.this);
							        		ab.setTitle(select_name);
							        		ab.setSingleChoiceItems(items,0, new DialogInterface.OnClickListener() {
							        			public void onClick(DialogInterface dialog, int whichButton) {
							        				DBManager dbManager = new DBManager(mContext);
							        				// Saving writes the slot number, contact id and
							        				// chosen number through DBManager, closes it, sets
							        				// the result intent with NO, ID and PHONE, then
							        				// finishes the activity.
							        				dbManager.insertShortDialDB(no, String.valueOf(contactId), items[whichButton]);
							        				dbManager.closeDB();
							        				setResult(RESULT_OK, new Intent().putExtra(NO, no).putExtra(ID, String.valueOf(contactId)).putExtra(PHONE, items[whichButton]));
							        				finish();
							                    	Toast.makeText(mContext, 
			                    							mContext.getResources().getString(R.string.notice_add_shortnum), 
			                    							Toast.LENGTH_SHORT).show();
							        			}
							        		});
							        		
							        		// Kept in alert so onPause can dismiss it.
							        		alert = ab.create();
							        		alert.show();
							        		
											
											
										}else{
											DBManager dbManager = new DBManager(mContext);
											dbManager.insertShortDialDB(no, String.valueOf(contactId), number[0]);
											dbManager.closeDB();
											setResult(RESULT_OK, new Intent().putExtra(NO, no).putExtra(ID, String.valueOf(contactId)).putExtra(PHONE, number[0]));
											finish();
											Toast.makeText(mContext, 
			                    							mContext.getResources().getString(R.string.notice_add_shortnum), 
			                    							Toast.LENGTH_SHORT).show();
											
										}
									}
										
								} finally {
									// The phone cursor is closed even when saving throws.
									if (phones != null) {
										phones.close();
									}
								}
							}
						});
						
					
					// A null name shows as empty text.
					if(addressData.NAME==null){
						wrapper.getNameView().setText("");
					}else{
						wrapper.getNameView().setText(addressData.NAME);
					}
 			
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				// Moves the cursor back to this row after the previous row was read.
				addressmainCursor.moveToPosition(position);
			}
			return v;
		}
    }
    
	
	
	
	
	
    /**
     * Per-bind holder for one row's values; a new one is made on every getView call.
     */
    private class AddressData{
		public long ID;
		public String NAME;
		public Drawable PIC;
		public String CHO;
		public String LOOKUP_KEY;

	}
    
    /**
     * writeToParcel writes ID, NAME, HAS_PHONE_NUMBER, NUMBER, EMAIL and PIC in that order, so any
     * reader must read them in the same order.
     */
    public class AddressData_Parcelable implements Parcelable {
		public long ID;
		public String NAME;
		public String HAS_PHONE_NUMBER;
		public String NUMBER;
		public String EMAIL;
		public Drawable PIC;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(ID);
			dest.writeString(NAME);
			dest.writeString(HAS_PHONE_NUMBER);
			dest.writeString(NUMBER);
			dest.writeString(EMAIL);
			dest.writeValue(PIC);
		}
	}
    
	/**
	 * Caches one row's child views: each getter finds and styles its view on its first call only,
	 * so later binds of a recycled row skip the lookups.
	 */
	private class ViewWrapper {
		View base = null;
		LinearLayout lay_row_list_seperator			= null;
		TextView tv_seperator_title					= null;
		LinearLayout lay_row_short_dial_list 		= null;
		QuickContactBadge qcb_phone_image 			= null;
		TextView tv_address_name 					= null;
		Button img_add 								= null;
		
		/**
		 * Only the row background is styled here; the child views are looked up lazily by the
		 * getters.
		 */
		private ViewWrapper(View base) {
			this.base = base;
			lay_row_short_dial_list 			= (LinearLayout)base.findViewById(R.id.lay_row_short_dial_list);
			lay_row_short_dial_list.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		}

		public LinearLayout getSeperatorLayout() {
			if (lay_row_list_seperator == null) {
				lay_row_list_seperator 			= (LinearLayout) base.findViewById(R.id.lay_row_list_seperator);
				lay_row_list_seperator.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
			}
			return lay_row_list_seperator;
		}
		
		public TextView getSeperator() {
			if (tv_seperator_title == null) {
				tv_seperator_title 					= (TextView) base.findViewById(R.id.tv_seperator_title);
				tv_seperator_title.setTextColor(rFactory.getResourceColor("title_color"));
			}
			return tv_seperator_title;
		}
		
		public QuickContactBadge getQcBadge() {
			if (qcb_phone_image == null) {
				qcb_phone_image 			= (QuickContactBadge) base.findViewById(R.id.qcb_phone_image);
				qcb_phone_image.setBackgroundDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
			}
			return qcb_phone_image;
		}
		
		public TextView getNameView() {
			if (tv_address_name == null) {
				tv_address_name 				= (TextView) base.findViewById(R.id.tv_address_name);
				tv_address_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			}
			return tv_address_name;
		}
		
		public Button getCallButton(){
			if (img_add == null) {
				img_add 						= (Button) base.findViewById(R.id.img_add);
				img_add.setBackgroundDrawable(rFactory.getDrawable("icon_short_num_add"));
				
			}
			return img_add;
		}
	}

	private AlertDialog alert = null;
    
    /**
     * Returns a stream over the photo blob under the contact's "photo" sub-URI, or null when the
     * query gives no cursor, no row or a null blob. The bytes are read into an array before the
     * cursor closes in finally, and the stream reads from that array.
     */
    public InputStream openPhoto (long contactId) {
      Uri uri = ContactsContract.Contacts.CONTENT_URI;
      uri = ContentUris.withAppendedId(uri, contactId);
      uri = Uri.withAppendedPath(uri, "photo");
      Cursor cursor = this .getContentResolver().query(uri, new String[]{"data15"}, null, null, null);
      if(cursor != null) {
       try {
        if(cursor.moveToFirst()) {
         byte[] data = cursor.getBlob(0);
         if(data != null) {
          return new ByteArrayInputStream(data);
         }
        }
       } 
       finally {
        cursor.close();
       }
      }
      return null ;
     }
}
