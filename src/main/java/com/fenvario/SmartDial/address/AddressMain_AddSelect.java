/*
 * Shows the device's contacts sorted by name and lets the user filter them, either by a name
 * substring or by a run of Korean initial consonants typed into the search box. Tapping a name
 * opens that contact in the system edit screen, with the "phoneNumber" extra from the launching
 * intent passed along as "phone". At startup setInit loads all contacts into sendCursor, the text
 * watcher is attached, PhoneAdapter is bound, and mHandler is created. Non-empty text schedules a
 * 500 ms timer task that builds an SQL selection and queries off the main thread. It then posts
 * the cursor swap and a refresh message to mHandler, and the adapter reads rows straight from
 * whatever sendCursor currently holds.
 */
package com.fenvario.SmartDial.address;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddressMain_AddSelect extends Activity {
	private LinearLayout BG;
	private ListView lv_address_list;
	private PhoneAdapter phoneAdt;
	String number = null;
	boolean g_checked = false;
	/**
	 * Shared between the adapter, which reads rows from it, and the search paths, which replace
	 * it. Any reassignment must be followed by notifyDataSetChanged so the row count from getCount
	 * stays in step.
	 */
	private Cursor sendCursor;
	private EditText et_search;
	private List<String> phoneNameList;
	private List<String> phoneNumList;
	public static int eventCnt = 0;
	private ResourceFactory rFactory;
	private Handler mHandler;
	final String SELECT_ONLY = "select_only";

	/**
	 * Holds the pending search. Cancelling it before scheduling a new one means only the last
	 * keystroke within 500 ms triggers a query.
	 */
	private Timer keytextTimer = null;
	private TimerTask keytextTimerTask = null;
	/**
	 * Last text handled by the watcher; repeated callbacks with unchanged text are ignored.
	 */
	private String beforeText = "";
	/**
	 * Reused buffer holding the OR-joined consonant groups. It is emptied at the start of each
	 * search task.
	 */
	private StringBuffer chosungSearchWhere = new StringBuffer("");
	private ArrayList<String> chosungSearchWhereList;
	/**
	 * Written in onPause and put back into the search box by setInit.
	 */
	private String saveet_search = ""; 
	/**
	 * Stays "" when the activity is started without extras; getString leaves it null when the
	 * bundle lacks the key.
	 */
	private String phoneNumber = "";

	static final String[] CALL_LOG_PROJECTION = new String[] {
		CallLog.Calls._ID,
		CallLog.Calls.NUMBER,
		CallLog.Calls.DATE,
		CallLog.Calls.DURATION,
		CallLog.Calls.TYPE,
		CallLog.Calls.CACHED_NAME,
		CallLog.Calls.CACHED_NUMBER_TYPE,
		CallLog.Calls.CACHED_NUMBER_LABEL,
		"name"
	};
	
	/**
	 * Column set for the contact list. PhoneAdapter reads "_id", "display_name", "photo_id" and
	 * "lookup" by name, so these must stay in the projection.
	 */
	static final String[] projection = new String[] {
		Contacts._ID,
		Contacts.DISPLAY_NAME,
		Contacts.PHOTO_ID,
		Contacts.HAS_PHONE_NUMBER,
		Contacts.LOOKUP_KEY 
	};

	static final String[] PHONES_PROJECTION = new String[] {
		Phone._ID,
		Phone.DISPLAY_NAME,
		"type",
		"label",
		"number"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add);
		rFactory = ResourceFactory.getInstance(this);
		
		Intent in = getIntent();
		Bundle bundle = in.getExtras();
		if (bundle != null){
			phoneNumber = bundle.getString("phoneNumber");
		}

		// set TitleBar.
		BG = (LinearLayout)findViewById(R.id.bg);

		Util.setBackgroundTheme(getApplicationContext(), BG);

		LinearLayout lay_address_add_title = (LinearLayout) this.findViewById(R.id.lay_address_add_title);
		lay_address_add_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));

		TextView tv_address_add_title = (TextView) this.findViewById(R.id.tv_address_add_title);
		tv_address_add_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_address_add_title.setText(R.string.add_contact_dlg_title);

		LinearLayout lay_search = (LinearLayout) this.findViewById(R.id.lay_search);
		lay_search.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		et_search = (EditText) this.findViewById(R.id.et_search);
		et_search.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		
		ImageView img_search = (ImageView) this.findViewById(R.id.img_search);
		img_search.setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
		
		et_search.setPadding(50, 5, 25, 5);
		
		lv_address_list = (ListView) this.findViewById(R.id.lv_address_list);

		// setInit must run before setListView, because PhoneAdapter.getCount reads sendCursor as
		// soon as the adapter is attached. setHandler must run before any search task fires.
		setInit();
		setEvent();
		setListView();
		setHandler();
	}

	/**
	 * Loads every contact, unfiltered and sorted by locale-aware display name, into sendCursor. It
	 * also blocks the Enter key in the search box.
	 */
	private void setInit(){
		Uri people = Contacts.CONTENT_URI;
		String selection = "";
		String[] selectionArgs = null; 
		String sortOrder = "display_name COLLATE LOCALIZED ASC";

		// The text watcher is only added later in setEvent, so restoring the text here does not
		// start a search.
		et_search.setText(saveet_search);
		try{
			sendCursor = managedQuery(people, projection, selection,selectionArgs,sortOrder);	
		}catch(Exception ex){

		}
		// swallow the enter key
		et_search.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes Enter in both key directions, so it never reaches the
				// EditText and cannot insert a newline.
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

	}

    /**
     * Routes each text change. Empty text reloads the full list at once, and any other text goes
     * to the debounced initial-consonant search.
     */
    private void setEvent(){
    	et_search.addTextChangedListener(new TextWatcher() {
            @SuppressWarnings("deprecation")
			public void onTextChanged(final CharSequence inputed, int start, int before, int count) {
            	// Filters out callbacks where the text did not actually change, such as a setText
            	// with the same value.
            	if(!beforeText.equals(inputed.toString())){
            		beforeText = inputed.toString();
            		String szTemp = inputed.toString();
            		
            		//디바운싱을 위해 입력이 들어와야 500ms 후에 동작하도록. 안되면 해당 쓰레드 kill 하도록.
            		if( keytextTimer != null ) {
            			keytextTimer.cancel();
            			keytextTimer = null;
            			keytextTimerTask = null;
            		}
            		
            		// Any pending timer was cancelled just above, so clearing the box also drops a
            		// search that had not yet run.
            		if(szTemp.length() == 0){
            			try{
            				Uri people = Contacts.CONTENT_URI;
            				String[] projection = new String[] {Contacts._ID,Contacts.DISPLAY_NAME, Contacts.PHOTO_ID,
            						Contacts.HAS_PHONE_NUMBER,Contacts.LOOKUP_KEY };
            				String selection = "";
            				String[] selectionArgs = null; 
            				String sortOrder = "display_name COLLATE LOCALIZED ASC";
            				try{
            					sendCursor = managedQuery(people, projection, selection,selectionArgs,sortOrder);	
            				}catch(Exception ex) {
            				}

            				// This callback already runs on the main thread, so the refresh runs
            				// right away against the new cursor.
            				AddressMain_AddSelect.this.runOnUiThread(new Runnable() {
            					public void run() {
            						phoneAdt.notifyDataSetChanged();
            					}
            				});

            			}catch(Exception e){
            			}
            		}
            		else{
            			try{
            				// Errors from scheduling are swallowed here, and the list keeps its
            				// previous rows.
            				setChoSungSearch(szTemp);
            			}catch(Exception e){
            			}
            		}            		
            	}
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
    	});
    }	
	
	/**
	 * The adapter holds no data of its own and reads the activity's sendCursor for every call.
	 */
	private void setListView(){
		phoneAdt = new PhoneAdapter(this);
		lv_address_list.setAdapter(phoneAdt);
	}

	protected void onDestroy() {
		// Closes the last cursor loaded for the list, which may be a managed one or one set by a
		// search.
		sendCursor.close();
		super.onDestroy();

	}
	/**
	 * Recreates mHandler and redoes the list query from the current search text. This covers
	 * returning from the edit screen, where the contact data may have changed.
	 */
	protected void onResume() {
		super.onResume();

		if (phoneNumList != null && phoneNameList != null) {
			phoneNumList.clear();
			phoneNameList.clear();
		}

		setHandler();
		if( phoneAdt != null ){
			AddressMain_AddSelect.this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					phoneAdt.notifyDataSetChanged();
				}
			});
		}
		
		// chosungSearchWhereList is only created here. The search task clears and fills it, so a
		// search depends on onResume having run first.
		chosungSearchWhereList = new ArrayList<String>();
		String szTemp = et_search.getText().toString();
		// Same branch as the text watcher: empty text reloads all contacts, and other text
		// schedules a filtered search.
		if(szTemp.length() == 0){
			Uri people = Contacts.CONTENT_URI;
			String[] projection = new String[] {Contacts._ID,Contacts.DISPLAY_NAME, Contacts.PHOTO_ID,
					Contacts.HAS_PHONE_NUMBER,Contacts.LOOKUP_KEY };
			String selection = "";
			String[] selectionArgs = null; 
			String sortOrder = "display_name COLLATE LOCALIZED ASC";

			try{
				sendCursor = managedQuery(people, projection, selection,selectionArgs,sortOrder);	
			}catch(Exception ex){
			}
		}
		else{
			setChoSungSearch(szTemp);
		}

	}

	/**
	 * Reads the contact's stored photo blob from the contact's photo sub-directory and wraps it in
	 * a stream. It returns null when the query gives no cursor, no row or a null blob, or when any
	 * exception is thrown.
	 */
	public InputStream openPhoto(long contactId) {
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY);
		try{
			Cursor cursor = this.getContentResolver().query(photoUri, new String[] {Contacts.Photo.PHOTO}, null, null, null);
			if (cursor == null) {
				return null;
			}
			// The finally block closes the cursor even when the stream is returned from inside the
			// try.
			try {
				if (cursor.moveToFirst()) {
					byte[]data = cursor.getBlob(0);
					if (data != null) {
						return new ByteArrayInputStream(data);
					}
				}
			} finally {
				cursor.close();
			}
		}
		catch(Exception e){
		}
		return null;
	}

	/** * 문자열에서 특수문자를 제거하여 돌려준다.  
	 *   
	 * @param str -문자열 
	 * @return 특수문자가 제거된 문자열  
	 */

	public static String StringReplace(String str){    
		// Each entry is a regex with the punctuation mark escaped, so it matches that character
		// literally. Duplicates such as "\\." only repeat a removal.
		String[] filter_word = {"","\\.","\\?","\\/","\\~","\\!","\\@","\\#","\\$","\\%","\\^","\\&","\\*",    
				"\\(","\\)","\\_","\\+","\\=","\\|","\\\\","\\}","\\]","\\{","\\[","\\\"",    
				"\\'","\\:","\\;","\\<","\\,","\\>","\\.","\\?","\\/"};

		int i;    
		String str_imsi = "";
		for ( i = 0; i < filter_word.length; i++)    
		{     

			// Removals are applied one after another to the running result. For example, "a.b?c"
			// becomes "ab?c" after the dot pass and "abc" after the question-mark pass.
			str_imsi = str.replaceAll(filter_word[i],"");     
			str = str_imsi;    
		}    


		return str;
	}

	/**
	 * Plain holder for a contact id, name and list position.
	 */
	private class ChkContainer {	
		private long id = 0;
		private String name = "";	
		private int position = 0;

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
	}

	/**
	 * Binds each list row to the row at the same index in sendCursor. getItem and getItemId return
	 * fixed values, so row identity comes from the cursor alone.
	 */
	private class PhoneAdapter extends BaseAdapter{
		public PhoneAdapter(Context context) {

		}

		public int getCount() {
			// Follows whichever cursor is current, so the list length changes as soon as
			// sendCursor is replaced.
			return sendCursor.getCount();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// The photo switch "pic" in "PrefSpace" defaults to true, so photos load unless that
			// preference was stored as false.
			SharedPreferences pref = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) 
					getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_add_address, null);
			}

			// Positions the shared cursor before the column reads below. Rows are bound one at a
			// time on the main thread, so this does not race other rows.
			sendCursor.moveToPosition(position);
			try{
				AddressData addressData = new AddressData();
				addressData.ID = sendCursor.getLong(sendCursor.getColumnIndex("_id"));
				addressData.NAME = sendCursor.getString(sendCursor.getColumnIndex("display_name"));
				addressData.LOOKUP_KEY = sendCursor.getString(sendCursor.getColumnIndex("lookup"));

				String photoId = sendCursor.getString(sendCursor.getColumnIndex("photo_id"));
				// A non-null photo_id only shows that a photo is recorded. openPhoto still queries
				// the blob for every bound row.
				if (photoId != null && pref.getBoolean("pic", true)) {
					addressData.PIC =  Drawable.createFromStream(openPhoto(addressData.ID), "src");
				}
				
				LinearLayout lay_row_add_address = (LinearLayout) convertView.findViewById(R.id.lay_row_add_address);
				lay_row_add_address.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));

				QuickContactBadge qcb_person_photo = (QuickContactBadge) convertView.findViewById(R.id.qcb_person_photo);

				TextView tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
				tv_person_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
				if(addressData.PIC != null){
					qcb_person_photo.setImageDrawable(addressData.PIC);
				}
				else{
					qcb_person_photo.setImageDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
				}
				// Uses the lookup key together with the id, so the badge's contact link is built
				// from both values.
				qcb_person_photo.assignContactUri(Contacts.getLookupUri(addressData.ID,addressData.LOOKUP_KEY));
				tv_person_name.setText(addressData.NAME);
								
				final long contactId = addressData.ID;
				final String name = addressData.NAME;
			
				// Only the name text is clickable. It opens the system editor for this row's
				// contact id and adds the number received at launch as the "phone" extra.
				tv_person_name.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						Uri contentUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,contactId);
						Intent intent = new Intent(Intent.ACTION_EDIT, contentUri);
						intent.putExtra("phone", phoneNumber);
						startActivity(intent);
					}
				});
			}
			catch(Exception e) {
				// A failure while binding is only logged, and the row is returned with whatever
				// fields had already been set.
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Per-row values gathered from the cursor before they are applied to the views.
	 */
	private class AddressData {
		public String NAME;
		public String CHO;
		public Drawable PIC;
		public long ID;
		public String LOOKUP_KEY;
	}

	/**
	 * Debounces the search: a new Timer runs the query on its own thread 500 ms after the last
	 * call. A later call within that time cancels the earlier one.
	 */
	private  void setChoSungSearch(final String inputed){
		try{
			//디바운싱을 위해 입력이 들어와야 500ms 후에 동작하도록. 안되면 해당 쓰레드 kill 하도록.
			if( keytextTimer != null ) {
				keytextTimer.cancel();
            	keytextTimer = null;
            	keytextTimerTask = null;
    		}
    		
			keytextTimer = new Timer();

			keytextTimerTask = new TimerTask()
			{
				public void run()
				{
					try
					{
						Util.DevLog("keytextTimerTask Run!!");
						
						chosungSearchWhere.setLength(0);
						// Single quotes are doubled so the typed text stays inside the SQL string
						// literal. The surrounding % wildcards match the text anywhere in the
						// name.
						String numberSearchWhere = "(" + Phone.DISPLAY_NAME + " LIKE '%%" + inputed.toString().replace("'", "''")  + "%%')";

						// The list holds the clauses for one offset at a time and is cleared again
						// after each offset's group is appended.
						chosungSearchWhereList.clear();
						// match each initial consonant against the syllable range it starts, at every offset
						for(int j=0;j< 20;j++){
							// i is the 1-based position of a typed character. With offset j, each
							// listed consonant is compared with the name text starting at
							// character i+j. Characters not listed add no clause.
							for(int i= 1;i < inputed.length()+ 1;i++){
								
								// Each typed character is looked up as one of the listed initial
								// consonants, and each consonant maps to a range of complete
								// syllables.
								String chosung = inputed.subSequence(i-1,i).toString();
								if(chosung.equals("ㄱ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '가' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '깋' ))");
								}else if(chosung.equals("ㄴ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '나' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '닣' ))");
								}else if(chosung.equals("ㄷ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '다' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '딯' ))");
								}else if(chosung.equals("ㄹ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '라' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '맇' ))");
								}else if(chosung.equals("ㅁ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '마' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '밓' ))");
								}else if(chosung.equals("ㅂ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '바' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '빟' ))");

								}else if(chosung.equals("ㅅ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '사' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '싷' ))");
								}else if(chosung.equals("ㅇ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '아' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '잏' ))");
								}else if(chosung.equals("ㅈ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '자' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '짛' ))");
								}else if(chosung.equals("ㅊ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '차' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '칳' ))");
								}else if(chosung.equals("ㅋ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '카' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '킿' ))");
								}else if(chosung.equals("ㅌ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '타' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '팋' ))");
								}else if(chosung.equals("ㅍ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '파' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '핗' ))");
								}else if(chosung.equals("ㅎ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '하' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '힣' ))");
								}else if(chosung.equals("ㅃ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '빠' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '\uc0ab' ))");
								}else if(chosung.equals("ㅉ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '짜' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '찧' ))");
								}else if(chosung.equals("ㄸ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '따' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '띻' ))");
								}else if(chosung.equals("ㄲ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '까' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '낗' ))");
								}else if(chosung.equals("ㅆ")){
									chosungSearchWhereList.add("((" + " SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") >= '싸' and " + "SUBSTR("+Phone.DISPLAY_NAME + ","+ (i+j) +","+(i+j)+") <= '앃' ))");
								}
							}	

							// Clauses from one offset are ANDed and wrapped in parentheses, and
							// each group ends in " OR ". For example, "ㄱㄴ" at j=0 gives "(clause
							// at 1 AND clause at 2) OR ", at j=1 it gives positions 2 and 3, and
							// so on for 20 groups.
							for(int i=0;i<chosungSearchWhereList.size();i++){
								// A single clause gets the same parentheses and " OR " ending as a
								// larger group, so every group has the same shape.
								if(chosungSearchWhereList.size() == 1){
									chosungSearchWhere.append("(");
									chosungSearchWhere.append(chosungSearchWhereList.get(i));
									chosungSearchWhere.append(") OR ");
								}else{
									if(i == 0){
										chosungSearchWhere.append("(");
										chosungSearchWhere.append(chosungSearchWhereList.get(i));
									}
									else{
										chosungSearchWhere.append(" AND ");
										chosungSearchWhere.append(chosungSearchWhereList.get(i));
									}

									if(i == chosungSearchWhereList.size()-1){
										chosungSearchWhere.append(") OR ");
									}
								}
							}
							// Clearing the list here keeps clauses from one offset out of the next
							// offset's group.
							chosungSearchWhereList.clear();
						}
												
						Uri people = Contacts.CONTENT_URI;
						String[] projection = new String[] {Contacts._ID,Contacts.DISPLAY_NAME, Contacts.PHOTO_ID,
								Contacts.HAS_PHONE_NUMBER,Contacts.LOOKUP_KEY};
						String[] selectionArgs = null; 
						String sortOrder = "display_name COLLATE LOCALIZED ASC";
						
						try{
							// Every group ends in " OR ", so the LIKE clause must come last to
							// close the expression. When the text holds no listed consonant the
							// selection is only the LIKE clause. The new cursor is assigned on
							// the main thread, just before the handler message refreshes the
							// adapter.
							final Cursor searchCursor = getContentResolver().query(people,projection,
									"(" + chosungSearchWhere.toString() + numberSearchWhere + ")",
									selectionArgs,sortOrder);
							// mHandler was created on the main thread, so this swap runs there. It
							// is queued before the message below, so the refresh always sees the
							// new cursor.
							mHandler.post(new Runnable() {
								public void run() {
									// The cursor it replaces is closed (a managed one is let go first).
									stopManagingCursor(sendCursor);
									sendCursor.close();
									sendCursor = searchCursor;
								}
							});

							// The "ChoSungSearch" flag is what makes handleMessage refresh the
							// adapter; messages without it are ignored.
							Message msg = mHandler.obtainMessage();
							Bundle bun = new Bundle();
							bun.putBoolean("ChoSungSearch",true);
							msg.setData(bun);
							mHandler.sendMessage(msg);
						}
						catch(Exception e){
							Util.Exception(e, this.getClass().getName());
						}
					}
					catch(Exception e)
					{
						Util.Exception(e, this.getClass().getName());
					}
				}
			};
			
			// One-shot run 500 ms after scheduling. A Timer cancelled before then never runs its
			// task.
			keytextTimer.schedule(keytextTimerTask, 500);
		}
		catch(Exception e){
			Util.Exception(e, this.getClass().getName());
		}
	}

	/**
	 * Builds the main-thread handler that receives search results. It is rebuilt in onResume, and
	 * the timer task reads the field when it fires, so it uses the latest handler.
	 */
	private void setHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// getBoolean returns false when the key is absent, so only search messages trigger
				// a refresh.
				if(msg.getData().getBoolean("ChoSungSearch")){
					AddressMain_AddSelect.this.runOnUiThread(new Runnable() {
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
		// Saves the search text before the activity leaves the foreground.
		saveet_search = et_search.getText().toString();
		super.onPause();
	}

}
