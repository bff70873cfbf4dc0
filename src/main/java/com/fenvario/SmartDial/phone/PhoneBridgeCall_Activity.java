/*
 * Lets the user pick which contact phone numbers go into a saved bridgeCall list, written through
 * DBManager. On start NationPhoneBookAsync reads the phone rows that
 * Util.nationOtherSqlBridgeCall() selects and keeps those whose number matches fixed prefix lists.
 * It ticks each kept row or copies its saved tick, and fills checkList, which PhoneAdapter shows;
 * checkedList mirrors the ticked entries for SelectedListAdapter. Typing arms a 500 ms timer whose
 * query reaches mHandler, which narrows the main list through shownRows without changing ticks.
 * Save rewrites the bridgeCall rows from all of checkList in one transaction, sets the
 * isInsertBridgeCall preference and closes the screen.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneBridgeCall_Activity extends Activity {
    private	int tempPinky;
    private LinearLayout BG;
    EditText tv_boomerang_search;
    private ImageView	btn_selected_list_change_visible;
    
    private ListView	mListView,
						lv_selected_list;
    private LinearLayout lay_bridgcall_save,
    					 lay_bridgcall_cancel,
    			         lay_selected_list_title;
    private SelectedListAdapter		selectedAdatper;
 
    /** bridgecall */
    private DialogInterface dlgOut;
    private DBManager			dbManager;
    private PhoneAdapter 		phoneAdt;
    private Handler 			mHandler;
    boolean g_checked=false;
    private int numGifticon = 0;
    private int checkNum=0;
    public static int eventCnt = 0;
    final String SELECT_ONLY ="select_only";
    /**
     * Entries are added only in NationPhoneBookAsync.onPostExecute. A tick change swaps in a new
     * ChkContainer at the same index instead of changing the old one, and save walks every entry,
     * whether shown or not.
     */
    private List<ChkContainer>	checkList;		// 최초 체크 리스트(이 리스트에 저장 기능 붙임)
    /**
     * Rebuilt by makeCheckedList after each load and tick change. It holds the objects checkList
     * had at that moment, so it goes stale when an entry is swapped, until the next rebuild.
     */
    private List<ChkContainer>	checkedList;	// 한번 케싱된 데이터를 리스트에 붙이기 위한 list
    /**
     * Pending search timer; each text change cancels it, so only the last input within 500 ms runs
     * a query.
     */
    private Timer keytextTimer = null;
    private TimerTask keytextTimerTask = null;
    /**
     * Last text the watcher acted on; a change event carrying the same text is ignored.
     */
    private String beforeText = "";
    /**
     * Reused buffer for the OR-joined initial-consonant groups; the timer task empties and refills
     * it on each search.
     */
    private StringBuffer chosungSearchWhere = new StringBuffer("");
    private boolean isText = false;
    private List<Integer> shownRows;	// positions in checkList of the entries that the search found; null: all of checkList
  
	private ProgressDialog pd;
	/**
	 * Set by the loader once a list is built. When the loader finds checkList already filled, it
	 * clears this so the saved-rows branch runs again.
	 */
	private boolean isListChecked = false;
	private Cursor phones;
	/**
	 * Cursor from the latest search, or from the reset query on empty text. It is written on the
	 * timer thread or the main thread, read by mHandler, and closed in onDestroy.
	 */
	private Cursor sendCursor;
	private Context mContext;
	private List<String>		phoneNameList;
	private List<String>		phoneNumList;
    private String phoneNum;
    private String phoneName;
    String number = null;
    private String numberList;
    private SharedPreferences webPost;
    
    private ResourceFactory rFactory;

    private ImageView saveIcon;
    private ImageView cancelIcon;

	
	private ArrayList<String> chosungSearchWhereList;
	/**
	 * Name and number lookups read column 0 as the display name and column 1 as the number, so
	 * this order must stay.
	 */
	static final String[] CALL_LOG_PROJECTION = new String[] {
        Phone.DISPLAY_NAME,
        Phone.NUMBER
    };
	static final String[] projection = {
            Contacts._ID,
            Contacts.DISPLAY_NAME,
            Contacts.PHOTO_ID,
            Contacts.HAS_PHONE_NUMBER,
            Contacts.LOOKUP_KEY,
        };
    final static String[] PHONES_PROJECTION = new String[] {
        "_id", "display_name", "type", "label", "number"
     };
    private String tag = PhoneBridgeCall_Activity.class.getSimpleName();
    
    /**
     * Starts from the stored preference in setInit and is set true by the loader after a first
     * full load; it picks which loading branch runs. Save reads the preference itself, not this
     * field.
     */
    private boolean isInsertBridgeCall = false;

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_phone_bridgecall);
		
		rFactory = ResourceFactory.getInstance(this);		
		BG = (LinearLayout) findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);
		
		LinearLayout lay_boomerang_title = (LinearLayout) findViewById(R.id.lay_boomerang_title);
		lay_boomerang_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_boomerang_title = (TextView) findViewById(R.id.tv_boomerang_title);
		tv_boomerang_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		LinearLayout lay_boomerang_search = (LinearLayout) findViewById(R.id.lay_boomerang_search);
		lay_boomerang_search.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		
		tv_boomerang_search = (EditText) findViewById(R.id.et_boomerang_search);
		tv_boomerang_search.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		tv_boomerang_search.setPadding(50, 5, 25, 5);
		
		ImageView img_search_icon = (ImageView) findViewById(R.id.img_search_icon);
		img_search_icon.setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
		
		lay_selected_list_title = (LinearLayout) findViewById(R.id.lay_selected_list_title);
		lay_selected_list_title.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		
		TextView tv_selected_list_title = (TextView) findViewById(R.id.tv_selected_list_title);
		tv_selected_list_title.setTextColor(rFactory.getResourceColor("clr_boomerang_selected_title"));
		
		btn_selected_list_change_visible = (ImageView) findViewById(R.id.btn_selected_list_change_visible);
		btn_selected_list_change_visible.setImageDrawable(rFactory.getDrawable("bg_boomerang_selected_list_show"));
		
		lv_selected_list = (ListView) findViewById(R.id.lv_selected_list);
		
		LinearLayout lay_select_want_list_title = (LinearLayout) findViewById(R.id.lay_select_want_list_title);
		lay_select_want_list_title.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		
		TextView tv_select_want_list_title = (TextView) findViewById(R.id.tv_select_want_list_title);
		tv_select_want_list_title.setTextColor(rFactory.getResourceColor("clr_boomerang_selected_title"));
		
		mListView = (ListView) findViewById(R.id.lv_select_boomerang);
		
		lay_bridgcall_save = (LinearLayout) findViewById(R.id.lay_bridgcall_save);
		lay_bridgcall_save.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		saveIcon = (ImageView) lay_bridgcall_save.findViewById(R.id.img_icon);
		TextView saveText = (TextView) lay_bridgcall_save.findViewById(R.id.tv_text);
		saveIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
		saveText.setText(R.string.save);
		
		lay_bridgcall_cancel = (LinearLayout) findViewById(R.id.lay_bridgcall_cancel);
		lay_bridgcall_cancel.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		cancelIcon = (ImageView) lay_bridgcall_cancel.findViewById(R.id.img_icon);
		TextView cancelText = (TextView) lay_bridgcall_cancel.findViewById(R.id.tv_text);
		cancelIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_cancel"));
		cancelText.setText(R.string.cancel);

		
		// The Enter key event is consumed (true) for both down and up, so it never reaches the
		// text field's own handling; other keys pass through.
		tv_boomerang_search.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( event.getKeyCode() == KeyEvent.KEYCODE_ENTER ){
					return true;
				}
				return false;
			}
		});
		
		// Tapping the selected-list title toggles that list and swaps the arrow image to match its
		// new state.
		lay_selected_list_title.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( lv_selected_list.isShown() ){
					lv_selected_list.setVisibility(View.GONE);
					btn_selected_list_change_visible.setImageDrawable(rFactory.getDrawable("bg_boomerang_selected_list_show"));
				}
				else{
					lv_selected_list.setVisibility(View.VISIBLE);
					btn_selected_list_change_visible.setImageDrawable(rFactory.getDrawable("bg_boomerang_selected_list_hide"));
				}
			}
		});

		
		// mContext must be set before setInit, which reads preferences through it. checkList must
		// exist (setListView) before the loader fills it, and mHandler before any search message
		// arrives.
		mContext = this;
		checkedList = new ArrayList<ChkContainer>();
		setInit();
		setEvent();
		setListView();
		setHandler();
		
		// Loading runs off the main thread; a progress dialog covers the screen until
		// onPostExecute.
		NationPhoneBookAsync nationPhoneBook = new NationPhoneBookAsync(getApplicationContext());
		nationPhoneBook.execute();

	}
	
	/**
	 * Reads the isInsertBridgeCall flag that an earlier save committed; it is false when no save
	 * has happened.
	 */
	private void setInit(){
        SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE);
        isInsertBridgeCall = pref.getBoolean("isInsertBridgeCall", false);
	}
	
	private void setEvent(){
		// The touch listener only mirrors the pressed state on the icon: selected on down, cleared
		// on up, and while moving it follows whether the layout still counts as pressed.
		lay_bridgcall_save.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() ){
				case MotionEvent.ACTION_DOWN:
					saveIcon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					saveIcon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					if ( v.isPressed() ){
						saveIcon.setSelected(true);
					}
					else {
						saveIcon.setSelected(false);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the view, so the click listener below still
				// fires.
				return false;
			}
		});
		
		// On save every checkList entry whose name has a phone row is written to bridgeCall with
		// _checked 1 or 0, then the screen closes. If the write fails, nothing is committed and
		// the screen stays open.
		lay_bridgcall_save.setOnClickListener( new View.OnClickListener() {
			String logNumber = "";
			@Override
			public void onClick(View v) {
				saveIcon.setPressed(true);
				// Any DBManager left by the loader is closed first, so this handler works on its
				// own fresh connection.
				if( dbManager != null ){
					dbManager.closeDB();
					dbManager = null;
				}
				dbManager = new DBManager(mContext);
				SQLiteDatabase myDatabase = dbManager.getDB();
				// All inserts share this transaction; endTransaction without
				// setTransactionSuccessful rolls them back.
				myDatabase.beginTransaction();

		        // The branch is chosen by the stored preference, not by the isInsertBridgeCall
		        // field, which the loader may already have set true.
		        SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE);
		        boolean isInsertBridgeCall = pref.getBoolean("isInsertBridgeCall", false);
		        Log.e(tag, "isInsertBridgeCall: " + isInsertBridgeCall);
		        
		        boolean isSaved = false;
		        // First save: the table is filled without a prior delete, and the preference is
		        // committed only after the transaction succeeds.
		        if( isInsertBridgeCall == false){
					try{
						SQLiteStatement stmtBridgeCall = myDatabase.compileStatement("insert into bridgeCall (_address_id, _name, _phone_number, _checked) values (?,?,?,?);");
						for( int x = 0; x < checkList.size(); x++ ){
							if( checkList.get( x ).getChecked() ){
								String[] projArgs={ checkList.get(x).getName() };
								
								// The lookup is by display name only. The entry's own number is
								// stored. An entry with no such row gets no bridgeCall row.
								Cursor phonesCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, CALL_LOG_PROJECTION, "display_name=?", projArgs, null);
								
								if( phonesCursor.moveToFirst() && phonesCursor.getCount() > 0){
									logNumber = phonesCursor.getString(1);
									Log.e(tag, "save name: " + phonesCursor.getString(0) + " / number: " + phonesCursor.getString(1));


									// Columns are the phone row id as text, the name, the number,
									// then 1 for a ticked entry; the unticked branch below writes
									// the same columns with 0.
									stmtBridgeCall.bindString(1, String.valueOf(checkList.get(x).getId()));
									stmtBridgeCall.bindString(2, String.valueOf(checkList.get(x).getName()));
									stmtBridgeCall.bindString(3, checkList.get(x).getPhoneNumber());
									stmtBridgeCall.bindString(4, "1");
									stmtBridgeCall.executeInsert();
								}
								phonesCursor.close();
						}else{
							String[] projArgs={ checkList.get(x).getName() };
							
							Cursor phonesCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, CALL_LOG_PROJECTION, "display_name=?", projArgs, null);
							
							if( phonesCursor.moveToFirst() && phonesCursor.getCount() > 0){
								logNumber = phonesCursor.getString(1);
								Log.e(tag, "No save name: " + phonesCursor.getString(0) + " / number: " + phonesCursor.getString(1));


								stmtBridgeCall.bindString(1, String.valueOf(checkList.get(x).getId()));
								stmtBridgeCall.bindString(2, String.valueOf(checkList.get(x).getName()));
								stmtBridgeCall.bindString(3, checkList.get(x).getPhoneNumber());
								stmtBridgeCall.bindString(4, "0");
								stmtBridgeCall.executeInsert();
							}
							phonesCursor.close();
						}	
						}
						// Reached only if every query and insert ran without throwing; isSaved
						// then lets the code past the early return.
						myDatabase.setTransactionSuccessful();
						isSaved = true;
					}catch(Exception e){
						e.printStackTrace();					
					}finally{
						myDatabase.endTransaction();
					}
					// On failure the connection is closed and the handler returns before the
					// preference, toast and finish, so the user can press save again.
					if( !isSaved ){
						dbManager.closeDB();
						return;
					}
					SharedPreferences.Editor editor = pref.edit();
			        editor.putBoolean("isInsertBridgeCall", true);
			        editor.commit();
				}else if( isInsertBridgeCall == true ){					
					try{
						// Later saves call deleteDBBridgeCall before inserting the whole list
						// again; if it throws, the catch below treats the save as failed.
						dbManager.deleteDBBridgeCall();
						SQLiteStatement stmtBridgeCall = myDatabase.compileStatement("insert into bridgeCall (_address_id, _name, _phone_number, _checked) values (?,?,?,?);");
						for( int x = 0; x < checkList.size(); x++ ){
							if( checkList.get( x ).getChecked() ){
								String[] projArgs={ checkList.get(x).getName() };
								
								Cursor phonesCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, CALL_LOG_PROJECTION, "display_name=?", projArgs, null);
								
								if( phonesCursor.moveToFirst() && phonesCursor.getCount() > 0){
									logNumber = phonesCursor.getString(1);
									Log.e(tag, "1save name: " + phonesCursor.getString(0) + " / number: " + phonesCursor.getString(1));


									stmtBridgeCall.bindString(1, String.valueOf(checkList.get(x).getId()));
									stmtBridgeCall.bindString(2, String.valueOf(checkList.get(x).getName()));
									stmtBridgeCall.bindString(3, checkList.get(x).getPhoneNumber());
									stmtBridgeCall.bindString(4, "1");
									stmtBridgeCall.execute();
								}
								phonesCursor.close();
						}else{
							String[] projArgs={ checkList.get(x).getName() };
							
							Cursor phonesCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, CALL_LOG_PROJECTION, "display_name=?", projArgs, null);
							
							if( phonesCursor.moveToFirst() && phonesCursor.getCount() > 0){
								logNumber = phonesCursor.getString(1);
								Log.e(tag, "1No save name: " + phonesCursor.getString(0) + " / number: " + phonesCursor.getString(1));


								stmtBridgeCall.bindString(1, String.valueOf(checkList.get(x).getId()));
								stmtBridgeCall.bindString(2, String.valueOf(checkList.get(x).getName()));
								stmtBridgeCall.bindString(3, checkList.get(x).getPhoneNumber());
								stmtBridgeCall.bindString(4, "0");
								stmtBridgeCall.execute();
							}
							phonesCursor.close();
						}	
						}
						myDatabase.setTransactionSuccessful();
						isSaved = true;
					}catch(Exception e){
						e.printStackTrace();					
					}finally{
						myDatabase.endTransaction();
					}
					if( !isSaved ){
						dbManager.closeDB();
						return;
					}
				}
				
				// The stored rows are read back only for logging. logNumber is the last number
				// looked up in the loop above, so it is the same on every logged line.
				Cursor cursor = dbManager.selectDataCursorBridgeCallAllNumber();
				int count = 0;
				if( cursor.moveToFirst() && cursor.getCount() > 0 ){
					while( !cursor.isAfterLast() ){
						Log.e(tag, "count: " + count + " / name: " + cursor.getString(cursor.getColumnIndex("_name")) + " / number: " + logNumber + " / check: " + cursor.getString(cursor.getColumnIndex("_checked")));
						count++;
						cursor.moveToNext();
					}
				}
				dbManager.closeDB();
				
				// The toast and finish run only after a successful save in either branch.
				Toast.makeText(mContext, mContext.getResources().getString(R.string.boomerang_function_setting), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		
		lay_bridgcall_cancel.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() ){
				case MotionEvent.ACTION_DOWN:
					cancelIcon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					cancelIcon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					if ( v.isPressed() ){
						cancelIcon.setSelected(true);
					}
					else {
						cancelIcon.setSelected(false);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// Cancel closes the screen without touching the database, so any tick changes are dropped.
		lay_bridgcall_cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelIcon.setPressed(true);
				finish();
			}
		});
		tv_boomerang_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence inputed, int start, int before, int count) {
				// Acts only when the text really differs from the last handled text.
				if( !beforeText.equals( inputed.toString() ) ){
					beforeText = inputed.toString();
					String szTemp = inputed.toString();

					// Any pending search is cancelled first, so clearing the box cannot be
					// followed by a late result from an earlier input.
					if(keytextTimer != null)
					{
						keytextTimer.cancel();
						keytextTimer = null;
						keytextTimerTask = null;
					}

					// Empty text: the full filtered query is run again into sendCursor and
					// shownRows is set to null, so the main list shows all of checkList with their
					// current ticks.
					if( szTemp.length() == 0 ){
						try{
							isText = false;
							Uri uri = Contacts.CONTENT_URI;
							String[] projection = {
								    Contacts._ID,
								    Contacts.DISPLAY_NAME,
								    Contacts.PHOTO_ID,
								    Contacts.HAS_PHONE_NUMBER,
								    Contacts.LOOKUP_KEY,
								};
							try{
								final Uri filterUri = Phone.CONTENT_URI;
							  String SelectionClause = Util.nationOtherSqlBridgeCall();
							  String[] SelectionArgs = null;
			  	  
	  							// managedQuery ties this cursor to the activity; it only replaces
	  							// sendCursor, while the rows shown come from shownRows.
	  							sendCursor = managedQuery(filterUri, null, SelectionClause, SelectionArgs, Contacts.DISPLAY_NAME);
						}catch(Exception e) {}
						PhoneBridgeCall_Activity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Set inside the same runnable as the redraw, so the adapter sees
								// null and the full count in the same pass.
								shownRows = null;
								phoneAdt.notifyDataSetChanged();
							}
						});
						}catch(Exception e){}
					}
					else
					{
						// Non-empty text: the query is deferred through setChoSungSearch, which
						// arms the 500 ms timer.
						isText = true;
						try{
							setChoSungSearch(szTemp);
						}catch(Exception e) {}
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});

	}

	/**
	 * Both adapters read the activity's lists directly; checkList starts empty and is filled by
	 * the loader, so the first draw shows nothing.
	 */
	private void setListView(){
		checkList = new ArrayList<ChkContainer>();
		phoneAdt = new PhoneAdapter( this );
		mListView.setAdapter( phoneAdt );
		selectedAdatper = new SelectedListAdapter( this );
		lv_selected_list.setAdapter( selectedAdatper );
	}

	/**
	 * 체크로 선별된 인원을 기반으로 체크 리스트에 포함
	 */
	private void makeCheckedList(){
		// The same list object is cleared and reused, so SelectedListAdapter keeps reading it.
		if ( checkedList == null ){
			checkedList = new ArrayList<ChkContainer>();
		}
		else{
			checkedList.clear();
		}
		int checkListSize = checkList.size();
		LogTrace.E( "CHECK LIST SIZE : "+checkListSize );
		// Entries keep checkList order; for example, ticks on entries 0, 2 and 5 give checkedList
		// [0, 2, 5].
		for ( int i = 0; i < checkListSize; i++ ){
			ChkContainer item = checkList.get( i );
			if ( item.getChecked() ){
				checkedList.add( item );
			}
		}
		// From three ticked entries on, the selected list gets a fixed height of three times
		// Util.DPFromPixel(mContext, 50), so five entries scroll within that space. Fewer than
		// three let it wrap its content.
		if ( checkedList.size() >= 3 ){
			Drawable bg = rFactory.getDrawable( "bg_dialer_list_item" );
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.DPFromPixel( mContext, 50 ) * 3 );
			lv_selected_list.setLayoutParams( param );
		}
		else{
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			lv_selected_list.setLayoutParams( param );
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes the last search cursor so it is not left open after the activity goes away.
		if( sendCursor != null ){
			sendCursor.close();
			sendCursor = null;
		}
		super.onDestroy();
	}
	@Override
    protected void onResume() {
        super.onResume();

        // The timer task clears and fills this list, so it must exist before the first search;
        // onResume runs before the user can type.
        chosungSearchWhereList = new ArrayList<String>();
    }
	/**
	 * 이미지 데이터 검색 코드
	 */
	public InputStream openPhoto(long contactId) {
	    // Reads the contact's photo blob (DATA15) from its photo directory. It returns null when
	    // the query gives no cursor, has no row, the blob is null or anything throws; the cursor
	    // is closed in the finally before returning.
	    Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), Contacts.Photo.CONTENT_DIRECTORY);
	    try 
	    {
	        Cursor cursor = getContentResolver().query(photoUri, new String[] {Contacts.Photo.DATA15}, null, null, null);
	        if (cursor == null) {
	            return null;
	        }
	        try {
	            if (cursor.moveToFirst()) {
	                byte[] data = cursor.getBlob(0);
	                if (data != null) {
	                    return new ByteArrayInputStream(data);
	                }
	            }
	        } 
	        finally 
	        {
	            cursor.close();
	        }
	    }
	    catch ( Exception e )
	    {
	    	e.printStackTrace();
	    }
	    return null;
	}
	
	public static String StringReplace(String str){
		str.length();
		// Each entry is a regular expression with its mark escaped, applied in order by replaceAll
		// to delete every occurrence; for example "a.b?c" becomes "abc". A null str throws
		// NullPointerException at the length call.
		String[] filter_word = { "", "\\.", "\\?", "\\/", "\\~", "\\!", "\\@", "\\#", "\\$", "\\%", "\\^", "\\&", "\\*",
				"\\(", "\\)", "\\_", "\\+", "\\=", "\\|", "\\\\", "\\}", "\\]", "\\{", "\\[", "\\\"", "\\'", "\\:",
				"\\;", "\\<", "\\,", "\\>", "\\.", "\\?", "\\/" };
		for( int i = 0; i < filter_word.length; i++ ){
			String str_imsi = str.replaceAll( filter_word[i], "" );
			str = str_imsi;
		}
		return str;
	}
	

	/**
	 * 받은 검색어의 초성에 해당하는 데이터가 존재하는지 여부를 파악하여 리스트에 보여줌
	 */
	private void setChoSungSearch( final String inputed ){
		try{
	
				// A timer left from an earlier call is cancelled before a new one is made, so at
				// most one search is pending.
				if(keytextTimer != null)
				{
					keytextTimer.cancel();
					keytextTimer = null;
					keytextTimerTask = null;
				}
				
				keytextTimer = new Timer();
				// The task runs on the Timer's own thread after 500 ms. It builds the SQL, queries
				// the phone rows into sendCursor, and posts a message so the list update happens
				// in mHandler.
				keytextTimerTask = new TimerTask() {
					@Override
					public void run() {
						try{
							Util.DevLog("keytextTimerTask Run!!");
							// chosungSearchWhere is emptied first because it is a field reused
							// across searches.
							chosungSearchWhere.setLength(0);
							final String numberSearchWhere = "(" + Contacts.DISPLAY_NAME +" LIKE ?)";

							chosungSearchWhereList.clear();
							int tt1, tt2;
							// Each pass j shifts every position by j, so the pattern may start at
							// any of the first 20 characters of display_name.
							for( int j = 0; j < 20; j++ ){
								
								// i runs from 1 because SQL SUBSTR positions count from 1; chosung
								// is the i-th typed character.
								for( int i = 1; i < inputed.length() + 1; i++ )
								{
									String chosung = inputed.substring(i - 1, i);
	
									// 초성검색
									if( chosung.equals("ㄱ") )
									{
										// Each recognised consonant adds a test that the name's
										// text at position i+j falls between the first and last
										// syllable listed for it. Other characters add no test but
										// still use up a position, so "ㄱaㄴ" tests positions 1 and
										// 3.
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '가' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '깋' ))");
									}
									else if( chosung.equals("ㄴ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '나' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '닣' ))");
									}
									else if( chosung.equals("ㄷ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '다' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '딯' ))");
									}
									else if( chosung.equals("ㄹ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '라' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '맇' ))");
									}
									else if( chosung.equals("ㅁ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '마' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '밓' ))");
									}
									else if( chosung.equals("ㅂ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '바' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '빟' ))");
									}
									else if( chosung.equals("ㅅ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '사' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '싷' ))");
									}
									else if( chosung.equals("ㅇ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '아' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '잏' ))");
									}
									else if( chosung.equals("ㅈ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '자' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '짛' ))");
									}
									else if( chosung.equals("ㅊ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '차' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '칳' ))");
									}
									else if( chosung.equals("ㅋ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '카' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '킿' ))");
									}
									else if( chosung.equals("ㅌ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '타' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '팋' ))");
									}
									else if( chosung.equals("ㅍ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '파' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '핗' ))");
									}
									else if( chosung.equals("ㅎ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '하' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '힣' ))");
									}
									else if( chosung.equals("ㅃ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '빠' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '삫' ))");
									}
									else if( chosung.equals("ㅉ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '짜' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '찧' ))");
									}
									else if( chosung.equals("ㄸ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '따' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '띻' ))");
									}
									else if( chosung.equals("ㄲ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '까' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '낗' ))");
									}
									else if( chosung.equals("ㅆ") )
									{
										tt1 = i+j;
										tt2 = i+j;
										chosungSearchWhereList.add("(( SUBSTR(display_name,"+ tt1 +","+ tt2 +") >= '싸' and " + "SUBSTR(display_name," + tt1 + ","+ tt2 +") <= '앃' ))");
									}
								}
	
								// Joins this pass's tests with AND inside one parenthesis and ends
								// the group with " OR ". For "ㄱㄴ", pass 0 gives "((test at 1) AND
								// (test at 2)) OR " and pass 19 tests positions 20 and 21: 20
								// groups in all.
								for( int i = 0; i < chosungSearchWhereList.size(); i++ )
								{
									// A single test still gets its own parenthesis and trailing
									// OR, giving "(test) OR " per pass for a one-consonant input.
									if( chosungSearchWhereList.size() == 1 ){
										chosungSearchWhere.append("(");
										chosungSearchWhere.append( chosungSearchWhereList.get( i ) );
										chosungSearchWhere.append(")");
										chosungSearchWhere.append( " OR " );
									}
									else
									{
										if( i == 0 )
										{
											chosungSearchWhere.append("(");
											chosungSearchWhere.append( chosungSearchWhereList.get( i ) );
										}
										else
										{
											chosungSearchWhere.append( " AND " );
											chosungSearchWhere.append( chosungSearchWhereList.get( i ) );
										}
	
										if( i == chosungSearchWhereList.size() - 1 )
										{
											chosungSearchWhere.append(")");
											chosungSearchWhere.append( " OR " );
										}
									}
								}
								// Cleared per pass so each group holds only that offset's tests.
								chosungSearchWhereList.clear();
							}
		
							Uri uri = Contacts.CONTENT_URI;
							
							String[] projection = {
							    Contacts._ID,
							    Contacts.DISPLAY_NAME,
							    Contacts.PHOTO_ID,
							    Contacts.HAS_PHONE_NUMBER,
							    Contacts.LOOKUP_KEY,
							};
							try{
					  	  final Uri filterUri = Phone.CONTENT_URI;
					  	
								  // The trailing " OR " of the last group is closed by
								  // numberSearchWhere, so the clause reads nationOther AND
								  // (groups... (display_name LIKE ?)). Input without any listed
								  // consonant leaves the groups empty, and only the LIKE test
								  // remains.
								  String SelectionClause = Util.nationOtherSqlBridgeCall() + " AND (" + chosungSearchWhere + numberSearchWhere +")";
  								// The typed text is matched anywhere in the name; for "kim" the
  								// argument is "%kim%".
  								String[] SelectionArgs = { "%" + inputed.toString() + "%" };
								sendCursor = getContentResolver().query(filterUri, null, SelectionClause, SelectionArgs , Contacts.DISPLAY_NAME );
								
								// The message carries only the ChoSungSearch flag; the result
								// itself travels in the sendCursor field. No message is sent if
								// the query throws.
								Message msg = mHandler.obtainMessage();
								Bundle b = new Bundle();
								b.putBoolean("ChoSungSearch", true);
								msg.setData(b);
								mHandler.sendMessage(msg);
							}catch (Exception e) {
								Util.Exception(e, getClass().getName());
					  }
						}catch (Exception e) {
							Util.Exception(e, getClass().getName());
						}
			  	}
				};
				// 500 ms delay: a new keystroke before then cancels this task through the watcher
				// or the next call.
				keytextTimer.schedule(keytextTimerTask, 500);
			
		}catch (Exception e) {
		  Util.Exception(e, getClass().getName());
		}	
	}

	private void setHandler(){
		// Created from onCreate, so this Handler uses the main thread's looper and handleMessage
		// runs on the main thread, after the timer thread has set sendCursor.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.getData().getBoolean("ChoSungSearch")) {
					// The list shows the checkList entries (ticks kept) whose phone rows the search found.
					List<Long> found = new ArrayList<Long>();
					// Collects the phone row ids of the search result; the cursor is rewound first
					// so it is read from its start.
					for (sendCursor.moveToPosition(-1); sendCursor.moveToNext(); )
						found.add(sendCursor.getLong(sendCursor.getColumnIndex(Phone._ID)));
					// shownRows maps list positions to checkList indices, in checkList order. For
					// example, found ids matching entries 1 and 4 give shownRows [1, 4] and a
					// two-row list. An empty result gives an empty list, unlike null, which shows
					// everything.
					shownRows = new ArrayList<Integer>();
					for (int i = 0; i < checkList.size(); i++)
						if (found.contains(checkList.get(i).getId())) shownRows.add(i);
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							phoneAdt.notifyDataSetChanged();
						}
					});
				}
			}
		};
	}
	
	@Override
	protected void onPause() {
		// pd is created when the loader starts in onCreate, so it is set before the first onPause;
		// this closes it if the screen is left while loading.
		pd.dismiss();
		super.onPause();
	}
  /**
   * One selectable phone row: the fields PhoneAdapter and the save handler read, plus the tick.
   */
  private class ChkContainer{
  	private Drawable photo;
  	/**
  	 * The phone row's _id from the query. It is used to match search results, saved _address_id
  	 * values and rows in the tick handler.
  	 */
  	private long id = 0;
  	private String name = "";
  	private int position = 0;
  	private boolean checked = false;
  	private String phoneNumber = "";
  	public Drawable getPhoto() {
			return photo;
		}
		public void setPhoto(Drawable bitmap) {
			this.photo = bitmap;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
  	
  	public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
  	
  	public void setChecked( boolean check ){
  		checked = check;
  	}
  	
  	public boolean getChecked( ){
  		return checked;
  	}
  	
  	public void setPhoneNumber( String phoneNumber ){
  		this.phoneNumber = phoneNumber;
  	}
  	public String getPhoneNumber( ){
  		return phoneNumber;
  	}
  }

	/**
	 * Scratch holder reused for every row while loading; only ID and NAME are filled.
	 */
	private class AddressData{
		public String HAS_PHONE_NUMBER;
		public Drawable PIC;
		public String NAME;
		public long ID;
		public String LOOKUP_KEY;
		public String CHO;
	}
	
	/**
	 * Builds loadedList on a background thread and hands it to the main thread in onPostExecute,
	 * where it is appended to checkList.
	 */
	class NationPhoneBookAsync extends AsyncTask<Void, Void, Void>{

		Context mContext;
		private String phoneNumber = "";
		/**
		 * Filled in doInBackground and read in onPostExecute, so checkList only grows on the main
		 * thread.
		 */
		private List<ChkContainer> loadedList = new ArrayList<ChkContainer>();
		NationPhoneBookAsync(Context context){
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays until onPostExecute or onPause dismisses it.
			pd = ProgressDialog.show(PhoneBridgeCall_Activity.this, "", getResources().getString(R.string.loading));
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// On a repeat run with a filled checkList, the list is cleared and the flags are
			// forced so the saved-rows branch rebuilds it.
			if(checkList != null && checkList.size() > 0){
				checkList.clear();
				isListChecked = false;
				isInsertBridgeCall = true;
			}
			
			
			final SharedPreferences webPost = PhoneBridgeCall_Activity.this.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE);
			final Uri uri = Phone.CONTENT_URI;

		    String SelectionClause = Util.nationOtherSqlBridgeCall();

				String[] SelectionArgs = null;
				String SortOrder = Contacts.DISPLAY_NAME;
				Cursor addressDataCursor = null;
			 AddressData mAddressData = new AddressData();
				try{
					// Same selection as the empty-search reset, ordered by name. The cursor is
					// left null if the query throws, and the first branch then loads nothing.
					addressDataCursor = managedQuery(uri, null, SelectionClause, SelectionArgs, SortOrder);
							
				}catch(Exception e){
					e.printStackTrace();
				}
				// First run (no committed save): every row that passes the prefix test is loaded
				// ticked, and saved rows are not read.
				if( !isInsertBridgeCall ) {
				try{
					if( dbManager != null ){
						dbManager.closeDB();
						dbManager = null;
					}
					dbManager = new DBManager(mContext);
					if (addressDataCursor != null && addressDataCursor.getCount() > 0) {
					  addressDataCursor.moveToFirst();
					  while (!addressDataCursor.isAfterLast()) {
					      ChkContainer chContainer = new ChkContainer();
					      
								String phoneNum = addressDataCursor
										.getString(addressDataCursor
												.getColumnIndexOrThrow(Phone.NUMBER));
								Drawable bitmap = Util
										.getPicIdItem(mContext, phoneNum);
								chContainer.setPhoto(bitmap);
								
								// New entries start ticked.
								chContainer.setChecked(true);
								
								mAddressData.ID = addressDataCursor.getLong(addressDataCursor
										.getColumnIndex(Contacts._ID));
								mAddressData.NAME = Utils.getStr(addressDataCursor.getString(addressDataCursor
										.getColumnIndex(Contacts.DISPLAY_NAME)));
				      
								chContainer.setId(mAddressData.ID);
								chContainer.setName(mAddressData.NAME);
									// Looks the number up again by name and this row's id (cast to
									// int). With no such row or an empty name, the entry is
									// dropped.
									Cursor c = mContext.getContentResolver().query(Phone.CONTENT_URI, CALL_LOG_PROJECTION, "display_name = ? and _id = " + (int) mAddressData.ID,
											new String[] { String.valueOf( mAddressData.NAME ) }, null);
				  				boolean isNationCall = false;
				  				// 해외전화 체크
				  				if( c.moveToFirst() && c.getCount() > 0 && !mAddressData.NAME.equals( "" ) && mAddressData.NAME != null )
				  				{
										String callNumber = c.getString( c.getColumnIndex( Phone.NUMBER ) );
										Log.e("", "callNumber = " + callNumber);
										phoneNumber = callNumber;
										chContainer.setPhoneNumber( callNumber );
										// Numbers longer than five characters are kept when their
										// first three characters are one of five listed codes or
										// their first five are one of nine. For example,
										// "00123456" passes on "001" and "0034512" on "00345",
										// while a five-character number never passes.
										if( callNumber.length() > 5 ){
											String threeNum = callNumber.subSequence( 0, 3 ).toString();
											String fiveNum = callNumber.subSequence( 0, 5 ).toString();
											if( threeNum.equals( "001" ) || threeNum.equals( "002" ) || threeNum.equals( "005" ) || threeNum.equals( "006" ) || threeNum.equals( "008" ) ){
												isNationCall = true;
											}
											else{
												if( fiveNum.equals( "00300" ) || 
														fiveNum.equals( "00345" ) || 
														fiveNum.equals( "00321" ) || 
														fiveNum.equals( "00360" ) ||
														fiveNum.equals( "00700" ) ||
														fiveNum.equals( "00780" ) ||
														fiveNum.equals( "00777" ) ||
														fiveNum.equals( "00770" ) ||
														fiveNum.equals( "00365" )){
													isNationCall = true;
												}
											}
										}
										if ( isNationCall == true ) {
											Log.e( tag, "nationNumber1 id: " + mAddressData.ID + " /name: " + c.getString(0) + " / number: " + c.getString(1) );
											loadedList.add( chContainer );
										}
				  				}
					        c.close();
					        addressDataCursor.moveToNext();
									}
									// After a full pass the flags record that a list was built,
									// and the method returns, skipping the saved-rows branch. With
									// a null or empty cursor it instead falls through to the final
									// return with the flags unchanged.
									isInsertBridgeCall = true;
									isListChecked = true;
									dbManager.closeDB();
									addressDataCursor.moveToNext();
									return null;
							}
					}catch(Exception e){
	  				e.printStackTrace();
	  			}
				}else{
					try{
						// Later runs: each phone row takes its tick from the bridgeCall row with
						// the same _address_id, and rows with no saved match are loaded ticked.
						if( !isListChecked && isInsertBridgeCall ){
							if( dbManager != null ){
								dbManager.closeDB();
								dbManager = null;
							}
							dbManager = new DBManager( mContext );
							
							// All saved rows are scanned for every phone row, so the work grows
							// with phone rows times saved rows.
							Cursor cursor = dbManager.selectDataCursorBridgeCallAllNumber();
							
							addressDataCursor.moveToFirst();
							
							for( int cnt = 0; cnt < addressDataCursor.getCount(); cnt++ ){
								ChkContainer chContainer = new ChkContainer();
								mAddressData.ID = addressDataCursor.getLong( addressDataCursor.getColumnIndex( Contacts._ID ) );
								mAddressData.NAME = addressDataCursor.getString( addressDataCursor.getColumnIndex( Contacts.DISPLAY_NAME ) );
								cursor.moveToFirst();
								boolean isAddNumber = true;
								for( int x = 0; x < cursor.getCount(); x++ ){
									String phoneNum = cursor
											.getString(cursor
													.getColumnIndexOrThrow("_phone_number"));
									// The photo is fetched from each scanned saved row's number
									// before the id test.
									Drawable bitmap = Util
											.getPicIdItem(mContext, phoneNum);
									chContainer.setPhoto(bitmap);
									
									long id = Long.valueOf(cursor.getString( cursor.getColumnIndex("_address_id") ));
									// The saved _address_id is text holding the phone row id
									// written by save, and it is compared as a long.
									if( id == mAddressData.ID ){
										String isChecked = cursor.getString( cursor.getColumnIndex("_checked") );
										Log.e(tag, "isChecked: " + isChecked);
										// Only the text "1" counts as ticked; any other value
										// leaves the entry unticked.
										if( isChecked.equals("1")){
											chContainer.setChecked(true);
										}else{
											chContainer.setChecked(false);
										}
										chContainer.setId(mAddressData.ID);
										chContainer.setName(mAddressData.NAME);
										Cursor phonesCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, CALL_LOG_PROJECTION, "display_name=? and _id="+ (int) mAddressData.ID,
												new String[] { String.valueOf( mAddressData.NAME ) }, null);
										boolean isNationCall = false;
										if( phonesCursor.moveToFirst() && phonesCursor.getCount() > 0 && !mAddressData.NAME.equals( "" ) && mAddressData.NAME != null ){
											String callNumber = phonesCursor.getString( phonesCursor.getColumnIndex( Phone.NUMBER ) );
											
											phoneNumber = callNumber;
											chContainer.setPhoneNumber( callNumber );
											if( callNumber.length() > 5 ){
												String threeNum = callNumber.subSequence( 0, 3 ).toString();
												String fiveNum = callNumber.subSequence( 0, 5 ).toString();
												if( threeNum.equals( "001" ) || threeNum.equals( "002" ) || threeNum.equals( "005" ) || threeNum.equals( "006" ) || threeNum.equals( "008" ) ){
													isNationCall = true;
												}
												else{
													if( fiveNum.equals( "00300" ) || 
															fiveNum.equals( "00345" ) || 
															fiveNum.equals( "00321" ) || 
															fiveNum.equals( "00360" ) ||
															fiveNum.equals( "00700" ) ||
															fiveNum.equals( "00780" ) ||
															fiveNum.equals( "00777" ) ||
															fiveNum.equals( "00770" ) ||
															fiveNum.equals( "00365" )){
														
														isNationCall = true;
													}
												}
											}
											if ( isNationCall == true ) {
												loadedList.add( chContainer );
											}
										}
										// A match ends the scan and turns off the no-match
										// fallback below, even if the prefix test dropped the
										// entry.
										isAddNumber = false;
										phonesCursor.close();
										break;
									}
									// no saved row for this contact yet
									isAddNumber = true;
									cursor.moveToNext();
								}
								// With no saved rows the inner loop never runs, isAddNumber stays
								// true, and the contact is added checked.
								if( isAddNumber ){
										// Fallback for rows without a saved match: the row is
										// loaded ticked, through the same lookup and prefix test.
										chContainer.setChecked(true);
										chContainer.setId(mAddressData.ID);
										chContainer.setName(mAddressData.NAME);
										Cursor phonesCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, CALL_LOG_PROJECTION, "display_name=? and _id="+ (int) mAddressData.ID,
												new String[] { String.valueOf( mAddressData.NAME ) }, null);
										boolean isNationCall = false;
										if( phonesCursor.moveToFirst() && phonesCursor.getCount() > 0 && !mAddressData.NAME.equals( "" ) && mAddressData.NAME != null ){
											String callNumber = phonesCursor.getString( phonesCursor.getColumnIndex( Phone.NUMBER ) );
											
											phoneNumber = callNumber;
											chContainer.setPhoneNumber( callNumber );
											if( callNumber.length() > 5 ){
												String threeNum = callNumber.subSequence( 0, 3 ).toString();
												String fiveNum = callNumber.subSequence( 0, 5 ).toString();
												if( threeNum.equals( "001" ) || threeNum.equals( "002" ) || threeNum.equals( "005" ) || threeNum.equals( "006" ) || threeNum.equals( "008" ) ){
													isNationCall = true;
												}
												else{
													if( fiveNum.equals( "00300" ) || 
															fiveNum.equals( "00345" ) || 
															fiveNum.equals( "00321" ) || 
															fiveNum.equals( "00360" ) ||
															fiveNum.equals( "00700" ) ||
															fiveNum.equals( "00780" ) ||
															fiveNum.equals( "00777" ) ||
															fiveNum.equals( "00770" ) ||
															fiveNum.equals( "00365" )){
														
														isNationCall = true;
													}
												}
											}
											if ( isNationCall == true ) {
												Log.e( tag, "nationNumber3 name: " + phonesCursor.getString(0) + " / number: " + phonesCursor.getString(1) );
												loadedList.add( chContainer );
											}
										}
										phonesCursor.close();
								}
								addressDataCursor.moveToNext();
							}
							// Marks the list built; this branch runs again only after the
							// checkList reset at the top clears the flag. Both database handles
							// are then closed.
							isListChecked = true;
							cursor.close();
							dbManager.closeDB();
							return null;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This runs on the main thread after loading. pd is closed, the loaded entries are
			// added to checkList, checkedList is rebuilt from checkList, and both lists are redrawn.
			pd.dismiss();
			checkList.addAll( loadedList );
			makeCheckedList();
			phoneAdt.notifyDataSetChanged();
			selectedAdatper.notifyDataSetChanged();
		}
	}
	
  /**
   * Main list adapter over checkList, or over the subset named by shownRows while a search result
   * is shown.
   */
  private class PhoneAdapter extends BaseAdapter{
  	private String phoneNumber = "";
  	private boolean blackTheme = false;
		public PhoneAdapter( Context mContext ){
  	}
		@Override
		public int getCount() {
			// shownRows null means no active search; for shownRows [1, 4] the list has two rows.
			return shownRows == null ? checkList.size() : shownRows.size();
		}
		@Override
		public Object getItem(int position) {return null;}
		@Override
		public long getItemId(int position) {return 0;}
		LayoutInflater vi = (LayoutInflater)PhoneBridgeCall_Activity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  	TextView 	address_name;
  	CheckBox	eachCheck;
  	QuickContactBadge qcBadge;
  	TextView textViewPhoneNumber;
		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			final SharedPreferences webPost = PhoneBridgeCall_Activity.this.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE);
			
			View v = convertView;
			ViewWrapper wrapper = null;
			// Row views are inflated once and reused; ViewWrapper keeps their child views in the
			// tag.
			if( v == null ){
				v = vi.inflate(R.layout.row_boomerang_setting_list_item, null);
				wrapper = new ViewWrapper(v);
				v.setTag( wrapper );
			}else{
				wrapper = (ViewWrapper)v.getTag();
			}
			qcBadge = wrapper.qcBadge;
			address_name = wrapper.address_name;
			eachCheck = wrapper.eachCheck;
			textViewPhoneNumber = wrapper.textViewPhoneNumber;

			// Converts the list position to a checkList index; with shownRows [1, 4], position 1
			// shows checkList entry 4.
			ChkContainer chkContainer = checkList.get( shownRows == null ? position : shownRows.get( position ) );
			if( chkContainer.photo != null){
				qcBadge.setImageDrawable(chkContainer.photo);	
			}else{
				
				qcBadge.setImageDrawable(rFactory.getDrawable("dialer_list_thumbnail"));	
			}	
			final Drawable photo = chkContainer.photo;
			address_name.setText( chkContainer.name );		
			textViewPhoneNumber.setText( chkContainer.phoneNumber );
			
			try {
				final long contactId = chkContainer.id;
				final String name = chkContainer.name;
				final String phoneNumber = chkContainer.phoneNumber;
				final Drawable pic = chkContainer.photo;
				Log.e("", "position = " + position + ", pic = " + pic);
					
					
					Log.e(tag, "log1");
			// The checkbox is set from the first checkList entry with this id. Setting it on every
			// bind clears a tick left by the row the view showed before.
			for( int số1 = 0; số1 < checkList.size(); số1++ ){
				if( checkList.get( số1 ).getId() == contactId )	{
				
				Log.e(tag, "log3");
				address_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
		    textViewPhoneNumber.setTextColor(rFactory.getResourceColor("list_text_small_color"));
			eachCheck.setButtonDrawable(rFactory.getDrawable("icon_setting_checkbox"));	

				Log.e("PhoneBridgeCall_Activity", "name: " + chkContainer.name + " /id: " + checkList.get(số1).getId() + " / number: " + checkList.get(số1).getPhoneNumber());
			if( checkList.get(số1).getChecked() == true )
			{
				eachCheck.setChecked(true);
				break;
			}
			else
			{
				eachCheck.setChecked(false);
				break;
			}
		}
	}
  	// A new listener is set on each bind and captures this row's id, name, number and photo, so a
  	// recycled view never acts on its previous row.
  	eachCheck.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				for ( int i = 0; i < checkList.size(); i++ ){
					ChkContainer con = checkList.get( i );
					if ( con.getId() == contactId ){
						if ( con.getChecked() ){
							// Every entry with this id is replaced by a new ChkContainer with the
							// opposite tick, and the box is set to match. This keeps the box and
							// checkList in agreement even though the click has already toggled the
							// box.
							ChkContainer chContainer = new ChkContainer();
							chContainer.setName( name );
							chContainer.setId( contactId );
							chContainer.setPhoneNumber( phoneNumber );
							con.setPosition( position );
							chContainer.setChecked( false );
							chContainer.setPhoto( photo );
							checkList.set( i, chContainer );
							( (CheckBox) view ).setChecked( false );
							Log.e( "PhoneBridgeCall_Activity", "false checkList.set(" + i + "): " + checkList.get( i ).getChecked() );
						}
						else{
							ChkContainer chContainer = new ChkContainer();
							chContainer.setName( name );
							chContainer.setId( contactId );
							chContainer.setPhoneNumber( phoneNumber );
							con.setPosition( position );
							chContainer.setChecked( true );
							chContainer.setPhoto( photo );
							checkList.set( i, chContainer );
							( (CheckBox) view ).setChecked( true );
							Log.e( "PhoneBridgeCall_Activity", "false checkList.set(" + i + "): " + checkList.get( i ).getChecked() );
						}
					}
				}
				// checkedList is rebuilt because it still points at the replaced objects; then the
				// selected list redraws.
				makeCheckedList();
				PhoneBridgeCall_Activity.this.runOnUiThread( new Runnable() {
					
					@Override
					public void run() {
						selectedAdatper.notifyDataSetChanged();
					}
				});
			}
		} );
		}catch (Exception e) {
			e.printStackTrace();
			}
			Log.e(tag, "log8");
			return v;
		}
  	/**
  	 * Holds one row's child views. All fields start null, so each lookup and theme setting runs
  	 * once when the row is inflated.
  	 */
  	private class ViewWrapper{
		public QuickContactBadge qcBadge = null;
		public TextView address_name = null;
		public CheckBox eachCheck = null;
		public TextView textViewPhoneNumber = null;
	  public LinearLayout lay_boomerang_setting_list_item = null;
	  private ViewWrapper(View base){
		  if(lay_boomerang_setting_list_item == null){
			  lay_boomerang_setting_list_item = (LinearLayout)base.findViewById( R.id.lay_boomerang_setting_list_item);
			  lay_boomerang_setting_list_item.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		  }
	  	if( qcBadge == null ){
				qcBadge = (QuickContactBadge)base.findViewById(R.id.phone_image);
			}
	  	if( address_name == null ){
				address_name = (TextView)base.findViewById(R.id.address_name);
				address_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			}
	  	if( eachCheck == null ){
				eachCheck = (CheckBox)base.findViewById(R.id.delCheck);
				eachCheck.setButtonDrawable(rFactory.getDrawable("icon_setting_checkbox"));
			}
	  	if( textViewPhoneNumber == null ){
				textViewPhoneNumber = (TextView)base.findViewById(R.id.phoneNumber);
				textViewPhoneNumber.setTextColor(rFactory.getResourceColor("list_text_small_color"));
			}
	  }
  }
	}
  
  /**
   * Child views of one selected-list row, kept in the view's tag.
   */
  private class ViewHolder{
  	LinearLayout lay_row_add_address;
  	QuickContactBadge qcb_person_photo;
  	TextView tv_person_name;
  }

  /**
   * Shows checkedList; it changes only when makeCheckedList runs, after loading and after each
   * tick change.
   */
  private class SelectedListAdapter extends BaseAdapter{
  	private LayoutInflater vi = (LayoutInflater) PhoneBridgeCall_Activity.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

  	public SelectedListAdapter( Context context ) {
  	}
		@Override
		public int getCount() {
			// Counts the ticked entries as of the last makeCheckedList, not the live ticks.
			return checkedList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder vh;
			// First use of a view inflates the row and themes its background once; reused views
			// get their holder from the tag.
			if( convertView == null ){
				vh = new ViewHolder();
				convertView = vi.inflate( R.layout.row_add_address, null );
				vh.lay_row_add_address = (LinearLayout)convertView.findViewById( R.id.lay_row_add_address );
				vh.lay_row_add_address.setBackgroundDrawable( rFactory.getDrawable("bg_dialer_list_item") );
				vh.qcb_person_photo = (QuickContactBadge)convertView.findViewById( R.id.qcb_person_photo );
				vh.tv_person_name = (TextView)convertView.findViewById( R.id.tv_person_name );
				convertView.setTag( vh );
			}
			else{
				vh = (ViewHolder)convertView.getTag();
			}
			
			ChkContainer item = checkedList.get( position );
			// The photo is set as the badge background, with the default thumbnail used when the
			// entry has none.
			if ( item.getPhoto() != null ){
				vh.qcb_person_photo.setBackgroundDrawable( item.getPhoto() );
			}
			else{
				vh.qcb_person_photo.setBackgroundDrawable(rFactory.getDrawable("dialer_list_thumbnail"));	
			}
			vh.tv_person_name.setText( item.getName() );
			vh.tv_person_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			return convertView;
		}
  }
}
