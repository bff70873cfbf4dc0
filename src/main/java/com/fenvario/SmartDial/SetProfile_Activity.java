/*
 * Lets the user enter a greeting, limited to 60 bytes in EUC-KR, and a birth date picked in a
 * popup, then sends the profile to the server through ReqOsg on a background thread.
 * setProfileThread posts to setProfileHandler on the main thread; on an "OK" reply it stores birth
 * and greeting in the "profile" preferences and starts setPOIThread. When sharing is on,
 * setPOIThread sends each row of the cursor opened in onResume through recomPOI, stores the share
 * choice, and posts to setPOIHandler, which marks the profile saved, may open MakeFriend, and
 * finishes. The cursor is shared with onDestroy under the activity's monitor and the destroyed
 * flag. The popup keeps year, month and date as strings and rebuilds its weekday title through
 * getDay after every change.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.util.DBManager;
import com.jalvito.osg.ReqOsg;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class SetProfile_Activity extends Activity {
	/**
	 * Created again in every onResume and closed in onDestroy under the activity lock, together
	 * with the cursor it returned.
	 */
	private DBManager dbManager;
	SharedPreferences sp;
	
	/**
	 * Created in setInit, shown by the save button, and dismissed by whichever handler ends the
	 * save chain.
	 */
	private ProgressDialog pd = null;

	// Set in onDestroy while holding the activity lock.
	private boolean destroyed = false;

	EditText greeting;
	TextView greetingText;
	TextView birthText;
	/**
	 * Last greeting text that passed the byte limit; an input that goes over is replaced with this
	 * value.
	 */
	String greetingStr = "";

	CheckBox shareCB;
	Button saveBtn;
	Button cancelBtn;

	// 팝업관련
	String popupTitle;

	/**
	 * Replaced with a new instance at the start of each worker thread run.
	 */
	ReqOsg reqOsg;

	/**
	 * Written by setProfileThread before it posts its message, so setProfileHandler reads the
	 * finished reply.
	 */
	String profileOk;
	String poiOk;

	/**
	 * Read from the "is_first" extra; together with the "make_friend" preference it decides
	 * whether MakeFriend is opened and whether result 30 is set.
	 */
	boolean isFirst;
	/**
	 * Changed by the checkbox listener and read by setPOIThread to decide whether rows are
	 * uploaded and which share flag is stored.
	 */
	boolean shareFavorite = true;

	/**
	 * Opened in onResume; setPOIThread reads columns 1, 2, 3 and 5 of each row.
	 */
	private Cursor yellowCursor;
	
	/**
	 * Zero-padded day, month and full year of the date being picked in the popup; day holds the
	 * weekday name from getDay.
	 */
	String date;
	String month;
	/**
	 * Text of a popup field before an edit, kept so that invalid input can be put back.
	 */
	String monthVal;
	String dayVal; 
	String year;
	String yearVal;
	String day;
	/**
	 * Toggled by the lunar and solar buttons in the popup.
	 */
	boolean isSolar = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "profile" preferences, read by onDestroy and setPOIHandler for "make_friend" and written
		// with "save".
		sp = this.getSharedPreferences("profile", MODE_PRIVATE);
		this.getSharedPreferences("PrefSpace", MODE_PRIVATE).getInt("theme", 0);

		int idColor = R.layout.set_profile;
		setContentView(idColor);

		// The starting intent must carry an extras bundle, since getExtras returns null when there
		// is none; a missing "is_first" reads as false.
		isFirst = this.getIntent().getExtras().getBoolean("is_first");
		setInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume opens a fresh database helper and cursor and then installs the view
		// listeners through setEvent.
		dbManager = new DBManager(this);
		yellowCursor = dbManager.selectDataCursor();
		
		setEvent();
	}

	@Override
	public void onDestroy() {
		// setPOIThread reads the cursor under the same lock and stops once this has run.
		synchronized (this) {
			destroyed = true;
			dbManager.closeDB();
		}
		
		// On a first run where MakeFriend has not been done, the caller gets result code 30 with
		// an empty intent.
		if (isFirst == true && sp.getBoolean("make_friend", false) == false){
			Log.e("SetProfile_Activity", "destory intent MakeFriend2");
			Intent in = new Intent();
			setResult(30, in);
		} 
		
		super.onDestroy();
	}
	
	private void setInit() {
		pd = new ProgressDialog(this);
		pd.setMessage(this.getApplicationContext().getResources().getString(R.string.regist_profile));

		greeting = (EditText) findViewById(R.id.greeting);
		greetingText = (TextView) findViewById(R.id.greeting_text);
		birthText = (TextView) findViewById(R.id.birth_text);

		SharedPreferences sp = this.getSharedPreferences("profile", MODE_PRIVATE);
		// The string "null" is the default that marks a missing value, so a stored literal "null"
		// is also treated as not set.
		String birthSave = sp.getString("birth", "null");
		String greetSave = sp.getString("greet", "null");

		if (!birthSave.equals("null"))
			birthText.setText(birthSave);
		if (!greetSave.equals("null"))
			greetingText.setText(greetSave);
		if (!greetSave.equals("null"))
			greeting.setText(greetSave);

		shareCB = (CheckBox) findViewById(R.id.share_CB);
		// Sharing is checked unless a save has stored false.
		shareCB.setChecked(sp.getBoolean("shareFavorite", true));

		saveBtn = (Button) findViewById(R.id.save_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
	
		// 태어난 날 지정
		Calendar calendar = Calendar.getInstance();
		// Today's date gives the popup's starting values; Calendar.MONTH counts from zero, so
		// month 3 is stored as "03", and day 7 becomes "07".
		date = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
		month = String.format("%02d", calendar.get(Calendar.MONTH)+1);
		year = String.valueOf(calendar.get(Calendar.YEAR));
		day = getDay(year, month, date);
		// Title format is the weekday name, a comma, then year, month and day with no separator.
		popupTitle =  day + "," + year + month + date;
	}

	private void setEvent() {
		greeting.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence inputed, int start,
					int before, int count) {
				// EUC-KR encodes a Hangul syllable in two bytes and ASCII in one, so the limit
				// allows about 30 syllables or 60 ASCII characters.
				String s = inputed.toString();
				try {
					if (s.getBytes("EUC-KR").length <= 60)
						greetingStr = inputed.toString();
					else {
						// Setting the old text fires this listener again with text that passes the
						// limit, so greetingStr keeps that value.
						greeting.setText(greetingStr);
						Toast.makeText(
								SetProfile_Activity.this,
								SetProfile_Activity.this.getApplicationContext().getResources().getString(R.string.introduce_text_size), 
								Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					// If the encoding were missing the text would pass unchecked, since
					// greetingStr is updated only inside the try.
					e.printStackTrace();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

		greetingText.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Hides the shown greeting and asks for the soft keyboard on the greeting field.
				greetingText.setVisibility(TextView.GONE);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(greeting, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		birthText.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Cleared before the popup opens, so cancelling the popup leaves it empty and a
				// later save fails the length check.
				birthText.setText("");

				setBirthPopUp();
			}
		});

		shareCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked)
							shareFavorite = true;
						else
							shareFavorite = false;
					}
				});

		saveBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				// A valid save needs a non-empty greeting and a birth text of exactly 8
				// characters, the yyyyMMdd form written by the popup's setup button; a three-digit
				// year such as 999 gives 7 characters and shows the error popup.
				if (greeting.getText().toString().length() != 0 && birthText.getText().length() == 8) {
					// The progress dialog stays up until setPOIHandler dismisses it at the end of
					// the chain, or setProfileHandler does when the registration fails.
					pd.show();
					// The server call runs off the main thread; the reply comes back through
					// setProfileHandler.
					new Thread(setProfileThread).start();
				} else {
					popupError();
				}

			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				SetProfile_Activity.this.finish();
			}
		});
		
		
	}

	private Runnable setProfileThread = new Runnable() {
		public synchronized void run() {
			reqOsg = new ReqOsg(SetProfile_Activity.this);
			// Sends the birth text and greeting read from the views, with "1" for the first and
			// third arguments.
			profileOk = reqOsg.setProfile("1", birthText.getText().toString(),"1", greeting.getText().toString());
			// The message is tied to setProfileHandler, which was created with the activity on the
			// main thread, so the reply is handled there.
			Message msg = Message.obtain(setProfileHandler);
			setProfileHandler.sendMessage(msg);
		}
	};

	private Handler setProfileHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only an "OK" reply saves the profile locally and starts the POI upload. Any other
			// reply, or none, closes the progress dialog and tells of the failure.
			if ("OK".equals(profileOk)) {
				// The upload starts before the local save; the preferences below are written on
				// the main thread with commit.
				new Thread(SetProfile_Activity.this.setPOIThread).start();

				SharedPreferences sp = SetProfile_Activity.this.getSharedPreferences("profile", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				editor.putString("birth", birthText.getText().toString());
				editor.putString("greet", greeting.getText().toString());

				editor.commit();
			} else {
				pd.dismiss();
				Toast.makeText(SetProfile_Activity.this, getResources().getString(R.string.regist_fail), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Runnable setPOIThread = new Runnable() {
		public synchronized void run() {
			
			if(shareFavorite) {
				reqOsg = new ReqOsg(SetProfile_Activity.this);
				int count;
				// The row count is read under the lock; if the activity is already destroyed the
				// thread ends without posting to setPOIHandler.
				synchronized (SetProfile_Activity.this) {
					if (destroyed) return;
					count = yellowCursor.getCount();
				}

				// One holder is reused for every row, each iteration overwriting its fields.
				AddressData addressData = new AddressData();

				for (int i = 0; i < count; i++) {
					String memo = "";
					synchronized (SetProfile_Activity.this) {
						// Each row is read under the lock so onDestroy cannot close the cursor
						// between the moveToPosition and the reads.
						if (destroyed) return;
						yellowCursor.moveToPosition(i);

						addressData.POI = yellowCursor.getString(1);
						addressData.NAME = yellowCursor.getString(2);
						addressData.NUMBER = yellowCursor.getString(3);

						// A null in column 5 is sent as an empty memo.
						if(yellowCursor.getString(5)!= null)
							memo = yellowCursor.getString(5);
					}
					
					// The server call runs outside the lock, so onDestroy is not held up by a slow
					// request; poiOk keeps the reply for the last row only.
					poiOk = reqOsg.recomPOI(addressData.POI, memo);

				}
			}
           
			SharedPreferences sp = SetProfile_Activity.this.getSharedPreferences("profile", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			
			// Both branches store the current share choice so the checkbox starts from it next
			// time.
			if(shareFavorite)
			{
				editor.putBoolean("shareFavorite", true);
				editor.commit();
			}
				
			else
			{
				editor.putBoolean("shareFavorite", false);
				editor.commit();
			}

			// Reached once the loop ends or when sharing is off; setPOIHandler then closes the
			// dialog on the main thread.
			Message msg = Message.obtain(setPOIHandler);
			setPOIHandler.sendMessage(msg);
		}
	};

	/**
	 * Holds the values of one cursor row; only POI is sent to the server.
	 */
	private class AddressData {
		public long ID;
		public String POI;
		public String NAME;
		public String NUMBER;
	}

	private Handler setPOIHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Same test as onDestroy: on a first run without "make_friend", MakeFriend is started
			// with request code 30 before this activity finishes.
			if (isFirst == true && sp.getBoolean("make_friend", false) == false) {
				Log.e("SetProfile_Activity", "setPoiHandler intent MakeFriend");
				Intent intent = new Intent(SetProfile_Activity.this, MakeFriend.class);
				SetProfile_Activity.this.startActivityForResult(intent, 30);
			}
			
			SharedPreferences.Editor editor = sp.edit();
			// Marks that a profile has been saved.
			editor.putBoolean("save", true);
			editor.commit();
			
			pd.dismiss();
			Toast.makeText(
					SetProfile_Activity.this,
					SetProfile_Activity.this.getApplicationContext().getResources().getString(R.string.profile_regist_ok), 
					Toast.LENGTH_SHORT).show();
			SetProfile_Activity.this.finish();
		}
	};
	
	/**
	 * The popup edits the activity fields year, month and date directly, so its values carry over
	 * to the next opening and cancelling does not restore them.
	 */
	private void setBirthPopUp() {
		// Upper bound used when checking and clamping a typed day.
		final int lastDay = 31;
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_date_popup);
		
		final TextView title = (TextView)dialog.findViewById(R.id.title);
		final EditText yearText = (EditText)dialog.findViewById(R.id.year_text);
		final EditText monthText = (EditText)dialog.findViewById(R.id.month_text);
		final EditText dayText = (EditText)dialog.findViewById(R.id.day_text);  
		final Button btnLunar = (Button) dialog.findViewById(R.id.btn_lunar);
		final Button btnSolar = (Button) dialog.findViewById(R.id.btn_solar);
		final Button btnYearPlus = (Button) dialog.findViewById(R.id.btn_year_plus);
		final Button btnYearMinus = (Button) dialog.findViewById(R.id.btn_year_minus);
		final Button btnMonthPlus = (Button) dialog.findViewById(R.id.btn_month_plus);
		final Button btnMonthMinus = (Button) dialog.findViewById(R.id.btn_month_minus);
		final Button btnDayPlus = (Button) dialog.findViewById(R.id.btn_day_plus);
		final Button btnDayMinus = (Button) dialog.findViewById(R.id.btn_day_minus);
		final Button birthBtnSepup = (Button) dialog.findViewById(R.id.birth_btn_setup);
		final Button birthBtnCancel = (Button) dialog.findViewById(R.id.birth_btn_cancel);
		
		title.setText(popupTitle);
		yearText.setText(year);
		yearText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		monthText.setText(month);
		monthText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		dayText.setText(date);
		dayText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// SetListener 리스너 등록
		final OnClickListener btnLunar_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				btnSolar.setVisibility(View.VISIBLE);
				btnLunar.setVisibility(View.GONE);
				isSolar = false;
			}
		};
		final OnClickListener btnSolar_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				btnSolar.setVisibility(View.GONE);
				btnLunar.setVisibility(View.VISIBLE);
				isSolar = true;
			}
		};
		final OnClickListener btnYearPlus_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				// The year has no bound here; each step recomputes the weekday and title.
				String yearTemp = String.valueOf(Integer.parseInt(year) + 1);
				
				year = yearTemp;
				day = getDay(year, month, date);
				popupTitle =  day + "," + year + month + date;
				title.setText(popupTitle);
				yearText.setText(year);
			}
		};
		final OnClickListener btnYearMinus_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				String yearTemp = String.valueOf(Integer.parseInt(year) - 1 );
				
				year = yearTemp;
				day = getDay(year, month, date);
				popupTitle =  day + "," + year + month + date;
				title.setText(popupTitle);
				yearText.setText(year);
			}
		};
		final OnClickListener btnMonthPlus_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				
				// The month wraps from 12 to 01 and is padded to two digits.
				if (Integer.parseInt(month) < 12){
					String monthTemp = String.format("%02d",Integer.parseInt(month) + 1 );
					
					month = monthTemp;
					day = getDay(year, month, date);
					popupTitle =  day + "," + year + month + date;
					title.setText(popupTitle);
					monthText.setText(month);
					
				}else{
					month = "01" ;
					day = getDay(year, month, date);
					popupTitle =  day + "," + year + month + date;
					title.setText(popupTitle);
					monthText.setText(month);
				}
				
			}
		};
		final OnClickListener btnMonthMinus_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				
				// The month wraps from 01 to 12.
				if (Integer.parseInt(month) > 1){
					String monthTemp = String.format("%02d",Integer.parseInt(month) - 1 );
					
					month = monthTemp;
					day = getDay(year, month, date);
					popupTitle = day + "," + year + month + date;
					title.setText(popupTitle);
					monthText.setText(month);
				}else{
					month = "12" ;
					day = getDay(year, month, date);
					popupTitle =  day + "," + year + month + date;
					title.setText(popupTitle);
					monthText.setText(month);
				}
			}
		};
		final OnClickListener btnDayPlus_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				String dateTemp = "";
				
				// The day wraps to 01 after the month's last day: 31 for these months, 30 for
				// April, June, September and November, and 28 or 29 for February.
				if (month.equals("01") || month.equals("03") || month.equals("05") || month.equals("07") || month.equals("08") || month.equals("10") || month.equals("12")){
					
					if (Integer.parseInt(date) < 31 ){
						dateTemp = String.format("%02d", Integer.parseInt(date) + 1 );
						
						date = dateTemp;
						day = getDay(year, month, date);
						popupTitle = day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
						
					}else{
						date = "01" ;
						day = getDay(year, month, date);
						popupTitle =  day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
					}
				}else if (month.equals("04") || month.equals("06") || month.equals("09") || month.equals("11")){
					
					if (Integer.parseInt(date) < 30 ){
						dateTemp = String.format("%02d", Integer.parseInt(date) + 1 );
						
						date = dateTemp;
						day = getDay(year, month, date);
						popupTitle = day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
					}else{
						date = "01" ;
						day = getDay(year, month, date);
						popupTitle =  day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
					}
				}else{
					// 윤년이면
					if(Integer.parseInt(year)%4 ==0 && Integer.parseInt(year)%100 != 0 || Integer.parseInt(year)%400 == 0){
						if (Integer.parseInt(date) < 29){
							dateTemp = String.format("%02d", Integer.parseInt(date) + 1 );
							
							date = dateTemp;
							day = getDay(year, month, date);
							popupTitle = day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
							
						}else{
							date = "01" ;
							day = getDay(year, month, date);
							popupTitle =  day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
						}
					}else{
						if (Integer.parseInt(date) < 28){
							dateTemp = String.format("%02d", Integer.parseInt(date) + 1 );
							
							date = dateTemp;
							day = getDay(year, month, date);
							popupTitle = day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
							
						}else{
							date = "01" ;
							day = getDay(year, month, date);
							popupTitle =  day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
						}
					}
				
				}
				
			}
		};
		final OnClickListener btnDayMinus_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				String dateTemp = "";
				
				// Stepping below 01 wraps to the last day of the month, found with the same month
				// groups and leap rule as the plus button.
				if (month.equals("01") || month.equals("03") || month.equals("05") || month.equals("07") || month.equals("08") || month.equals("10") || month.equals("12")){
					
					if (Integer.parseInt(date) > 1){
						dateTemp = String.format("%02d",Integer.parseInt(date) - 1 );
						
						date = dateTemp;
						day = getDay(year, month, date);
						popupTitle = day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
						
					}else{
						date = "31" ;
						day = getDay(year, month, date);
						popupTitle =  day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
					}
				}else if (month.equals("04") || month.equals("06") || month.equals("09") || month.equals("11")){
					
					if (Integer.parseInt(date) > 1){
						dateTemp = String.format("%02d",Integer.parseInt(date) - 1 );
						
						date = dateTemp;
						day = getDay(year, month, date);
						popupTitle = day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
						
					}else{
						date = "30" ;
						day = getDay(year, month, date);
						popupTitle =  day + "," + year + month + date;
						title.setText(popupTitle);
						dayText.setText(date);
					}
				}else{
					// 윤년이면
					if(Integer.parseInt(year)%4 ==0 && Integer.parseInt(year)%100 != 0 || Integer.parseInt(year)%400 == 0){
						
						if (Integer.parseInt(date) > 1){
							dateTemp = String.format("%02d",Integer.parseInt(date) - 1 );
							
							date = dateTemp;
							day = getDay(year, month, date);
							popupTitle = day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
							
						}else{
							date = "29" ;
							day = getDay(year, month, date);
							popupTitle =  day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
						}
					}else{
						if (Integer.parseInt(date) > 1){
							dateTemp = String.format("%02d",Integer.parseInt(date) - 1 );
							
							date = dateTemp;
							day = getDay(year, month, date);
							popupTitle = day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
						}else{
							date = "28" ;
							day = getDay(year, month, date);
							popupTitle =  day + "," + year + month + date;
							title.setText(popupTitle);
							dayText.setText(date);
						}
						
					}
				}
				
			}
		};
		final OnClickListener birthBtnSepup_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				
				// Writes the picked date as year, month and day joined; the year is not padded, so
				// only a four-digit year gives the 8 characters that save needs.
				birthText.setText(year + "" + month + "" + date);
				dialog.dismiss();
			}
		};
		final OnClickListener birthBtnCancel_Listener = new Button.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		
		btnLunar.setOnClickListener(btnLunar_Listener);
		btnSolar.setOnClickListener(btnSolar_Listener);
		btnYearPlus.setOnClickListener(btnYearPlus_Listener);
		btnYearMinus.setOnClickListener(btnYearMinus_Listener);
		btnMonthPlus.setOnClickListener(btnMonthPlus_Listener);
		btnMonthMinus.setOnClickListener(btnMonthMinus_Listener);
		btnDayPlus.setOnClickListener(btnDayPlus_Listener);
		btnDayMinus.setOnClickListener(btnDayMinus_Listener);
		
		birthBtnSepup.setOnClickListener(birthBtnSepup_Listener);
		birthBtnCancel.setOnClickListener(birthBtnCancel_Listener);
		
		yearText.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// The text before the edit is stored so that an invalid year can be put back
				// below.
				setYearVal(yearText.getText().toString());
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				if(!s.toString().equals("0") && s.toString().length() != 0){
					// Accepts 0 to 9999; the setText for the revert fires this watcher again with
					// the old text.
					if(checkDigit((SpannableStringBuilder)s, 0, 9999) == false){
						yearText.setText(getYearVal());
					}else{
						year = yearText.getText().toString() ;
						day = getDay(year, month, date);
						popupTitle = day + "," + year + month +date;
						title.setText(popupTitle);
					}
				}else{
					// An empty field or "0" sets year to "01" without changing the field or the
					// title.
					year = "01";
					day = getDay(year, month, date);
				}
			}
		});
		monthText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// Stores the text before the edit, which the revert below reads back through
				// getDayVal.
				setDayVal(monthText.getText().toString());
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				if(!s.toString().equals("0") && s.toString().length() != 0){
					if(checkDigit((SpannableStringBuilder)s, 1, 12) == false){
						monthText.setText(getDayVal());
					}else{
						// Parsed and padded again, so typing "3" stores "03".
						month = String.format("%02d", Integer.parseInt(monthText.getText().toString()));
						day = getDay(year, month, date );
						popupTitle = day + "," + year + month +date;
						title.setText(popupTitle);
					}
				}else{
					month = "01";
					day = getDay(year, month, date);
				}
			}
		});
		dayText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				setDayVal(dayText.getText().toString());
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				if(!s.toString().equals("0") && s.toString().length() != 0){
					// Days from 0 to 31 pass; "0" and empty text were already sent to the else
					// branch.
					if(checkDigit((SpannableStringBuilder)s, 0, lastDay) == false){
						dayText.setText(getDayVal());
					}else{
						// A day past the month's length is reduced by one only, so 31 typed for
						// April becomes 30.
						date = String.format("%02d", Integer.parseInt(dayText.getText().toString()));
						if (month.equals("01") || month.equals("03") || month.equals("05") || month.equals("07") || month.equals("08") || month.equals("10") || month.equals("12")){
							if (Integer.parseInt(date) > lastDay)
								date = String.format("%02d", Integer.parseInt(date) - 1 );
						}else if (month.equals("04")||month.equals("06") || month.equals("09") ||month.equals("11")){
							if (Integer.parseInt(date) > 30)
								date = String.format("%02d", Integer.parseInt(date) - 1 );
						}else{
							// 윤년이면
							if(Integer.parseInt(year)%4 ==0 && Integer.parseInt(year)%100 != 0 || Integer.parseInt(year)%400 == 0){
								if (Integer.parseInt(date) > 29)
									date = String.format("%02d", Integer.parseInt(date) - 1 );
							}else{
								if (Integer.parseInt(date) > 28)
									date = String.format("%02d", Integer.parseInt(date) - 1 );
							}
						}
						day = getDay(year, month, date);
						popupTitle = day + "," + year + month + date;
						title.setText(popupTitle);
					}
				}else{
					day = "01";
					day = getDay(year, month, date);
				}
			}
		});
			
		dialog.show();
			
	}
	
	public String getDayVal() {
		return dayVal;
	}
	public void setDayVal(String dayVal) {
		this.dayVal = dayVal;
	}
	public String getMonthVal() {
		return monthVal;
	}
	public void setMonthVal(String monthVal) {
		this.monthVal = monthVal;
	}
	public String getYearVal() {
		return yearVal;
	}
	public void setYearVal(String yearVal) {
		this.yearVal = yearVal;
	}
	
	/**
	 * Returns false for text that is not an int, including values too large for int, and otherwise
	 * checks the inclusive range, so "13" fails for 1 to 12 and "12" passes.
	 */
	boolean checkDigit(SpannableStringBuilder val, int sRange, int eRange) {
		String valString = val.toString();
		boolean result = false;
		try {
			Integer.parseInt(valString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return result;
		}
		
		if (Integer.parseInt(valString) >= sRange && Integer.parseInt(valString) <= eRange)
			result = true;
		
		return result;
	}
	
	 private String  getDay(String year, String month, String date){
        String day ="";
        // day of the week for the given date (0 = Sunday)
        int nY = Integer.parseInt(year);
        int nM = Integer.parseInt(month);
        int nD = Integer.parseInt(date);
        // a - a / 13 * 12 maps March to December to 1 to 10 and January and February to 11 and 12.
        int a = nM + 10;
        // Integer division truncates toward zero, so (nM - 14) / 12 is -1 for January and February
        // and 0 for other months, counting those two months in the previous year.
        int b = (nM - 14) / 12 + nY;
        int d = ((a - a / 13 * 12) * 13 - 1) / 5;
        // Last two digits of the year times 5 / 4, rounded down; 24 gives 30.
        int e = b % 100 * 5 / 4;
        // Worked example for 2000-03-01: a = 13, b = 2000, d = 2, e = 0, b / 400 = 5, b / 100 * 2
        // = 40, so w = (2 + 1 + 77 + 0 + 5 - 40) % 7 = 3, Wednesday.
        int w = (d + nD + 77 + e + b / 400 - b / 100 * 2) % 7;
       
        // Java's % can return a negative value; any w outside 0 to 6 matches no case and the empty
        // string is returned.
        switch(w)
        { 
            case 0: day= getApplicationContext().getResources().getString(R.string.week1);break;//일요일
            case 1: day= getApplicationContext().getResources().getString(R.string.week2);break;//월요일
            case 2: day= getApplicationContext().getResources().getString(R.string.week3);break;//화요일
            case 3: day= getApplicationContext().getResources().getString(R.string.week4);break;//수요일
            case 4: day= getApplicationContext().getResources().getString(R.string.week5);break;//목요일
            case 5: day= getApplicationContext().getResources().getString(R.string.week6);break;//금요일
            case 6: day= getApplicationContext().getResources().getString(R.string.week7);break;//토요일
        }
       
       return day;
}
	
	/**
	 * The dialog cannot be dismissed with the back key; its only button closes it without other
	 * action.
	 */
	private void popupError() {
		new AlertDialog.Builder(this)
				.setMessage(
						this.getApplicationContext().getResources().getString(R.string.birthdat_info_not_regist))

				.setCancelable(false)

				.setPositiveButton(
						this.getApplicationContext().getResources().getString(R.string.is_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
							}
						}).show();

	}

	public void showthemealarm() {
		this.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE).getBoolean("noticeBoomerang", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result of MakeFriend is only logged.
		Log.e("eeee", "requestCode" + requestCode + "/" + resultCode);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean onKeyResult = true;
		// Enter hides the keyboard from the greeting field and is consumed; every other key goes
		// to the default handling.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(greeting.getWindowToken(), 0);
		} else
			onKeyResult = super.onKeyUp(keyCode, event);

		return onKeyResult;

	}
}
