/*
 * Lists contacts who have a phone number that Util.isInternationalCall accepts, and lets the user
 * send an international SMS to one of them. onCreate applies theme resources and calls setInit,
 * which shows a progress dialog and starts searchThread on a background thread. That thread reads
 * every contact and its phone numbers, fills arrlist, then posts to searchHandler. On the main
 * thread, searchHandler wires up the search box, attaches a PhoneAdapter and dismisses the dialog.
 * Each edit in the search box filters arrlist into adtArrayList and attaches a new adapter, which
 * reads adtArrayList directly.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.CompareData;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class PhoneCallInternationalSMS extends Activity {

	private ListView mListView;
	private EditText searchText;
	private ProgressDialog pd = null;

	/**
	 * Every matching contact, filled once by searchThread; search filters from this list and does
	 * not change it.
	 */
	private ArrayList<InterNationalData> arrlist;
	/**
	 * The rows the adapter shows: the same object as arrlist after loading, then a filtered list
	 * after each search.
	 */
	private ArrayList<InterNationalData> adtArrayList;
	private PhoneAdapter phoneAdt;

	/**
	 * Contacts cursor from managedQuery, closed in onDestroy.
	 */
	private Cursor sendCursor;
	private Cursor phones;

	/**
	 * Phone numbers of the contact being scanned, reset to eleven empty strings for each contact.
	 */
	String[] number;
	InterNationalData interNationalData;
	SharedPreferences pref;
	private FrameLayout BG;
	private ResourceFactory rFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		pref.getInt("theme", 0);
		setContentView(R.layout.main_sms);

		// rFactory must be set before setInit, which uses it for every themed drawable.
		rFactory = ResourceFactory.getInstance(getApplicationContext());
		
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setTextColor(rFactory.getColor("title_color"));
		
		setInit();
	}

	@Override
	protected void onDestroy() {

		if(sendCursor != null){
			sendCursor.close();
		}

		super.onDestroy();
	}

	/**
	* {@link ArrayList} 생성 
	*/
	private void setInit(){

		// The dialog stays up until searchHandler has built the list, or until onPause dismisses
		// it.
		pd = new ProgressDialog(PhoneCallInternationalSMS.this);
		pd.setMessage("Loading");
		pd.show();
		arrlist = new ArrayList<InterNationalData>();
		
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		mListView = (ListView) findViewById(R.id.listView);
		searchText = (EditText) findViewById(R.id.searchText);
		searchText.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		searchText.setPadding(60, 5, 25, 5);
		ImageView search_btn = (ImageView) findViewById(R.id.img_yellow_search);
		search_btn.setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
		BG = (FrameLayout)findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);

		// Contacts are read off the main thread; UI work waits for the message posted at the end
		// of searchThread.
		new Thread(searchThread).start();

	}

	/**
	* 해외 통화처리하기위해 thread 생성
	*/
	private Runnable searchThread = new Runnable() {

		@Override
		public synchronized void run() { 

			// Name, Number 여러개  처리
			String selectWhere = "";
			String[] selectionArgs = null;
			String sortOrder = android.provider.ContactsContract.Contacts.DISPLAY_NAME
			+ " COLLATE LOCALIZED ASC";  

			adtArrayList = new ArrayList<InterNationalData>();  

			try{
				// All contacts are sorted by display name, so rows sharing an initial stay
				// together for the separators drawn in getView.
				sendCursor = managedQuery(ContactsContract.Contacts.CONTENT_URI, 
						projection, selectWhere, selectionArgs, sortOrder); 
				
				for(int i=0; i < sendCursor.getCount(); i++){                    		

					try {

						sendCursor.moveToPosition(i);
						number = new String[]{"", "", "", "", "", "", "", "", "", "", ""};
						int cnt = 0;

						// One query per contact for its phone rows, matched on CONTACT_ID; the
						// cursor is closed after the scan below.
						phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI ,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " 
								+ sendCursor.getLong(sendCursor.getColumnIndex(ContactsContract.Contacts._ID)), 
								null, null);

						while (phones.moveToNext()) {

							// cnt counts the contact's numbers so each one lands in the next slot
							// of number.
							cnt ++;
							number[cnt-1] = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

							// 대표번호인 경우
							if(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)).equals("1")
									&& phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY)).equals("1")) {

								number[cnt-1] = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							}
						}

						// Only the first ten slots of number are tested.
						for(int j =0; j < 10; j++) {

							// 해외 발신인지 체크
							if(Util.isInternationalCall(number[j])) {

								// An entry is added only when its ID differs from the last one
								// added, and a contact's numbers are all checked in a row.
								// Example: a contact whose numbers A and B are both international
								// gets one row, holding A.
								long prevId = -1;
								if(arrlist.size() > 0) {
									prevId = arrlist.get(arrlist.size() - 1).getID();
								}

								// 이전 아이디랑 현재 아이디가 다를 경우만 arrlist에 추가한다 ( 여러 Number가 있어도 어댑터에 아이템 추가는 하나 )
								if(prevId != sendCursor.getLong(sendCursor.getColumnIndex(ContactsContract.Contacts._ID))) {

									interNationalData = new InterNationalData();
									interNationalData.setID(sendCursor.getLong(sendCursor.getColumnIndex(ContactsContract.Contacts._ID)));

									String name = sendCursor.getString(sendCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
									interNationalData.setNAME(name);

									// 이미지 처리 
									if(sendCursor.getString(sendCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)) != null) {

										// Photo loading can be switched off with the pic
										// preference, which defaults to true.
										if(pref.getBoolean("pic", true)){
											interNationalData.setPIC(Drawable.createFromStream(openPhoto(sendCursor.getLong(sendCursor.getColumnIndex(ContactsContract.Contacts._ID))),"src"));
										}

									}									
									// CHO_NAME (초성 처리)
									if(name != null){
										// cho is the section label shown in the list separators.
										interNationalData.setCho(CompareData.getHangulInitialSound(name.substring(0, 1)));
									}
									else{
										interNationalData.setCho("");
									}

									// 전화번호
									interNationalData.setNumber(number[j]);

									// 텍스트 초성 처리 (한글 음절을 초성 자모로 변환)
									char[] chr = name.toCharArray();
									// Each Hangul syllable becomes the compatibility jamo of its
									// initial consonant. Each range spans 588 code points, the
									// syllables sharing one initial, and the ranges do not
									// overlap, so branch order does not matter. Example: 0xAC00
									// lies in 0xAC00–0xAE4B and becomes 0x3131. Characters outside
									// every range, such as Latin letters or digits, pass through
									// unchanged.
									for (int k = 0; k < chr.length; k++)
									{
										char c = chr[k];
										if (0xAC00 <= c && c <= 0xAE4B)
											c = 0x3131;
										else if (0xAE4C <= c && c <= 0xB097)
											c = 0x3132;
										else if (0xCE74 <= c && c <= 0xD0BF)
											c = 0x314B;
										else if (0xB098 <= c && c <= 0xB2E3)
											c = 0x3134;
										else if (0xB2E4 <= c && c <= 0xB52F)
											c = 0x3137;
										else if (0xB530 <= c && c <= 0xB77B)
											c = 0x3138;
										else if (0xD0C0 <= c && c <= 0xD30B)
											c = 0x314C;
										else if (0xB77C <= c && c <= 0xB9C7)
											c = 0x3139;
										else if (0xB9C8 <= c && c <= 0xBC13)
											c = 0x3141;
										else if (0xBC14 <= c && c <= 0xBE5F)
											c = 0x3142;
										else if (0xBE60 <= c && c <= 0xC0AB)
											c = 0x3143;
										else if (0xD30C <= c && c <= 0xD557)
											c = 0x314D;
										else if (0xC0AC <= c && c <= 0xC2F7)
											c = 0x3145;
										else if (0xC2F8 <= c && c <= 0xC543)
											c = 0x3146;
										else if (0xC544 <= c && c <= 0xC78F)
											c = 0x3147;
										else if (0xC790 <= c && c <= 0xC9DB)
											c = 0x3148;
										else if (0xC9DC <= c && c <= 0xCC27)
											c = 0x3149;
										else if (0xCC28 <= c && c <= 0xCE73)
											c = 0x314A;
										else if (0xD558 <= c && c <= 0xD7A3)
											c = 0x314E;
										chr[k] = c;
									}

									interNationalData.setChoNAME(new String(chr));
									arrlist.add(interNationalData);

								}
							}
						}

						// From here adtArrayList is the same list object as arrlist, so the
						// adapter shows every contact until search replaces it.
						adtArrayList = arrlist;
						phones.close();

					}catch(Exception e) {
						e.printStackTrace();
					}
				}	    	 
			}catch(Exception e){
				e.printStackTrace();
			}

			// Sent even when the contacts query throws, so the dialog is still dismissed and an
			// adapter, possibly empty, is attached.
			Message msg = Message.obtain(searchHandler);
			searchHandler.sendMessage(msg);

		}
	};

	/**
	* {@link Runnable} 실행 완료후 현재 {@link Activity}에 대한 UI를 변경하기 위한 {@link Handler}
	*/
	private Handler searchHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {              	
			// Runs on the main thread after loading has finished, so the search listeners only
			// ever see a complete arrlist.
			setEvent();

			setListView();
			setHandler();

			pd.dismiss();
		}
	};

	@Override
	protected void onPause() {
		// Keeps the dialog from outliving a paused activity; pd is created in setInit during
		// onCreate, so it is set by now.
		pd.dismiss();
		super.onPause();
	}

	/**
	 * 리스너가 설정된 View 설정
	 */
	private void setEvent(){

		searchText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// Enter is consumed so it adds nothing to the search box; every other key is
				// passed on.
				if (arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER){
					return true;
				}else{
					return false;
				}
			}
		});

		// 검색어 텍스트 변화 감지
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence inputed, int start, int before, int count) 
			{
				// Filtering runs on every change, including deleting back to empty; an empty query
				// is contained in every name, so all rows come back.
				search(inputed.toString()); 
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	/**
	* 저장된 {@link InterNationalData}를 {@link ListView}에 연결함
	*/
	private void setListView(){

		// A new adapter is created each time; it reads adtArrayList whenever the ListView asks for
		// rows.
		phoneAdt = new PhoneAdapter(this);
		mListView.setAdapter(phoneAdt);

	}

	/**
	* {@link Handler}를 통하여 UI를 변경할 {@link View} 컨트롤
	*/
	private void setHandler(){

	}

	/**
	 * Reads the contact's photo blob from the Photo subdirectory of its contact URI and wraps it
	 * in a stream. It returns null when there is no cursor, no row, a null blob or any exception.
	 * The cursor is closed in the finally block, so the returned stream holds a copy of the bytes
	 * rather than the cursor.
	 */
	public InputStream openPhoto(long contactId) {

		try{
			Uri contactUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, contactId);

			Uri photoUri = Uri.withAppendedPath(contactUri,
					ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

			Cursor cursor = this.getContentResolver().query(
					photoUri,
					new String[] { ContactsContract.Contacts.Photo.PHOTO },
					null,
					null,
					null);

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
			} finally {
				cursor.close();
			}
		}catch(Exception e){

		}

		return null;
	}

	/**
	 * 이름 또는 초성으로 목록 검색
	 * @param input {@link String}
	 */
	private void search(String input) {

		// Builds an initial-consonant form of the input, using the same mapping as the loading
		// thread.
		char[] chr = input.toCharArray();               
		for (int i = 0; i < chr.length; i++)
		{
			char c = chr[i];
			if (0xAC00 <= c && c <= 0xAE4B)
				c = 0x3131;
			else if (0xAE4C <= c && c <= 0xB097)
				c = 0x3132;
			else if (0xCE74 <=c && c<=0xD0BF)
				c = 0x314B;
			else if (0xB098 <=c && c<=0xB2E3)
				c = 0x3134;
			else if (0xB2E4 <=c && c<=0xB52F)
				c = 0x3137;
			else if (0xB530 <=c && c<=0xB77B)
				c = 0x3138;
			else if (0xD0C0 <=c && c<=0xD30B)
				c = 0x314C;
			else if (0xB77C <=c && c<=0xB9C7)
				c = 0x3139;
			else if (0xB9C8 <=c && c<=0xBC13)
				c = 0x3141;
			else if (0xBC14 <=c && c<=0xBE5F)
				c = 0x3142;
			else if (0xBE60 <=c && c<=0xC0AB)
				c = 0x3143;
			else if (0xD30C <=c && c<=0xD557)
				c = 0x314D;
			else if (0xC0AC <=c && c<=0xC2F7)
				c = 0x3145; 
			else if (0xC2F8 <=c && c<=0xC543)
				c = 0x3146;
			else if (0xC544 <=c && c<=0xC78F)
				c = 0x3147;
			else if (0xC790 <=c && c<=0xC9DB)
				c = 0x3148;
			else if (0xC9DC <=c && c<=0xCC27)
				c = 0x3149;
			else if (0xCC28 <=c && c<=0xCE73)
				c = 0x314A;
			else if (0xD558 <=c && c<=0xD7A3)
				c = 0x314E; 
			chr[i] = c;
		}

		String choSound = new String(chr);

		// Filtering starts from the full arrlist each time, so both narrowing and widening a query
		// work.
		int arrListLength = arrlist.size();

		ArrayList<InterNationalData >tempArrList = new ArrayList<InterNationalData>();

		for(int i = 0; i < arrListLength; i++) {

			InterNationalData tempInterNationalData = arrlist.get(i);

			// 입력값중 초성검색 값인 경우
			if( tempInterNationalData.getChoNAME().contains(input)) { 

				tempArrList.add(tempInterNationalData);
			}

			else if( tempInterNationalData.getNAME().contains(input)) { 

				tempArrList.add(tempInterNationalData);
			}
		}

		adtArrayList = new ArrayList<InterNationalData>();

		adtArrayList = tempArrList;

		// Attaching a new adapter makes the ListView reread adtArrayList.
		setListView();
	}

	/**
	* {@link ListView}의 사용자 정의 {@link BaseAdapter}
	*/
	private class PhoneAdapter extends BaseAdapter{

		public PhoneAdapter (Context mContext){

		}

		@Override
		public int getCount() {

			return adtArrayList == null ? 0 : adtArrayList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			LogTrace.D(" ??????????????????????????????????????????????????   ");


			SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
			pref.getInt("theme", 0);
			// 리스트 각각의 ROW를 Inflating한다.
			if(convertView == null) {
				convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.row_sms, null);
			}

			// A recycled row may still show a separator from another position, so it is hidden
			// first; below, it is shown again only where a new initial starts.
			if(position != 0){
				// 리스트 각각의 ROW 참조를 설정한다.
				final TextView seperatorTXT = (TextView) convertView.findViewById(R.id.seperatorTXT);
				seperatorTXT.setVisibility(View.GONE);
			}

			try {

				FrameLayout row = (FrameLayout) convertView.findViewById(R.id.row);
				row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));

				// 이미지 리스트 바
				final ImageView qcBadge = (ImageView) convertView.findViewById(R.id.phone_image);

				// 리스트 텍스트 바
				final TextView address_name = (TextView) convertView.findViewById(R.id.address_name);
				address_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
				
				// 섹션 바
				final TextView seperatorTXT = (TextView) convertView.findViewById(R.id.seperatorTXT);
				seperatorTXT.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
				seperatorTXT.setTextColor(rFactory.getResourceColor("title_color"));
				
				// 버튼 바
				final Button sendBtn = (Button)convertView.findViewById(R.id.add);
				sendBtn.setBackgroundDrawable(rFactory.getDrawable("icon_short_num_add"));

				String name = adtArrayList.get(position).getNAME();
				address_name.setText(name);

				if(adtArrayList.get(position).getPIC() != null) {
					qcBadge.setBackgroundDrawable(adtArrayList.get(position).getPIC());
				}
				else {
					qcBadge.setBackgroundDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
				}

				// A separator appears at position 0 and wherever cho differs from the previous
				// row. Example: cho values A, A, B give separators on rows 0 and 2.
				if(position == 0){
					// 초성바 텍스트
					seperatorTXT.setVisibility(View.VISIBLE);
					seperatorTXT.setText("  " + adtArrayList.get(position).getCho());    	            	
				}else {

					String CHO_Prev = adtArrayList.get(position-1).getCho();
					String CHO_Next = adtArrayList.get(position).getCho();             

					// 이전 초성과 다음 초성이 같지 않다면
					if(!CHO_Next.equals(CHO_Prev)) {

						seperatorTXT.setVisibility(View.VISIBLE);
						seperatorTXT.setText("  " + CHO_Next);       	            		
					}	
				}

				// position is captured on each bind, so a recycled row's button texts the number
				// of the row it now shows.
				sendBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// 해외 SMS로 보낸다
						Util.internationalSms(PhoneCallInternationalSMS.this, adtArrayList.get(position).getNumber(),"");
					}
				}); 

			}catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * One list row: contact ID, display name, optional photo, the international number to text,
	 * the section initial cho, and choNAME, the initial-consonant form of the name that search
	 * matches against.
	 */
	private class InterNationalData{

		public long ID;
		public String NAME;
		public Drawable PIC;
		public String number;
		public String cho;
		public String choNAME; 

		public String getCho() {
			return cho;
		}
		public void setCho(String cho) {
			this.cho = cho;
		}
		public long getID() {
			return ID;
		}
		public void setID(long iD) {
			ID = iD;
		}
		public String getNAME() {
			return NAME;
		}
		public void setNAME(String nAME) {
			NAME = nAME;
		}
		public Drawable getPIC() {
			return PIC;
		}
		public void setPIC(Drawable pIC) {
			PIC = pIC;
		}
		public String getNumber() {
			return number;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		public String getChoNAME() {
			return choNAME;
		}
		public void setChoNAME(String choNAME) {
			this.choNAME = choNAME;
		}                        
	}

	private class AddressData{
		public long ID;
		public String NAME;
		public Drawable PIC;
	}

	/**
	 * Columns read from each contact row; searchThread uses _ID, DISPLAY_NAME and PHOTO_ID.
	 */
	static final String[] projection = new String [] {
		ContactsContract.Contacts._ID, 
		ContactsContract.Contacts.DISPLAY_NAME, 
		ContactsContract.Contacts.PHOTO_ID, 
		ContactsContract.Contacts.HAS_PHONE_NUMBER,
		ContactsContract.Contacts.LOOKUP_KEY
	};

}
