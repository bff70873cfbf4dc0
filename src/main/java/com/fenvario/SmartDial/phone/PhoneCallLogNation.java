/*
 * Drives a dial screen that lists recent calls, lets the user type digits on an on-screen dialpad
 * or letters on the soft keyboard, and switches the list to matching contacts while input is
 * present. The host activity calls onCreate to inflate views and wire listeners, then onResume and
 * onPause around visibility; onCreate must run setmHandler before setResume because the call-log
 * loader is handed the static mHandler. Typed text flows through searchInputWatcher to
 * onKeySearch, which starts a thread that schedules a debounced Timer task, runs a contact search
 * and hands results to the UI thread for AddressAdapter. Call-log data is read from Success and
 * AddList bundles handled by mHandler and shown by PhoneAdapter, with onScroll asking for the next
 * page of 20. Dialing, messaging and adding a contact all use the tv_local_number prefix followed
 * by the digits in mDigits.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.FavoriteMain_List_Grid_Ver;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.SpecialCharSequenceMgr;
import com.fenvario.SmartDial.address.AddressMain_AddPopup;
import com.fenvario.SmartDial.search.ChoSungSearch;
import com.fenvario.SmartDial.search.ChoSungSearchData;
import com.fenvario.SmartDial.search.ContactData;
import com.fenvario.SmartDial.search.ContactDataList;
import com.fenvario.SmartDial.setting.SettingBridgeCall_ActivityDlg;
import com.fenvario.SmartDial.ui.component.DialPadView;
import com.fenvario.SmartDial.ui.component.DialPressActionLinstener;
import com.fenvario.SmartDial.util.ContactPhotoManager;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.SmartDial.widget.DialWidgetData;
import com.fenvario.util.Define;
import com.fenvario.util.Util;
import com.android.internal.telephony.ITelephony;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click, key, long-click, touch and scroll listener for its own views; onClick,
 * onTouch and onLongClick switch on the view id, so a view registered with this object whose id is
 * not handled there gets no action.
 */
public class PhoneCallLogNation implements View.OnClickListener,
		View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener,
		AbsListView.OnScrollListener {

	/**
	 * List filter categories; setResume(int) maps codes 0 to 4 onto five of these values, and
	 * VideoPhoneHistory is not reached by that mapping.
	 */
	public enum ArrayType {
		ListOfAllPhone, RecordOutgoingCalls, IncomingCallRecords, MissedCallHistory, VideoPhoneHistory, MessageHistory
	}

	/**
	 * Root layout, themed through Util.setBackgroundTheme in onCreate.
	 */
	private RelativeLayout BG;

	/**
	 * Cleared by setResume(int) when the category changes and by the delete menu action.
	 */
	private List<String> nameList;
	private List<CallLogProjectionData> callLogList;
	/**
	 * Last call-log entry touched: written by PhoneAdapter.getView for each bound row and by a row
	 * click before opening the detail screen.
	 */
	private CallLogProjectionData callLogProjection;
	/**
	 * Static so tasks created here can post to it; setmHandler replaces it, and each
	 * PhoneCallLogAsync receives the instance current when that task is created.
	 */
	public static Handler mHandler;

	/**
	 * Static, so the selected category outlives an instance; onCreate resets it to ListOfAllPhone,
	 * setResume(int) changes it, and it is not passed to PhoneCallLogAsync as an argument.
	 */
	public static ArrayType arrayType = ArrayType.ListOfAllPhone;
	PhoneMain_Activity parent;
	private ResourceFactory rFactory;

	public RelativeLayout m_Keypad;
	private Animation m_aniKeypadOn;
	Animation m_aniKeypadOff;
	public static Drawable[] arrPic = null;
	public static String[] arrName = null;
	public static boolean[] arrChk = null;
	private Drawable[] arrNumberPic = null;
	private boolean[] arrNumberChk = null;
	public static Boolean state114 = false;
	/**
	 * Set true when a Success bundle arrives, false again on setResume(int) and onDestroy.
	 */
	static Boolean PhoneLogSuccess = false;
	private static final String TAG = "PhoneMain";
	static final String ADD_CALL_MODE_KEY = "add_call_mode";
	private View mVoicemailDialAndDeleteRow;
	/**
	 * Dialog id handed to the activity's showDialog by the arrange menu item.
	 */
	private static final int DIALOG_LIST = 3;
	private boolean mIsAddCallMode;
	private EditText mDigits;
	private ToneGenerator mToneGenerator;
	String mVoiceMailNumber;
	private Drawable mDigitsBackground;
	private Drawable mDigitsEmptyBackground;
	private View mDelete;
	private Vibrator mVibrator;
	private long[] mVibratePattern;
	private boolean mVibrateOn;
	private ListView mDialpadChooser;
	private ImageButton mDialButton;
	private View mDialpad;
	/**
	 * Column order matters: NUMBER, DATE, DURATION, CALL_TYPE and the CALLER_* indexes below are
	 * positions in this array (number 1, date 2, duration 3, type 4, name 5, numbertype 6,
	 * numberlabel 7); "name" appears twice, at 5 and 8.
	 */
	static final String CALL_LOG_PROJECTION[] = { "_id",
			"number", "date", "duration", "type",
			"name", "numbertype", "numberlabel", "name",
			"new" };
	/**
	 * Same ten columns as CALL_LOG_PROJECTION with type_ex appended at index 10, so the index
	 * constants below fit both arrays.
	 */
	static final String CALL_LOG_PROJECTION_PANTECH[] = { "_id",
			"number", "date", "duration", "type",
			"name", "numbertype", "numberlabel", "name",
			"new", "type_ex" };
	/**
	 * Indexes for two projections share values: PHONE_TYPE, LABEL, MATCHED_NUMBER and NAME follow
	 * PHONES_PROJECTION (_id 0, display_name 1, type 2, label 3, number 4), while NUMBER, DATE,
	 * DURATION and CALL_TYPE follow CALL_LOG_PROJECTION, so index 2 means type in one cursor and
	 * date in the other.
	 */
	static final int PERSON_ID_COLUMN_INDEX = 0;
	static final int NUMBER_COLUMN_INDEX = 1;
	static final int PHONE_TYPE_COLUMN_INDEX = 2;
	static final int LABEL_COLUMN_INDEX = 3;
	static final int MATCHED_NUMBER_COLUMN_INDEX = 4;
	static final int CALL_TYPE_COLUMN_INDEX = 4;
	static final int DATE_COLUMN_INDEX = 2;
	static final int DURATION_COLUMN_INDEX = 3;
	static final int ID_COLUMN_INDEX = 0;
	static final int NAME_COLUMN_INDEX = 1;
	static final int CALLER_NAME_COLUMN_INDEX = 5;
	static final int CALLER_NUMBERTYPE_COLUMN_INDEX = 6;
	static final int CALLER_NUMBERLABEL_COLUMN_INDEX = 7;

	/** The projection to use when querying the phones table */
	static final String PHONES_PROJECTION[] = { "_id", "display_name",
			"type", "label", "number", "lookup" };

	/**
	 * Shared static buffer for formatPhoneNumber; every call clears and refills it, so formatting
	 * must stay on one thread at a time, here the UI thread running PhoneAdapter.getView.
	 */
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
	private static final int FORMATTING_TYPE_INVALID = -1;
	/**
	 * Format type for the default locale, computed on the first formatPhoneNumber call and then
	 * kept for the process, so a later locale change is not picked up.
	 */
	private static int sFormattingType = FORMATTING_TYPE_INVALID;
	private AddressAdapter AddressADT;

	/**
	 * Column order for contact summary queries: _id 0, display name 1, starred 2, times contacted
	 * 3, presence 4, photo id 5, lookup key 6, has phone number 7.
	 */
	static final String[] CONTACTS_SUMMARY_PROJECTION = new String[] {
			Contacts._ID, // 0
			Contacts.DISPLAY_NAME, Contacts.STARRED, Contacts.TIMES_CONTACTED,
			Contacts.CONTACT_PRESENCE, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY,
			Contacts.HAS_PHONE_NUMBER, };

	private DialpadChooserAdapter mDialpadChooserAdapter;
	/**
	 * Set true whenever a call is started from this screen (placeCall and both list call buttons);
	 * being static, it outlives the instance.
	 */
	private static boolean calling = false;

	/**
	 * Starts a call-log load at row offset offsetLimit using the grouping preference read in
	 * onResume; the loader gets mHandler, whose Success and AddList branches take in call-log
	 * bundles.
	 */
	private void showTypeList() {

		new PhoneCallLogAsync(mContext, grouping, true, offsetLimit, mHandler)
				.execute();

		return;
	}

	int PhoneListsize = 0;

	/**
	 * Vibration length in milliseconds used by vibrate(), the same 10 ms pulse the other feedback
	 * paths use.
	 */
	final int VIBRATOR_POWER = 10;

	private static final int VIBRATE_NO_REPEAT = -1;

	static final String EXTRA_SEND_EMPTY_FLASH = "com.android.phone.extra.SEND_EMPTY_FLASH";

	private Activity mContext;
	private ListView mListView;
	private LinearLayout dialPad;
	/**
	 * Paging latch for onScroll: true while the list is away from its bottom, false once the last
	 * row has been seen, so one arrival at the bottom requests at most one page.
	 */
	private boolean bScroll = true;
	/**
	 * Total count carried by the last Success or AddList bundle.
	 */
	private int totalCnt;
	/**
	 * Position and top offset of the last tapped call-log row, recorded before the detail screen
	 * opens.
	 */
	private int originPosition;
	private int originY;
	private RelativeLayout keyDial_Top;
	public static ImageButton showKeypad;
	private ImageButton addressadd;
	/**
	 * Extra call-log type codes beyond the platform's 1 to 3, drawn with the incoming, outgoing
	 * and missed icons respectively in PhoneAdapter.getView.
	 */
	final private static int INCOMING_PIC_CALL_TYPE = 6;
	final private static int OUTGOING_PIC_CALL_TYPE = 7;
	final private static int OUTGOING_PIC_CALL_MISSED_TYPE = 8;
	View view01, view02, view03, view04, view05, view06, view07, view08,
			view09;
	/**
	 * Set after a call, short dial or message is started from this screen; the next onResume
	 * long-clicks the delete button, which clears the search and restores the call log.
	 */
	private boolean isT9Search = false;
	/**
	 * Debounce timer shared by setTextSearch, setNumberSearch and onKeySearch; each new keystroke
	 * cancels the pending timer, so only the last input within 800 ms is searched.
	 */
	private java.util.Timer keytextTimer = null;
	private java.util.TimerTask keytextTimerTask = null;

	private float beforeTouchY = 0;

	/**
	 * Guards onTouch so a repeated ACTION_DOWN before ACTION_UP or ACTION_MOVE is ignored, giving
	 * one feedback per press.
	 */
	private Boolean isDialKeyPress = false;

	private boolean isPassedonCreate = true;

	public PhoneCallLogNation() {
	}

	private Cursor phonesCursor = null;

	/**
	 * Inflates main_phone, themes every view through ResourceFactory and wires listeners; onResume
	 * relies on mDigits, mHandler and the views found here, so this runs first. The order at the
	 * end matters: the adapter is set over a still-null callLogList (PhoneAdapter counts null as
	 * empty), setmHandler then creates mHandler, and only then does setResume start the first
	 * call-log load with that handler.
	 */
	public void onCreate(final Activity superClass) {
		Util.DevLog(getClass().getName() + " / OnCreate()");

		mContext = superClass;
		// The Activity passed in must be a PhoneMain_Activity; the cast throws ClassCastException
		// otherwise.
		parent = (PhoneMain_Activity) mContext;
		rFactory = ResourceFactory.getInstance(mContext);
		mContext.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mContext.setContentView(R.layout.main_phone);

		parent.setKeyPadNation(true);

		BG = (RelativeLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

		arrayType = ArrayType.ListOfAllPhone;

		no_list = (TextView) mContext.findViewById(R.id.no_list);
		no_list.setTextColor(rFactory.getColor("text_color"));
		// Empties the shared contact cache, so the MakeAddressListAsync started from onResume sees
		// a size mismatch and rebuilds it whenever the provider has any phone rows.
		ContactDataList.getInstance().clearList();

		// phone Log LinearLayout
		phoneLogLL = (LinearLayout) mContext.findViewById(R.id.phoneLogLL);
		// Title Linear Layout
		LinearLayout lay_title = (LinearLayout) mContext
				.findViewById(R.id.lay_title);
		lay_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));

		TextView tv_title = (TextView) mContext.findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_title.setText(R.string.recently_national_call_list);

		Button moveInter = (Button) mContext.findViewById(R.id.btn_title_left);
		moveInter.setBackgroundDrawable(rFactory
				.getDrawable("icon_change_recent"));
		// Hides the soft keyboard and leaves for the PhoneCallLog scene through onBackPressed.
		moveInter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mDigits.getWindowToken(), 0);

				onBackPressed();
			}
		});

		Button btn_favorites_dial = (Button) mContext
				.findViewById(R.id.btn_title_right);
		btn_favorites_dial.setBackgroundDrawable(rFactory
				.getDrawable("icon_change_favorite"));
		btn_favorites_dial.setOnClickListener(favoritesMainStart);

		mListView = (ListView) mContext.findViewById(R.id.listView);
		// This object is the scroll listener so onScroll can page in older calls.
		mListView.setOnScrollListener(this);
		mListView.setBackgroundDrawable(rFactory.getDrawable("bg_call_list"));

		// Address LinearLayout
		addressBookLL = (LinearLayout) mContext
				.findViewById(R.id.addressBookLL);
		// Address Book Title Layout
		LinearLayout lay_address_title = (LinearLayout) mContext
				.findViewById(R.id.lay_address_title);
		lay_address_title.setBackgroundDrawable(rFactory
				.getDrawable("dialer_title_bg"));

		// Address TextView
		titleTV = (TextView) mContext.findViewById(R.id.titleTV);
		titleTV.setTextColor(rFactory.getResourceColor("title_color"));

		mDigits = (EditText) mContext.findViewById(R.id.digits);
		mDigits.setTextColor(rFactory.getColor("edittext_color"));
		mDigits.setPadding(10, 3, 55, 0);
		// Digits arrive as key events from keyPressed; TYPE_NULL keeps the soft keyboard shut on
		// focus until showNativeKeyboard switches the field to text input, and hideNativeKeyboard
		// switches it back.
		mDigits.setKeyListener(DialerKeyListener.getInstance());
		mDigits.setOnClickListener(this);
		mDigits.setOnKeyListener(this);
		mDigits.setInputType(InputType.TYPE_NULL);
		mDigits.setCursorVisible(true);
		mDigits.requestFocus();

		Button moveInterBook = (Button) mContext
				.findViewById(R.id.move_inter_book);
		moveInterBook.setBackgroundDrawable(rFactory
				.getDrawable("icon_change_recent"));
		// Unlike the call-log title button, this one also clears both keypad flags before leaving.
		moveInterBook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				PhoneMain_Activity.KeyPadOnNation = false;
				PhoneMain_Activity.KeyPadTypeTextNation = false;

				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mDigits.getWindowToken(), 0);

				onBackPressed();
			}
		});

		Button btn_favorites_inter_dial = (Button) mContext
				.findViewById(R.id.btn_favorites_inter_dial);
		btn_favorites_inter_dial.setBackgroundDrawable(rFactory
				.getDrawable("icon_change_favorite"));
		btn_favorites_inter_dial.setOnClickListener((favoritesMainStart));

		listView_ab = (ListView) mContext.findViewById(R.id.listView_ab);
		AddressADT = new AddressAdapter(mContext);
		listView_ab.setAdapter(AddressADT);
		// Rows carry their contact id as a tag keyed by the row's own id (set at the end of
		// AddressAdapter.getView); the click reads it back to open that contact.
		listView_ab
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
						Uri contactUri = ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI,
								(Long) v.getTag(v.getId()));
						Intent intent = new Intent(Intent.ACTION_VIEW,
								contactUri);
						mContext.startActivity(intent);
					}
				});

		// A drag on the contact results closes all input: the soft keyboard in letter mode, the
		// keyboard watcher thread, and the dialpad if it is fully shown, which
		// m_Keypad.isEnabled() signals because the slide-in enables it only at its end. Returning
		// false lets the list still scroll.
		listView_ab.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (isTextSearch) {
						hideNativeKeyboard();
					}

					if (checker != null && checker.isAlive()) {
						checker.stopChecker();
					}

					if (m_Keypad.isEnabled()) {
						m_Keypad.startAnimation(m_aniKeypadOff);
						parent.setKeyPad(false);
					}
				}

				return false;
			}
		});

		showKeypad = (ImageButton) mContext.findViewById(R.id.btn_sip);
		showKeypad.setImageDrawable(rFactory.getDrawable("icon_show_keypad"));
		showKeypad.setBackgroundDrawable(rFactory.getDrawable("bg_show_keypad"));

		keyDial_Top = (RelativeLayout) mContext
				.findViewById(R.id.dial_keypad_top);
		keyDial_Top
				.setBackgroundDrawable(rFactory.getDrawable("keypad_input_bg"));

		changeKeypadText = (ImageButton) mContext
				.findViewById(R.id.ibt_change_input_text);
		changeKeypadText.setBackgroundDrawable(rFactory
				.getDrawable("icon_keypad_change_text"));
		changeKeypadText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showNativeKeyboard();
			}
		});

		changeKeypadDial = (ImageButton) mContext
				.findViewById(R.id.ibt_change_input_dial);
		changeKeypadDial.setBackgroundDrawable(rFactory
				.getDrawable("icon_keypad_change_dial"));
		// Back from letters to the dialpad; the 200 ms delay through handler lets the keyboard
		// close before showDialpad starts the slide-in.
		changeKeypadDial.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				hideNativeKeyboard();
				handler.sendEmptyMessageDelayed(SHOW_DIALPAD, 200);
			}
		});

		LinearLayout lay_number_input = (LinearLayout) mContext
				.findViewById(R.id.lay_number_input);
		lay_number_input.setBackgroundDrawable(rFactory
				.getDrawable("keypad_add_bg"));

		// Clears mDigits with the watcher detached, so no search runs during setup.
		setDialDefaultValue();

		addressadd = (ImageButton) mContext.findViewById(R.id.addressadd);
		addressadd.setBackgroundDrawable(rFactory
				.getDrawable("icon_add_person"));
		// Starts disabled; the first dialpad tap in dialClick enables it, and long presses, short
		// dial, showCallLog and an emptied field disable it again.
		addressadd.setEnabled(false);

		addressadd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Prefix plus digits, so "00700" and "123" give "00700123".
				addPerson(tv_local_number.getText().toString()
						+ mDigits.getText().toString());
			}
		});
		tv_local_number = (TextView) mContext
				.findViewById(R.id.tv_local_number);
		tv_local_number.setTextColor(rFactory.getColor("edittext_color"));
		tv_local_number.setVisibility(View.VISIBLE);

		setLocalNumber();

		ImageButton dialDelete = (ImageButton) mContext
				.findViewById(R.id.deleteButton);
		dialDelete.setBackgroundDrawable(rFactory
				.getDrawable("icon_delete_dial"));
		dialDelete.setOnTouchListener(this);
		dialDelete.setOnLongClickListener(this);
		mDelete = dialDelete;

		dialPad = (LinearLayout) mContext.findViewById(R.id.dial_keypad_center);

		// The dialpad reports key positions: taps go to dialClick, long presses to dialLongClick.
		dialPad.addView(new DialPadView(mContext, 2,
				new DialPressActionLinstener() {
					public void onLongClick(int pos) {
						dialLongClick(pos);
					}

					public void onClick(int pos) {
						dialClick(pos);
					}
				}));

		keyDial_Bottom = (LinearLayout) mContext
				.findViewById(R.id.dial_keypad_bottom);

		mDialButton = (ImageButton) mContext.findViewById(R.id.dialButton);
		mDialButton
				.setBackgroundDrawable(rFactory.getDrawable("bg_keypad_calling"));
		mDialButton.setImageDrawable(rFactory
				.getDrawable("icon_keypad_calling_nation"));

		// The dial button has both listeners: touch gives feedback on press, click places the
		// call.
		mDialButton.setOnClickListener(this);
		mDialButton.setOnTouchListener(this);
		m_Keypad = (RelativeLayout) mContext.findViewById(R.id.keypad_layout);
		ImageButton btn = (ImageButton) mContext.findViewById(R.id.keypad_sip);
		btn.setBackgroundDrawable(rFactory.getDrawable("bg_keypad_sip"));
		btn.setImageDrawable(rFactory.getDrawable("icon_keypad_sip"));

		ImageButton smsButton = (ImageButton) mContext
				.findViewById(R.id.messageButton);

		smsButton.setBackgroundDrawable(rFactory.getDrawable("bg_keypad_sms"));
		smsButton
				.setImageDrawable(rFactory.getDrawable("icon_keypad_sms_nation"));
		smsButton.setOnClickListener(this);
		smsButton.setOnTouchListener(this);
		smsButton.setOnLongClickListener(this);

		// Paging stays blocked until this is set false; addItem sets it true again for each page
		// request.
		mLockListView = true;
		chosungSearchWhereList = new ArrayList<String>();
		// The slide animations must exist before any click or drag can start them.
		setupDialPadAnimation();

		mDrawableIncoming = rFactory.getDrawable("list_call_01");
		mDrawableOutgoing = rFactory.getDrawable("list_call_02");
		mDrawableMissed = rFactory.getDrawable("list_call_03");
		mDrawableSMSIncoming = rFactory.getDrawable("list_sms_01");
		mDrawableSMSOutgoing = rFactory.getDrawable("list_sms_02");
		btn.setOnClickListener(this);
		showKeypad.setOnClickListener(this);
		// callLogList is still null here; the adapter shows nothing until a Success bundle makes
		// getPicId install a new adapter.
		phoneAdt = new PhoneAdapter(mContext, callLogList);
		mListView.setAdapter(phoneAdt);
		isPassedonCreate = true;
		setmHandler();
		setResume();
	}

	/**
	 * Handles a dialpad tap by position: 0 to 9 type that digit through keyPressed, 10 opens the
	 * nation-code picker, 11 gives touch feedback and opens the bridge-call settings dialog. Any
	 * tap first enables the add-contact button.
	 */
	private void dialClick(int dial) {
		if (!addressadd.isEnabled()) {
			addressadd.setEnabled(true);
		}
		switch (dial) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			keyPressed(dial);
			break;
		case 10:
			// Scenes are shared static objects on PhoneMain_Activity, created on first use and
			// then driven into the current activity with onCreate followed by onResume.
			if (PhoneMain_Activity.nationCodeList == null)
				PhoneMain_Activity.nationCodeList = new NationCodeList();
			PhoneMain_Activity.nationCodeList.onCreate(mContext);
			PhoneMain_Activity.nationCodeList.onResume();
			break;

		case 11:
			SharedPreferences pref = mContext.getSharedPreferences(
					"PrefSpace", Context.MODE_PRIVATE);

			// Feedback rule used throughout: check_sound is true in silent or vibrate ringer mode.
			// With the ringer audible, the "touch" preference (default true) vibrates and the
			// "sound" preference (default false) plays a tone; in silent or vibrate mode only the
			// vibration can happen, because check_haptic always returns true.
			if (!check_sound()) { // true: 무음
				if (pref.getBoolean("touch", true)) {
					Vibrator vibe = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(10);
				}

				if (pref.getBoolean("sound", false)) {
					// Goes through playTone, which only logs if the tone generator was not created
					// in onResume.
					playTone(11);
				}
			} else {
				if (check_haptic() == true) {

					if (pref.getBoolean("touch", true)) {
						Vibrator vibe = (Vibrator) mContext
								.getSystemService(Context.VIBRATOR_SERVICE);
						vibe.vibrate(10);
					}
				}
			}

			final Intent intent = new Intent(mContext,
					SettingBridgeCall_ActivityDlg.class);
			mContext.startActivity(intent);

			break;
		}
	}

	/**
	 * Clears mDigits without running a search: the watcher is detached during setText("") and
	 * reattached after, so onKeySearch is not called. showCallLog depends on this because
	 * onKeySearch itself calls showCallLog, which would otherwise recurse.
	 */
	private void setDialDefaultValue() {
		mDigits.removeTextChangedListener(searchInputWatcher);
		mDigits.setText("");
		mDigits.addTextChangedListener(searchInputWatcher);
	}

	/**
	 * Handles a dialpad long press: digits 1 to 9 are appended to SearchText and tried as a
	 * short-dial code, and 10 toggles the ringer between vibrate and normal; other positions only
	 * disable the add-contact button.
	 */
	private void dialLongClick(int dial) {
		addressadd.setEnabled(false);
		switch (dial) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			// SearchText already holds the current search text, so with "1" typed a long press on
			// 2 makes "12".
			SearchText += dial;

			// Codes of up to three characters go to shortCall; a fourth shows a toast and resets
			// both SearchText and the field.
			if (SearchText.length() <= 3) {
				shortCall(SearchText);
			} else {
				Toast.makeText(mContext, R.string.not_support_shortdial, Toast.LENGTH_SHORT)
						.show();
				SearchText = "";
				setDialDefaultValue();
			}
			break;

		case 10:
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			// From vibrate the ringer goes to normal with a toast and, if audible, plays
			// R.raw.sound at the ring-stream volume; from any other mode it goes to vibrate and
			// confirms with a 1000 ms vibration.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.viberatormode_clear),
						Toast.LENGTH_SHORT).show();
				// check_sound is read after the mode change, so it is false here whenever the
				// switch to normal took effect.
				if (!check_sound()) {
					MediaPlayer mp = MediaPlayer.create(mContext, R.raw.sound);
					mp.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager.getStreamVolume(AudioManager.STREAM_RING));
					mp.start();
				}
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.viberatormode_start),
						Toast.LENGTH_SHORT).show();

				// After the switch to vibrate both branches end in the same 1000 ms vibration,
				// since check_haptic always returns true.
				if (!check_sound()) {
					Vibrator vibe = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(1000);
				} else {
					if (check_haptic() == true) {
						Vibrator vibe = (Vibrator) mContext
								.getSystemService(Context.VIBRATOR_SERVICE);
						vibe.vibrate(1000);
					}
				}
			}
			break;
		}
	}

	/**
	 * Called by the host; restores focus and the caret to the digits field whenever the window
	 * regains focus.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			mDigits.setCursorVisible(true);
			mDigits.requestFocus();
		}
	}

	/**
	 * DTMF tones play on the music stream at 80 of ToneGenerator's 0 to 100 relative volume for
	 * 150 ms each; onResume also points the hardware volume keys at this stream.
	 */
	private static final int DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_MUSIC;

	private static final int TONE_LENGTH_MS = 150;
	private static final int TONE_RELATIVE_VOLUME = 80;

	/**
	 * Guards mToneGenerator, which onResume creates, onPause releases and playTone uses.
	 */
	private Object mToneGeneratorLock = new Object();

	private TextView tv_local_number;

	private LinearLayout phoneLogLL, addressBookLL;

	private TextView no_list;

	private Drawable mDrawableIncoming;
	private Drawable mDrawableOutgoing;
	private Drawable mDrawableMissed;
	private Drawable mDrawableSMSIncoming;
	private Drawable mDrawableSMSOutgoing;

	private LinearLayout keyDial_Bottom;
	private ListView listView_ab;
	private TextView titleTV;
	/**
	 * Row offset of the next call-log page; onResume resets it to 0 and addItem adds 20 per page.
	 */
	private int offsetLimit;
	/**
	 * Watcher thread started by showNativeKeyboard; stopped by hideNativeKeyboard, a drag on the
	 * contact results, or the NATIVE_KEYBOARD_HID message.
	 */
	private KeyboardHideChecker checker;

	/**
	 * Switches to letter search: hides the prefix, dialpad and bottom bar, shows the top bar with
	 * the back-to-dial button, clears mDigits silently, makes it a text field and forces the soft
	 * keyboard open. Setting isTextSearch here makes numberSearch route to setTextSearch and
	 * AddressAdapter read textSearchList.
	 */
	private void showNativeKeyboard() {
		LogTrace.D(" showNativeKeyboard() ");
		PhoneMain_Activity.KeyPadOn = true;
		PhoneMain_Activity.KeyPadTypeTextNation = true;

		tv_local_number.setText("");
		changeKeypadText.setVisibility(View.GONE);
		keyDial_Bottom.setVisibility(View.GONE);
		dialPad.setVisibility(View.GONE);
		showKeypad.setVisibility(View.GONE);
		changeKeypadDial.setVisibility(View.VISIBLE);
		keyDial_Top.setVisibility(View.VISIBLE);
		isTextSearch = true;

		mDigits.removeTextChangedListener(searchInputWatcher);
		mDigits.setText("");
		mDigits.addTextChangedListener(searchInputWatcher);
		mDigits.setInputType(InputType.TYPE_CLASS_TEXT);
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mDigits, InputMethodManager.SHOW_FORCED);

		// Watches the field's screen position to notice when the user dismisses the keyboard.
		checker = new KeyboardHideChecker(mDigits);
		checker.start();
	}

	/**
	 * Leaves the keyboard side of letter mode: stops the watcher, restores the "00700" prefix,
	 * hides the keyboard and returns mDigits to TYPE_NULL. isTextSearch stays true until
	 * showDialpad clears it.
	 */
	private void hideNativeKeyboard() {
		PhoneMain_Activity.KeyPadOn = false;

		if (checker != null && checker.isAlive()) {
			checker.stopChecker();
		}

		tv_local_number.setText("00700");
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mDigits.getApplicationWindowToken(), 0);

		showKeypad.setVisibility(View.VISIBLE);
		showKeypad.setEnabled(true);
		mDigits.setInputType(InputType.TYPE_NULL);

	}

	private ImageButton changeKeypadText;

	/**
	 * Shows the dialpad in digit-search mode: clears isTextSearch and sets the keypad flags,
	 * empties the field silently, gives tap feedback and starts the slide-in, then shows the
	 * call-log pane and hides the contact results.
	 */
	private void showDialpad() {
		SharedPreferences pref = mContext.getSharedPreferences(
				"PrefSpace", Context.MODE_PRIVATE);

		isTextSearch = false;
		PhoneMain_Activity.KeyPadOnNation = true;
		PhoneMain_Activity.KeyPadTypeTextNation = false;

		setDialDefaultValue();

		if (!check_sound()) { // true: 무음
			if (pref.getBoolean("touch", true)) {
				Vibrator vibe = (Vibrator) mContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
			}

		} else {
			if (check_haptic() == true) {

				if (pref.getBoolean("touch", true)) {
					Vibrator vibe = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(10);
				}
			}
		}

		m_Keypad.startAnimation(m_aniKeypadOn);
		parent.setKeyPad(true);
		Log.e("PhoneCallLog", "keyPad = true");
		keyDial_Top.setVisibility(View.VISIBLE);
		changeKeypadText.setVisibility(View.VISIBLE);
		changeKeypadDial.setVisibility(View.GONE);
		dialPad.setVisibility(View.VISIBLE);
		keyDial_Bottom.setVisibility(View.VISIBLE);
		phoneLogLL.setVisibility(View.VISIBLE);
		addressBookLL.setVisibility(View.GONE);
	}

	/**
	 * Builds the slide animations: "on" moves the keypad from 637 px below its place up to it,
	 * "off" the reverse, each lasting 300 ms after a 100 ms delay with deceleration. While either
	 * runs, btn_sip, keypad_sip and m_Keypad are disabled so a second tap cannot restart the
	 * slide; m_Keypad.isEnabled() therefore means the keypad is fully shown.
	 */
	private void setupDialPadAnimation() {
		m_aniKeypadOn = new TranslateAnimation(0, 0,
				637, 0);
		m_aniKeypadOff = new TranslateAnimation(0, 0, 0,
				637);
		m_aniKeypadOff.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {
				// 다이얼 / 키패드 움직임때 버튼 1회만 실행 기능
				mContext.findViewById(R.id.btn_sip).setEnabled(false);
				SharedPreferences pref = mContext.getSharedPreferences(
						"PrefSpace", Context.MODE_PRIVATE);
				int themenum = pref.getInt("theme1", 0);
				m_Keypad.findViewById(R.id.keypad_sip).setEnabled(false);
				m_Keypad.setEnabled(false);
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			// After sliding out only btn_sip comes back; m_Keypad stays disabled and hidden until
			// the next slide-in ends.
			public void onAnimationEnd(Animation arg0) {
				mContext.findViewById(R.id.btn_sip).setEnabled(true);

				m_Keypad.setVisibility(View.GONE);
			}
		});
		m_aniKeypadOn.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {
				m_Keypad.setVisibility(View.VISIBLE);
				dialPad.setVisibility(View.VISIBLE);
				keyDial_Bottom.setVisibility(View.VISIBLE);
				// 다이얼 / 키패드 움직임때 버튼 1회만 실행 기능
				mContext.findViewById(R.id.btn_sip).setEnabled(false);

				m_Keypad.findViewById(R.id.keypad_sip).setEnabled(false);

				m_Keypad.setEnabled(false);
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			// Once the keypad is in place, focus returns to mDigits so the caret shows.
			public void onAnimationEnd(Animation arg0) {
				m_Keypad.findViewById(R.id.keypad_sip).setEnabled(true);
				m_Keypad.setVisibility(View.VISIBLE);
				m_Keypad.setEnabled(true);
				mDigits.requestFocus();
				mDigits.setCursorVisible(true);
			}
		});
		m_aniKeypadOff.setDuration(300);
		m_aniKeypadOn.setDuration(300);
		m_aniKeypadOff.setStartOffset(100);
		m_aniKeypadOn.setStartOffset(100);

		m_aniKeypadOff.setInterpolator(AnimationUtils.loadInterpolator(
				mContext, android.R.anim.decelerate_interpolator));
		m_aniKeypadOn.setInterpolator(AnimationUtils.loadInterpolator(
				mContext, android.R.anim.decelerate_interpolator));
	}

	/**
	 * Refreshes the screen each time it becomes visible. With the widget search flag set it hands
	 * over to the PhoneCallLog scene and does nothing else. Otherwise it restarts paging at 0,
	 * rereads grouping, refreshes the contact cache in the background, posts a call-log reload,
	 * prefills digits from DialtactsActivity.number, creates the tone generator, clears
	 * missed-call "new" flags and, after a call from here, clears the search.
	 */
	protected void onResume() {
		if (DialWidgetData.WIDGET_SEARCH) {
			PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.CallLog;
			if (PhoneMain_Activity.phoneCallLog == null)
				PhoneMain_Activity.phoneCallLog = new PhoneCallLog();
			PhoneMain_Activity.phoneCallLog.onCreate(mContext);
			PhoneMain_Activity.phoneCallLog.onResume();
		} else {
			offsetLimit = 0;
			Util.DevLog(getClass().getName() + " / onResume()");
			PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.CallLogNation;
			Log.e("", "PhoneCallLogNation; - SceneMode.CallLogNation");
			grouping = mContext.getSharedPreferences(
					"PrefSpace", Context.MODE_PRIVATE).getBoolean(
					"grouping", false);
			new MakeAddressListAsync().execute();

			try {
				// Posted so hiding happens after the view is attached; flag 1 is
				// InputMethodManager.HIDE_IMPLICIT_ONLY, which hides only a keyboard that was not
				// explicitly requested.
				mDigits.post(new Runnable() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mDigits.getWindowToken(), 1);
					}
				});
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			// A delay of 0 still queues setResume behind the messages already waiting on
			// mHandler's looper instead of running it inline.
			mHandler.postDelayed(new Runnable() {

				public void run() {
					setResume();
				}
			}, 0);

			// Setting the text fires searchInputWatcher, so a number handed over by
			// DialtactsActivity immediately starts a contact search.
			if (DialtactsActivity.number != null && mDigits != null)
				mDigits.setText(DialtactsActivity.number);
			synchronized (mToneGeneratorLock) {
				// Creation can throw RuntimeException; the generator then stays null and playTone
				// just logs.
				if (mToneGenerator == null) {
					try {
						mToneGenerator = new ToneGenerator(
								DIAL_TONE_STREAM_TYPE, TONE_RELATIVE_VOLUME);
						mContext.setVolumeControlStream(DIAL_TONE_STREAM_TYPE);
					} catch (RuntimeException e2) {
						Log.w(TAG,
								"Exception caught while creating local tone generator: "
										+ e2);
						mToneGenerator = null;
					}
				}
			}
			resetNewCallsFlag();

			// performLongClick on the delete button reaches onLongClick and showCallLog, which
			// empties the field and SearchText and brings back the call log.
			if (isT9Search) {
				if (mDelete != null) {
					mDelete.performLongClick();
				}
				isT9Search = false;
			}
		}
	}

	/**
	 * Opens the add-contact popup with the number in the "phoneNumber" extra.
	 */
	private void addPerson(String number) {
		Intent intent = new Intent(mContext, AddressMain_AddPopup.class);
		intent.putExtra("phoneNumber", number);
		mContext.startActivity(intent);
	}

	/**
	 * Non-cancelable upgrade prompt, shown when a bundle's getVersion_Success value is anything
	 * other than "true"; Yes opens an external view intent, No only dismisses.
	 */
	private void VersionDialog() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setMessage("Do you want to upgrade ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri u = Uri
										.parse("https://downloads.example/app/update.apk");
								intent.setData(u);
								mContext.startActivity(intent);
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(mContext.getResources().getString(R.string.notice));

		alert.show();
	}

	/**
	 * Creates mHandler and the call-log list's touch and click listeners. mHandler reads each
	 * message's Bundle and acts on every flag present, so one message can trigger several
	 * branches: getVersion_Success, ChoSungSearch (result count and AddressAdapter refresh),
	 * Success (replace the call log), AddList (append a page), and ChoSung_1 and ChoSung_3 (switch
	 * between the contact results and call-log panes).
	 */
	private void setmHandler() {

		mHandler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();

				if (bundle.getString("getVersion_Success") != null) {
					if (!bundle.getString("getVersion_Success")
							.equals("true")) {
						VersionDialog();
					}
				}

				// The title shows the count followed by the address_noty string, taken from
				// textSearchList in letter mode or numberSearchCursor in digit mode.
				if (bundle.getBoolean("ChoSungSearch")) {


					if (isTextSearch) {
						if (titleTV != null) {
							titleTV.setText(""
									+ textSearchList.size()
									+ mContext.getResources().getString(
											R.string.address_noty));
							no_list.setVisibility(View.INVISIBLE);
						}

					} else if (numberSearchCursor != null) {
						titleTV.setText(""
								+ numberSearchCursor.getCount()
								+ mContext.getResources().getString(
										R.string.address_noty));
						no_list.setVisibility(View.INVISIBLE);
					}
					// runOnUiThread runs the refresh at once when already on the UI thread and
					// queues it otherwise.
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							AddressADT.notifyDataSetChanged();
						}
					});
				}

				if (bundle.getBoolean("Success")) { // 최근 콜로그

					// Success replaces the list outright, getPicId builds a fresh PhoneAdapter
					// over it, and no_list shows only when it is empty.
					totalCnt = bundle.getInt("totalCnt");
					callLogList = bundle.getParcelableArrayList("callLogList");
					getPicId("Success", callLogList);
					PhoneLogSuccess = true;
					try {
						if (callLogList.size() <= 0) {
							no_list.setVisibility(View.VISIBLE);
						} else {
							no_list.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// AddList carries one more page; getPicId appends it to callLogList and notifies
				// the existing adapter, so a Success must have set callLogList first.
				if (bundle.getBoolean("AddList")) { // 최근 콜로그를 불러올 경우
					totalCnt = bundle.getInt("totalCnt");
					List<CallLogProjectionData> callLogListTemp = bundle
							.getParcelableArrayList("callLogList");
					getPicId("AddList", callLogListTemp);
				}

				if (bundle.getBoolean("ChoSung_1")) {
					phoneLogLL.setVisibility(View.GONE);
					addressBookLL.setVisibility(View.VISIBLE);

				}

				if (bundle.getBoolean("ChoSung_3")) { // 최근 콜로그
					phoneLogLL.setVisibility(View.VISIBLE);
					addressBookLL.setVisibility(View.GONE);

				}
			}
		};

		// Dragging the call log closes input: letter mode hides the top bar and the keyboard,
		// digit mode slides the keypad out. Returning false lets scrolling proceed.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (PhoneMain_Activity.KeyPadOnNation) {
						if (isTextSearch) {
							keyDial_Top.setVisibility(View.GONE);

							PhoneMain_Activity.KeyPadOnNation = false;
							PhoneMain_Activity.KeyPadTypeTextNation = false;
							hideNativeKeyboard();
						} else {
							m_Keypad.startAnimation(m_aniKeypadOff);
							PhoneMain_Activity.KeyPadOnNation = false;
						}
					}

				}

				return false;
			}
		});
		// While the keypad is open, the first tap on a row only closes it. With it closed, the
		// tapped entry opens in PhoneCallDetail with its id as text, name, number and 1, after
		// pausing the PhoneCallLog scene if one exists.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				if (PhoneMain_Activity.KeyPadOnNation) {
					m_Keypad.startAnimation(m_aniKeypadOff);
					PhoneMain_Activity.KeyPadOnNation = false;
				} else if (!PhoneMain_Activity.KeyPadOnNation) {
					originPosition = position;
					originY = v.getTop();
					beforetheme = -1;
					beforedial = -1;
					if (PhoneMain_Activity.phoneCallLog != null)
						PhoneMain_Activity.phoneCallLog.onPause();
					if (PhoneMain_Activity.phoneCallDetail == null)
						PhoneMain_Activity.phoneCallDetail = new PhoneCallDetail();
					// Indexes callLogList by list position, which holds because getPicId gives the
					// adapter the same list object.
					callLogProjection = callLogList.get(position);
					PhoneMain_Activity.phoneCallDetail.onCreate(mContext,
							callLogProjection.getId() + "",
							callLogProjection.getName(), callLogProjection
									.getNumber(), 1);
					PhoneMain_Activity.phoneCallDetail.onResume();
				}
			}
		});
	} // end setmhandler

	/**
	 * Reset to -1 before leaving for the detail or nation-code screens.
	 */
	private int beforetheme = -1;
	private int beforedial = -1;

	/**
	 * Message codes for handler: the keyboard was seen closing, and the delayed dialpad show.
	 */
	private final int NATIVE_KEYBOARD_HID = 1;
	private final int SHOW_DIALPAD = 2;

	/**
	 * Created on the thread that constructs this object; KeyboardHideChecker posts here so its
	 * view changes run on that thread rather than on the checker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Keyboard closed: stop the watcher and make the show-keypad button usable again.
			case NATIVE_KEYBOARD_HID:
				if (checker != null && checker.isAlive()) {
					checker.stopChecker();
				}
				showKeypad.setEnabled(true);
				break;

			case SHOW_DIALPAD:
				showDialpad();
				break;
			}
		}
	};
	private ImageButton changeKeypadDial;
	/**
	 * Switches to the favorites scene, creating it on first use; both favorites buttons share this
	 * listener.
	 */
	private View.OnClickListener favoritesMainStart = new View.OnClickListener() {

		public void onClick(View arg0) {
			if (PhoneMain_Activity.favoritesMain_List_Grid_Ver == null)
				PhoneMain_Activity.favoritesMain_List_Grid_Ver = new FavoriteMain_List_Grid_Ver();
			PhoneMain_Activity.favoritesMain_List_Grid_Ver.onCreate(mContext);
			PhoneMain_Activity.favoritesMain_List_Grid_Ver.onResume();

		}
	};

	PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Hide the dialpad chooser once the call has ended
			if (state == TelephonyManager.CALL_STATE_IDLE
					&& dialpadChooserVisible()) {
				showDialpadChooser(false);
			}
		}
	};

	/**
	 * Letter search, debounced: cancels any pending search and schedules a task 800 ms later. The
	 * task runs ChoSungSearch over the cached contact list on the timer thread and copies the
	 * result; on the UI thread it publishes it as textSearchList, sizes the per-row photo arrays
	 * to match and refreshes the adapter, then puts a ChoSungSearch message at the front of
	 * mHandler's queue so the title count updates next.
	 */
	private void setTextSearch(String inputed) {
		try {

			if (keytextTimer != null) {
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask = null;
			}

			keytextTimer = new java.util.Timer();
			keytextTimerTask = new java.util.TimerTask() {

				public synchronized void run() {


					ChoSungSearch searchList = ChoSungSearch.getInstance();
					ArrayList<ChoSungSearchData> list = ContactDataList
							.getInstance().getList();

					boolean grouping = mContext.getSharedPreferences(
							"PrefSpace", Context.MODE_PRIVATE)
							.getBoolean("grouping", true);
					final ArrayList<ChoSungSearchData> result;
					if (grouping) {
						result = new ArrayList<ChoSungSearchData>(searchList.getSearchList(list,
								inputed.toString(), false));
					} else {
						result = new ArrayList<ChoSungSearchData>(searchList.getSearchList(list,
								inputed.toString(), false));
					}

					mContext.runOnUiThread(new Runnable() {
						public void run() {
							textSearchList = result;
							arrNumberPic = new Drawable[result.size()];
							arrNumberChk = new boolean[result.size()];
							AddressADT.notifyDataSetChanged();

							Message msg = mHandler.obtainMessage();
							Bundle extras = new Bundle();
							extras.putBoolean("ChoSungSearch", true);
							msg.setData(extras);
							mHandler.sendMessageAtFrontOfQueue(msg);
						}
					});
				}

			};
			// Each search gets its own Timer; cancelling the previous one above stops it before
			// this task is scheduled.
			keytextTimer.schedule(keytextTimerTask, 800);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cursor behind AddressAdapter in digit mode; it is swapped only on the UI thread in
	 * setNumberSearch, where the old cursor is closed after the adapter moves to the new one.
	 */
	private Cursor numberSearchCursor;
	/**
	 * WHERE clause built per search and emptied at the start of each run.
	 */
	private StringBuffer chosungSearchWhere = new StringBuffer();

	private StringBuffer tempBuf = new StringBuffer();
	/**
	 * Per-digit clauses in input order for one search; emptied after joining, and by showCallLog
	 * and shortCall.
	 */
	private ArrayList<String> chosungSearchWhereList;

	/**
	 * Holds the clause used last: "(1=0)" for the name query or the LIKE test for the number
	 * query.
	 */
	private String numberSearchWhere = "";

	/**
	 * Digit search, debounced like setTextSearch. Each digit becomes one clause on the character
	 * at the same 1-based position of display_name, accepting a fixed set of character ranges and
	 * single characters for that key and, unless the input starts with 0, the Latin letters on
	 * that key in either case. Clauses are ANDed, so "25" needs character 1 to match key 2 and
	 * character 2 key 5. A second query matches numbers containing the digits, and both cursors
	 * are merged.
	 */
	private void setNumberSearch(String inputed) {
		try {
			if (keytextTimer != null) {
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask = null;
			}

			keytextTimer = new java.util.Timer();
			keytextTimerTask = new java.util.TimerTask() {

				public synchronized void run() {
					try {

						// start is SQLite's 1-based SUBSTR position, equal to i, and end is the
						// length, always 1.
						int start = 0;
						int end = 1;

						chosungSearchWhere.setLength(0);
						chosungSearchWhereList.clear();

						for (int i = 1; i < inputed.length() + 1; i++) {
							String chosung = inputed.substring(i - 1, i);
							start = i;
							// Key 1 adds a, b, c and A, B, C; every key branch follows this shape
							// with its own letters.
							if (chosung.equals("1")) {
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uac00"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\uae4b"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uae4c"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ub097"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uce74"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ud0bf"
										+ "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3131" + "')"
										+ " OR (SUBSTR(display_name," + start
										+ "," + end + ") = '" + "\u3132"
										+ "') OR (SUBSTR(display_name," + start
										+ "," + end + ") = '" + "\u314b" + "')");
								// Inputs starting with 0 skip the Latin letters on every key,
								// because each branch repeats this first-character test.
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'a' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'b' OR" + " SUBSTR(display_name,"
											+ start + ",1) = 'c' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'A' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'B' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'C')");
								}
								// Closes the parenthesis opened at the start, so each list entry
								// is one self-contained condition.
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							}
							if (chosung.equals("2")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ub098"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ub2e3" + "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3134" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'd' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'e' OR" + " SUBSTR(display_name,"
											+ start + ",1) = 'f' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'D' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'E' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'F')");
								}
								tempBuf.append(")");

								chosungSearchWhereList.add(tempBuf.toString());
							}
							if (chosung.equals("3")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ub2e4"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ub52f"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ub530"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ub77b"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ud0c0"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ud30b"
										+ "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3137" + "') OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3138" + "') OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u314c" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'g' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'h' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'i' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'G' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'H' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'I')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							}
							if (chosung.equals("4")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ub77c"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ub9c7" + "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3139" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'j' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'k' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'l' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'J' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'K' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'L')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							} else if (chosung.equals("5")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ub9c8"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ubc13" + "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3141" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'm' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'n' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'o' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'M' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'N' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'O')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							} else if (chosung.equals("6")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ubc14"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ube5f"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ube60"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\uc0ab"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ud30c"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ud557"
										+ "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3142" + "') OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3143" + "') OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u314d" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'p' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'q' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'r' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'P' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'Q' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'R')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							} else if (chosung.equals("7")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uc0ac"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\uc2f7"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uc2f8"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\uc543"
										+ "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3145" + "') OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3146" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 's' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 't' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'u' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'S' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'T' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'U')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							} else if (chosung.equals("8")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uc544"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\uc78f"
										+ "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3147" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'v' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'w' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'x' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'V' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'W' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'X')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							} else if (chosung.equals("9")) {

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uc790"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\uc9db"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\uc9dc"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\ucc27"
										+ "' ) OR ( "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '" + "\ucc28"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '" + "\uce73"
										+ "' ) "
										+ "OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3148" + "') OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u3149" + "') OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u314a" + "')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR ("
											+ " SUBSTR(display_name," + start
											+ ",1) = 'y' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'z' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'Y' OR"
											+ " SUBSTR(display_name," + start
											+ ",1) = 'Z')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());
							} else if (chosung.equals("0")) {
								chosungSearchWhereList.add("(("
										+ " SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") >= '"
										+ "\ud558"
										+ "' and "
										+ "SUBSTR(display_name,"
										+ start
										+ ","
										+ end
										+ ") <= '"
										+ "\ud7a3"
										+ "' ) OR (SUBSTR(display_name,"
										+ start + "," + end + ") = '"
										+ "\u314e" + "'))");
							}
						}

						// Joins the clauses: one gives "(c1) OR ", several give "(c1 AND c2 AND
						// c3) OR ". The trailing OR is completed by appending "(1=0)", which
						// matches nothing, so an input with no digit clauses queries just "(1=0)"
						// and returns no rows.
						for (int i = 0; i < chosungSearchWhereList.size(); i++) {
							if (chosungSearchWhereList.size() == 1) {
								chosungSearchWhere.append("(");
								chosungSearchWhere.append(chosungSearchWhereList
										.get(i));
								chosungSearchWhere.append(") OR ");
							} else {
								if (i == 0) {
									chosungSearchWhere.append("(");
									chosungSearchWhere.append(chosungSearchWhereList
											.get(i));
								} else {
									chosungSearchWhere.append(" AND ");
									chosungSearchWhere.append(chosungSearchWhereList
											.get(i));
								}
								if (i == chosungSearchWhereList.size() - 1) {
									chosungSearchWhere.append(") OR ");
								}
							}
						}
						chosungSearchWhereList.clear();
						try {

							Cursor cursor[] = new Cursor[2];
							// The digits become a LIKE pattern: "50" gives "%50%", which matches
							// any number whose data1 contains 50 once hyphens are removed, such as
							// "555-0123" read as "5550123".
							String[] numberSearchArgs = new String[] { "%"
									+ inputed.toString() + "%" };

							final Cursor merged;
							// Result order: for SearchText of up to 3 characters the name matches
							// come first, longer input puts number matches first; MergeCursor
							// keeps the two cursors in that order, each sorted by display name, so
							// a row matching both ways appears in both parts.
							if (SearchText.length() <= 3) { // 단축 다이얼로 쓰이는

								// Appended to the trailing OR of the name clause.
								numberSearchWhere = "(1=0)";

								cursor[0] = mContext
										.getContentResolver()
										.query(Phone.CONTENT_URI,
												null,
												chosungSearchWhere
														.append(numberSearchWhere)
														.toString(), null,
												Phone.DISPLAY_NAME);

								numberSearchWhere = "REPLACE(data1, '-', '') LIKE ?";

								cursor[1] = mContext
										.getContentResolver()
										.query(Phone.CONTENT_URI, null,
												numberSearchWhere, numberSearchArgs,
												Phone.DISPLAY_NAME);
								merged = new MergeCursor(cursor);
							} else {
								numberSearchWhere = "REPLACE(data1, '-', '') LIKE ?";

								cursor[0] = mContext
										.getContentResolver()
										.query(Phone.CONTENT_URI, null,
												numberSearchWhere, numberSearchArgs,
												Phone.DISPLAY_NAME);

								numberSearchWhere = "(1=0)";

								cursor[1] = mContext
										.getContentResolver()
										.query(Phone.CONTENT_URI,
												null,
												chosungSearchWhere
														.append(numberSearchWhere)
														.toString(), null,
												Phone.DISPLAY_NAME);

								merged = new MergeCursor(cursor);
							}
							// Counted on the timer thread so the UI runnable does not query the
							// cursor again.
							final int mergedCount = merged.getCount();
							mContext.runOnUiThread(new Runnable() {
								public void run() {
									// The photo arrays are resized to the new row count, and the
									// old cursor is closed only after numberSearchCursor and the
									// adapter point at the new one, so getView never reads a
									// closed cursor.
									Cursor old = numberSearchCursor;
									numberSearchCursor = merged;
									arrNumberPic = new Drawable[mergedCount];
									arrNumberChk = new boolean[mergedCount];
									AddressADT.notifyDataSetChanged();
									if (old != null && old != merged) {
										old.close();
									}
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent after the runOnUiThread post, so by the time the title reads
						// numberSearchCursor the new cursor is in place.
						Message msg = mHandler.obtainMessage();
						Bundle extras = new Bundle();
						extras.putBoolean("ChoSungSearch", true);
						msg.setData(extras);
						mHandler.sendMessage(msg);

					} catch (Exception e) {
						// A failure outside the query step is logged and ends the task without a
						// ChoSungSearch message.
						Util.Exception(e, getClass().getName());
					}
				}
			};
			keytextTimer.schedule(keytextTimerTask, 800);
		} catch (Exception e) {

			Util.Exception(e, getClass().getName());
		}
	}

	/**
	 * Letter-search results; null until the first letter search finishes, which
	 * AddressAdapter.getCount treats as empty.
	 */
	private ArrayList<ChoSungSearchData> textSearchList = null;
	/**
	 * Adapter for the contact-results pane. It has no list of its own: isTextSearch decides
	 * whether it reads textSearchList or numberSearchCursor, and row photos are cached in
	 * arrNumberPic, which each search resizes to the current row count.
	 */
	private class AddressAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater vi;
		private SearchViewWrapper wrapper;
		QuickContactBadge qcBadge = null;
		LinearLayout row_contact = null;
		ImageView callView = null;
		TextView nameView = null;
		TextView numberView = null;
		TextView dateView = null;
		ImageView iconView = null;

		private long id;
		private String name;
		private String number;
		private String lookup;
		private SharedPreferences pref;
		private int themeCode;
		private int prevCount = -1;

		public AddressAdapter(Context mContext) {
			this.mContext = mContext;
			pref = this.mContext.getSharedPreferences(
					"PrefSpace", Context.MODE_PRIVATE);
			themeCode = pref.getInt("theme", 0);
			vi = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {

			if (isTextSearch) {
				if (textSearchList == null) {
					return 0;
				} else {
					if (prevCount == -1) {
						prevCount = textSearchList.size();
					} else if (prevCount != textSearchList.size()) {
						prevCount = textSearchList.size();
					}
				}
				return textSearchList.size();
			} else {
				if (numberSearchCursor == null) {
					return 0;
				}
				return numberSearchCursor.getCount();
			}

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds one result row: data from the ContactData at position or the cursor row, a photo
		 * looked up by number through PhoneLookup and cached per position, an orange highlight
		 * over the matched part of name and number, and a call icon that dials the number. The
		 * contact id is stored as a tag keyed by the row view's own id for the list's click
		 * handler.
		 */
		public View getView(int position, View convertView,
				ViewGroup arg2) {
			View v = convertView;
			if (v == null) {
				v = vi.inflate(R.layout.row_contact_search, null);
				wrapper = new SearchViewWrapper(v);
				v.setTag(wrapper);
			}

			else {
				wrapper = (SearchViewWrapper) v.getTag();
			}

			qcBadge = wrapper.qcBadge;
			callView = wrapper.callView;
			nameView = wrapper.nameView;
			numberView = wrapper.numberView;

			ContactData items = null;

			if (isTextSearch) {
				if (textSearchList.size() <= 0) {
					return v;
				}
				items = (ContactData) textSearchList.get(position);
				id = items.getId();
				name = items.getName();
				number = items.getNumber();
				lookup = items.getLookUp();
			} else {
				// Moves the shared cursor; this runs on the UI thread, the same thread that swaps
				// it.
				numberSearchCursor.moveToPosition(position);
				try {
					id = numberSearchCursor.getLong(numberSearchCursor
							.getColumnIndex(Phone.CONTACT_ID));
					name = numberSearchCursor
							.getString(numberSearchCursor
									.getColumnIndex(Phone.DISPLAY_NAME));
					number = numberSearchCursor.getString(numberSearchCursor
							.getColumnIndex(Phone.NUMBER));
					lookup = numberSearchCursor.getString(numberSearchCursor
							.getColumnIndex(Phone.LOOKUP_KEY));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {

				// arrNumberChk is non-null once a search has sized the arrays; the lookup then
				// runs for each bound row, and column 0 (_id) of PHONES_PROJECTION is the contact
				// id passed to openPhoto.
				if (arrNumberChk != null) {
					Cursor phonesFilterCursor = mContext
							.getContentResolver()
							.query(Uri.withAppendedPath(
									ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
									Uri.encode(number)),
									PHONES_PROJECTION,
									null, null,
									null);


					if (phonesFilterCursor.moveToFirst()) {
						
						Drawable drawPic = Drawable
								.createFromStream(
										openPhoto(phonesFilterCursor
												.getLong(0)), "src");

						// Cached by position; digit mode reuses it further down, and each new
						// search replaces the array.
						arrNumberPic[position] = drawPic;

						qcBadge.setImageDrawable(drawPic);
					}
					phonesFilterCursor.close();
				}
			} catch (Exception e) {
				LogTrace.W(e.toString());
			}
			// The placeholder text PhoneAdapter puts in for numbers -1 and -2 means there is no
			// number, so the badge gets an empty one.
			if (!number.equals("번호 정보 없음")) {
				qcBadge.assignContactFromPhone(number, true);
			} else {
				qcBadge.assignContactFromPhone("", true);
				qcBadge.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View arg0, MotionEvent arg1) {
						arg1.getAction();
						return false;
					}
				});
			}

			try {

				if (isTextSearch) {
					numberView.setText(number);

					SpannableStringBuilder sps1 = new SpannableStringBuilder(name);

					int startPos = 0;

					// The span is [getSearchPos()-1, getSearchPos()) for a one-character search
					// and [getStartPos()-1, getSearchPos()) otherwise; start 2 and search position
					// 4 color indexes 1 to 3.
					if (SearchText.length() == 1) {
						startPos = items.getSearchPos() - 1;
					} else {
						startPos = items.getStartPos() - 1;
					}

					sps1.setSpan(new ForegroundColorSpan(Color
							.argb(255, 255, 165, 0)), startPos,
							items.getSearchPos(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					nameView.setText(sps1);

					if (items.getPhoto() != null) {
						qcBadge.setImageDrawable(rFactory
								.getDrawable("dialer_list_thumbnail"));
					} else {
						qcBadge.setImageDrawable(rFactory
								.getDrawable("dialer_list_thumbnail"));
					}
				} else {
					if (numberSearchCursor != null) {
						String numberChange = Util
								.numberChangeChosung(SearchText);
						String nameChange = Util.nameChangeChosung(name);

						// Digit-mode name highlight: when the converted name contains the
						// converted search text, the span starts at that index and is
						// SearchText.length() characters long.
						if (nameChange.contains(numberChange)) {
							SpannableStringBuilder sps1 = new SpannableStringBuilder(name);
							sps1.setSpan(
									new ForegroundColorSpan(Color.argb(255, 255, 165, 0)),
									nameChange.indexOf(numberChange), nameChange.indexOf(numberChange)
											+ SearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							nameView.setText(sps1);
						} else {
							nameView.setText(name);
						}

						// Hyphens are stripped before display so the highlight indexes line up:
						// "555-0123" is shown as "5550123", and SearchText "01" colors indexes 3
						// up to 5.
						char[] chr = number.toCharArray();

						number = "";

						for (int i = 0; i < chr.length; i++) {
							if (chr[i] != '-') {
								number += chr[i];
							}
						}

						SpannableStringBuilder sps = new SpannableStringBuilder(number);
						String tempNumber = SearchText;
						StringBuffer searchWord = new StringBuffer();
						searchWord.append(tempNumber.toString().replace(
								"-", ""));

						if (number.indexOf(searchWord.toString()) >= 0) {
							sps.setSpan(
									new ForegroundColorSpan(Color.argb(255, 255, 165, 0)),
									number.indexOf(searchWord.toString()), number.indexOf(searchWord.toString()) + searchWord.toString().length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						numberView.setText(sps);
					}

					if (arrNumberPic[position] != null) {
						qcBadge.setImageDrawable(arrNumberPic[position]);
					} else {
						qcBadge.setImageDrawable(rFactory
								.getDrawable("dialer_list_thumbnail"));
					}
				}

				// In digit mode the captured number is the hyphen-free one, in letter mode the
				// cached one.
				final String callNumber = number;
				callView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if (isTextSearch) {
							hideNativeKeyboard();
						}

						m_Keypad.startAnimation(m_aniKeypadOff);

						calling = true;

						// Util.isInternationalCall picks between Util.internationalCall and a
						// plain ACTION_CALL tel: intent; the "maintain" preference (default true)
						// keeps the activity open, and false finishes it.
						if (Util.isInternationalCall(callNumber)) {
							Util.internationalCall(mContext, callNumber);
						} else {
							mContext.startActivity(new Intent(
									Intent.ACTION_CALL, Uri.parse("tel:"
											+ callNumber)));
						}

						if (!mContext
								.getSharedPreferences(
										"PrefSpace",
										Context.MODE_PRIVATE).getBoolean(
										"maintain", true))
							((Activity) mContext).finish();
						isT9Search = true;
					}
				});
			} catch (Exception e) {
				Util.Exception(e, getClass().getName());
			}
			// Read back by listView_ab's item click to build the Contacts URI.
			v.setTag(v.getId(), id);
			return v;
		}
	}

	/**
	 * Returns the contact's stored photo as a stream, or null when there is no cursor, no row or
	 * no blob, or the query throws. The blob is read into a byte array before the cursor closes,
	 * so the stream stays readable.
	 */
	public InputStream openPhoto(long contactId) {

		Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);

		Uri photoUri = Uri.withAppendedPath(contactUri,
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

		try {
			Cursor cursor = mContext.getContentResolver().query(photoUri,
					new String[] { ContactsContract.Contacts.Photo.PHOTO },
					null, null, null);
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
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds "type=3 AND new=1" (MISSED_TYPE is 3) and sets NEW to 0 on those rows, so missed
	 * calls stop counting as new once this screen is shown.
	 */
	private void resetNewCallsFlag() {
		// Mark missed calls as no longer new
		StringBuilder where = new StringBuilder("type=");
		where.append(CallLog.Calls.MISSED_TYPE);
		where.append(" AND new=1");

		ContentValues values = new ContentValues(1);
		values.put(CallLog.Calls.NEW, "0");
		mContext.getContentResolver().update(CallLog.Calls.CONTENT_URI,
				values, where.toString(), null);
	}

	/**
	 * Polls the watched view's screen y every 300 ms. It waits for a reading above 700 and records
	 * it; on a later reading within 30 px of that baseline it sends NATIVE_KEYBOARD_HID and stops,
	 * so a baseline of 820 is matched by any y from 791 to 849. stopChecker only clears the flag,
	 * so the loop ends within one sleep.
	 */
	private class KeyboardHideChecker extends Thread {

		private boolean RUNNING = true;
		private View target;
		private boolean FIRST = true;
		int[] pos = new int[2];
		/**
		 * pos[1] is still 0 here; run overwrites baseValue before comparing.
		 */
		private int baseValue = pos[1];

		public KeyboardHideChecker(View target) {
			super();
			this.target = target;
		}

		@Override
		public void run() {
			while (RUNNING) {
				target.getLocationOnScreen(pos);
				if (FIRST) {
					baseValue = pos[1];
					if (baseValue > 700) {
						FIRST = !FIRST;
					}
				} else {
					if (pos[1] < baseValue + 30 && pos[1] > baseValue - 30) {
						handler.sendEmptyMessage(NATIVE_KEYBOARD_HID);
						RUNNING = false;
					}
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					LogTrace.W(e.toString());
				}
			}
		}

		public void stopChecker() {
			RUNNING = false;
		}

	}

	/**
	 * Text last passed to onKeySearch; short dial, highlighting and result order all read it.
	 */
	private String SearchText = "";

	/**
	 * Slides the keypad out only if it is marked as shown.
	 */
	public void closeKeypad() {
		if (PhoneMain_Activity.KeyPadOnNation) {
			m_Keypad.startAnimation(m_aniKeypadOff);
			PhoneMain_Activity.KeyPadOnNation = false;
		}
	}

	/**
	 * Selects a call-log category by code, 0 all, 1 outgoing, 2 incoming, 3 missed, 4 messages,
	 * resets the paging state and name list, and reloads; any other code does nothing.
	 */
	public void setResume(int cate) {

		switch (cate) {
		case 0:
			PhoneLogSuccess = false;

			PhoneListsize = 0;
			if (nameList != null)
				nameList.clear();

			arrayType = ArrayType.ListOfAllPhone;
			setResume();
			break;
		case 1:
			PhoneLogSuccess = false;

			PhoneListsize = 0;
			if (nameList != null)
				nameList.clear();
			arrayType = ArrayType.RecordOutgoingCalls;
			setResume();
			break;
		case 2:
			PhoneLogSuccess = false;

			PhoneListsize = 0;
			if (nameList != null)
				nameList.clear();
			arrayType = ArrayType.IncomingCallRecords;
			setResume();
			break;
		case 3:
			PhoneLogSuccess = false;

			PhoneListsize = 0;
			if (nameList != null)
				nameList.clear();
			arrayType = ArrayType.MissedCallHistory;
			setResume();
			break;
		case 4:
			PhoneLogSuccess = false;

			PhoneListsize = 0;
			if (nameList != null)
				nameList.clear();
			arrayType = ArrayType.MessageHistory;
			setResume();
			break;
		}
	}

	private void setResume() {
		showTypeList();
	}

	/**
	 * Releases the tone generator; onResume creates a fresh one.
	 */
	protected void onPause()
	{
		Util.DevLog(getClass().getName() + " / onPause()");
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
	}

	/**
	 * Closes the cursors this object holds and resets the paging state; for when the screen is
	 * torn down.
	 */
	protected void onDestroy() {
		Util.DevLog(getClass().getName() + " / onDestroy()");

		try {

			if (numberSearchCursor != null)
				numberSearchCursor.close();

			if (phonesCursor != null) {
				phonesCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		PhoneListsize = 0;
		PhoneLogSuccess = false;

	}

	/**
	 * Read from preferences in onResume (default false) and passed to every call-log load.
	 */
	private boolean grouping;

	/**
	 * Formats a number for the default locale in the shared buffer; null or empty input returns
	 * "".
	 */
	private String formatPhoneNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return "";
		}

		if (sFormattingType == FORMATTING_TYPE_INVALID) {
			sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale
					.getDefault());
		}
		sEditable.clear();
		sEditable.append(number);
		PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
		return sEditable.toString();
	}

	/**
	 * True in letter mode: set by showNativeKeyboard, cleared by showDialpad; it picks the search
	 * type and how AddressAdapter reads rows.
	 */
	private boolean isTextSearch = false;

	/**
	 * Routes the clicks registered in onCreate by view id. The dial button calls; keypad_sip gives
	 * tap feedback and slides the keypad out; the message button opens the international SMS
	 * screen when the field is empty and messages the composed number otherwise; btn_sip shows the
	 * dialpad.
	 */
	public void onClick(View v) {
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		int id = v.getId();

		switch (id) {

		case R.id.dialButton:
			placeCall();
			break;
		case R.id.keypad_sip:


			SharedPreferences pref1 = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);


			if (!check_sound()) { // true: 무음
				if (pref1.getBoolean("touch", true)) {
					Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(10);
				}

			} else {
				if (check_haptic() == true) {

					if (pref1.getBoolean("touch", true)) {
						Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
						vibe.vibrate(10);
					}
				}
			}

			m_Keypad.startAnimation(m_aniKeypadOff);
			parent.setKeyPadNation(false);


			break;
		case R.id.messageButton:
			if (mDigits.length() == 0) {
				placeMessagingIntent();
			} else {
				placeMessaging();
			}
			break;

		case R.id.btn_sip:
			showDialpad();
			break;
		}
	}

	/**
	 * Switches to the PhoneCallLog scene, creating it on first use.
	 */
	public void onBackPressed() {

		if (PhoneMain_Activity.phoneCallLog == null)
			PhoneMain_Activity.phoneCallLog = new PhoneCallLog();
		PhoneMain_Activity.phoneCallLog.onCreate(mContext);
		PhoneMain_Activity.phoneCallLog.onResume();
	}

	private void exitdialog() {

	}

	/**
	 * Back is not consumed, so the host handles it. A call key held at least the long-press
	 * timeout launches a voice command activity when one exists; the call key is consumed either
	 * way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitdialog();
			return false;

		case KeyEvent.KEYCODE_CALL:
			long callPressDiff = SystemClock.uptimeMillis()
					- event.getDownTime();
			if (callPressDiff >= ViewConfiguration.getLongPressTimeout()) {
				// Launch voice dialer
				Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Util.Exception(e, getClass().getName());
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Releasing the call key dials the composed number, except on a non-CDMA phone in add-call
	 * mode with an empty field, where the activity finishes.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
			if (phoneIsCdma()) {
				placeCall();
			} else {
				if (mIsAddCallMode
						&& TextUtils.isEmpty(mDigits.getText().toString())) {
					mContext.finish();
				} else {
					placeCall();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Gives key feedback, then types a digit into mDigits. keyCode is the digit 0 to 9: the
	 * event's code is keyCode+7 because KEYCODE_0 is 7, so 5 becomes KEYCODE_5. The same digit is
	 * ToneGenerator's DTMF tone constant for that digit.
	 */
	private void keyPressed(int keyCode) {
		LogTrace.I(" KEY PRESS KEY CODE :  " + keyCode);
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		AudioManager systemService = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		if (!check_sound()) { // true: 무음
			if (pref.getBoolean("touch", true)) {
				vibrate();
			}
			if (pref.getBoolean("sound", false)) {
				if(keyCode <= 60) {
					playTone(keyCode);
				}
			}
		} else {

			if (check_haptic() == true) {

				if (pref.getBoolean("touch", true)) {
					vibrate();
				}
			}

		}
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode + 7);
		mDigits.onKeyDown(keyCode, event);
	}

	/**
	 * Enter in the digits field dials.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (view.getId()) {
		case R.id.digits:
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				placeCall();
				return true;
			}
			break;
		}

		return false;
	}

	/**
	 * Shows the call log and resets the buttons without touching the field or SearchText.
	 */
	private void setDefaultSearchWord() {
		phoneLogLL.setVisibility(View.VISIBLE);
		addressBookLL.setVisibility(View.GONE);
		mDelete.setPressed(false);
		addressadd.setEnabled(false);
	}

	/**
	 * Returns to the call-log pane and clears the search: SearchText and the clause list are
	 * emptied and the field is cleared without firing the watcher.
	 */
	public void showCallLog() {
		SearchText = "";
		chosungSearchWhereList.clear();
		phoneLogLL.setVisibility(View.VISIBLE);

		addressBookLL.setVisibility(View.GONE);

		setDialDefaultValue();

		mDelete.setPressed(false);
		addressadd.setEnabled(false);
	}

	/**
	 * Long-pressing delete clears everything at once through showCallLog; other views are not
	 * consumed.
	 */
	public boolean onLongClick(View view) {
		final Editable digits = mDigits.getText();
		int id = view.getId();
		switch (id) {

		case R.id.deleteButton: {
			showCallLog();
			return true;
		}
		}
		return false;
	}

	/**
	 * Dials a stored short-dial code of 1 to 4 characters. The number is column 2 of the first
	 * matching row from DBManager and must have at least 3 non-blank characters; otherwise a toast
	 * reports the failure. Afterwards the database is closed and the search is reset.
	 */
	private void shortCall(String no) {
		LogTrace.I(" ShortCall NO : " + no);
		if (no.length() > 0 && no.length() <= 4) {
			DBManager dbManager = new DBManager(mContext);
			Cursor shortDialCursor = dbManager.selectShortDialDBKeypad(no);

			if (shortDialCursor.getCount() > 0) {

				shortDialCursor.moveToPosition(0);
				final String number = shortDialCursor.getString(2);

				if (number != null && number.trim().length() >= 3) {
					if (Util.isInternationalCall(number)) {
						Util.internationalCall(mContext, number);
					} else {

						mContext.startActivity(new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + number)));
					}

					if (!mContext.getSharedPreferences(
							"PrefSpace", Context.MODE_PRIVATE)
							.getBoolean("maintain", true))
						((Activity) mContext).finish();
				} else {
					Toast.makeText(mContext,
							no + "번 단축 다이얼은 발신 가능한 전화번호가 없습니다.", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext, no + "번에 저장된 단축 다이얼이 없습니다.",
						Toast.LENGTH_SHORT).show();
			}
			shortDialCursor.close();
			dbManager.closeDB();
			addressadd.setEnabled(false);

			keyPressed(4);

			SearchText = "";
			// Clearing the field fires searchInputWatcher, and the empty text makes onKeySearch
			// show the call log.
			mDigits.setText("");

			chosungSearchWhereList.clear();
			phoneLogLL.setVisibility(View.VISIBLE);
			addressBookLL.setVisibility(View.GONE);

			// Makes the next onResume clear the search.
			isT9Search = true;

		}
	}

	/**
	 * Fixed prefix shown before the digits; placeCall, placeMessaging and the add-contact button
	 * prepend it, and setNationCode extends it.
	 */
	private void setLocalNumber() {
		tv_local_number.setText("00700");
	}

	/**
	 * Dials prefix plus digits, so "00700" and "123" give "00700123", through
	 * Util.internationalCall when Util.isInternationalCall accepts the number and an ACTION_CALL
	 * tel: intent otherwise; the "maintain" preference decides whether the activity stays open.
	 */
	void placeCall() {
		String number = tv_local_number.getText().toString()
				+ mDigits.getText().toString();

		calling = true;
		if (Util.isInternationalCall(number)) {
			Util.internationalCall(mContext, number);

			if (!mContext.getSharedPreferences("PrefSpace",
					Context.MODE_PRIVATE).getBoolean("maintain", true))
				((Activity) mContext).finish();
		} else {

			mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + number)));
			if (!mContext.getSharedPreferences("PrefSpace",
					Context.MODE_PRIVATE).getBoolean("maintain", true))
				((Activity) mContext).finish();
		}
		isT9Search = true;
	}

	/**
	 * Messages the composed number. When the number without hyphens is exactly "00700", the bare
	 * prefix, it opens InternationalAddressList for a result with request code 1 instead.
	 */
	void placeMessaging() {
		String number = tv_local_number.getText().toString()
				+ mDigits.getText().toString();

		if (!number.replace("-", "").equals("00700")) {
			if (Util.isInternationalCall(number)) {
				Util.internationalSms(mContext, number, "");
			} else {
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("sms", number, null));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("sms_body", "");
				mContext.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(mContext, InternationalAddressList.class);
			mContext.startActivityForResult(intent, 1);
		}
		isT9Search = true;
	}

	/**
	 * Plays the given ToneGenerator tone for 150 ms; with no generator, which is the case before
	 * onResume and after onPause, it only logs.
	 */
	void playTone(int tone) {
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				Log.w(TAG, "playTone: mToneGenerator == null, tone: "
						+ tone);
				return;
			}

			// Start the new tone (will stop any playing tone)
			Util.DevLog("playTone " + tone);
			mToneGenerator.startTone(tone, TONE_LENGTH_MS);

		}
	}

	/**
	 * Fetches the system vibrator on first use and pulses it for VIBRATOR_POWER ms.
	 */
	private void vibrate() {
		if (mVibrator == null) {
			mVibrator = (Vibrator) mContext
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		mVibrator.vibrate(VIBRATOR_POWER);
	}

	/**
	 * Returns true if the active phone is a CDMA phone.
	 */
	private boolean phoneIsCdma() {
		// A missing phone service or a remote error counts as not CDMA.
		boolean isCdma = false;
		try {
			ITelephony phone = ITelephony.Stub.asInterface(ServiceManager
					.checkService("phone"));
			if (phone != null) {
				isCdma = phone.getActivePhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
			}
		} catch (RemoteException e) {
			Log.w(TAG, "phone.getActivePhoneType() failed", e);
		}
		return isCdma;
	}

	/**
	 * Returns true if the phone is off-hook.
	 */
	private boolean phoneIsOffhook() {
		// Returns false without READ_PHONE_STATE.
		boolean phoneOffhook = false;
		try {
			phoneOffhook = ((TelecomManager) mContext
					.getSystemService(Context.TELECOM_SERVICE)).isInCall();
		} catch (SecurityException e) {
			Log.w(TAG, "TelecomManager.isInCall() failed", e);
		}
		return phoneOffhook;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence input, int start, int before,
			int changeCount) {


	}

	/**
	 * Attached to mDigits by setDialDefaultValue and showNativeKeyboard; each change, with ";"
	 * characters removed, goes to onKeySearch, and prevSearchText is recorded even when
	 * onKeySearch throws a NullPointerException.
	 */
	private TextWatcher searchInputWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence input, int start, int before,
				int changeCount) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable input) {
			String searchText = input.toString();
			if (searchText.indexOf(";") != -1) {
				searchText = searchText.replace(";", "");
			}

			try {

				prevSearchText = searchText;
				onKeySearch(searchText);
			} catch (NullPointerException e) {
				prevSearchText = searchText;
				LogTrace.W(e.toString());
			}
		}
	};

	/**
	 * Last text seen by searchInputWatcher.
	 */
	private String prevSearchText = null;

	/**
	 * Lets SpecialCharSequenceMgr handle special sequences and clears the field when it takes one,
	 * then swaps the field background between the empty and non-empty drawables and refreshes the
	 * dial and delete buttons.
	 */
	public void afterTextChanged(android.text.Editable input) {

		if (SpecialCharSequenceMgr.handleChars(mContext, input.toString(),
				mDigits)) {
			mDigits.getText().clear();
		}

		final boolean notEmpty = mDigits.length() != 0;
		if (notEmpty) {
			mDigits.setBackgroundDrawable(mDigitsBackground);

		} else {

			mDigits.setCursorVisible(false);
			mDigits.setBackgroundDrawable(mDigitsEmptyBackground);

		}

		updateDialAndDeleteButtonStateEnabledAttr();
	}

	/**
	 * Update the enabledness of the "Dial" and "Backspace" buttons if
	 * applicable.
	 */
	private void updateDialAndDeleteButtonStateEnabledAttr() {
		final boolean notEmpty = mDigits.length() != 0;

		// On CDMA phones that are already in a call, the Dial button is
		// always enabled.
		if (phoneIsCdma() && phoneIsOffhook()) {
			if (mDialButton != null) {
				mDialButton.setEnabled(true);
			}
		} else {
			// Otherwise the Dial button is enabled only if the field is
			// non-empty.
			if (mDialButton != null) {
				mDialButton.setEnabled(notEmpty);
			}
		}

		// The delete button follows the field: enabled only while it has text.
		mDelete.setEnabled(notEmpty);
	}

	/**
	 * Toggles between the digits and dialpad group and the chooser list; the chooser adapter is
	 * built on first show and then kept.
	 */
	private void showDialpadChooser(boolean enabled) {
		if (enabled) {
			mDigits.setVisibility(View.GONE);
			if (mDialpad != null)
				mDialpad.setVisibility(View.GONE);
			mVoicemailDialAndDeleteRow.setVisibility(View.GONE);

			mDialpadChooser.setVisibility(View.VISIBLE);
			if (mDialpadChooserAdapter == null) {
				mDialpadChooserAdapter = new DialpadChooserAdapter(mContext);
				mDialpadChooser.setAdapter(mDialpadChooserAdapter);
			}
		} else {
			mDigits.setVisibility(View.VISIBLE);
			if (mDialpad != null)
				mDialpad.setVisibility(View.VISIBLE);
			mVoicemailDialAndDeleteRow.setVisibility(View.VISIBLE);
			mDialpadChooser.setVisibility(View.GONE);
		}

	}

	private boolean dialpadChooserVisible() {
		return mDialpadChooser.getVisibility() == View.VISIBLE;
	}

	/**
	 * Maps a chooser item id to an action: the DTMF choice and the return choice both go back to
	 * the in-call screen, with and without its dialpad, and add-call only hides the chooser.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		DialpadChooserAdapter.ChoiceItem item = (DialpadChooserAdapter.ChoiceItem) parent
				.getItemAtPosition(position);
		int itemId = item.id;
		switch (itemId) {
		case DialpadChooserAdapter.DIALPAD_CHOICE_USE_DTMF_DIALPAD:
			returnToInCallScreen(true);
			break;
		case DialpadChooserAdapter.DIALPAD_CHOICE_RETURN_TO_CALL:
			returnToInCallScreen(false);
			break;
		case DialpadChooserAdapter.DIALPAD_CHOICE_ADD_NEW_CALL:
			showDialpadChooser(false);
			break;
		default:
			Log.w(TAG, "onItemClick: unexpected itemId: " + itemId);
			break;
		}
	}

	private void returnToInCallScreen(boolean showDialpad) {
		try {
			((TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE))
					.showInCallScreen(showDialpad);
		} catch (SecurityException e) {
			Log.w(TAG, "TelecomManager.showInCallScreen() failed", e);
		}

		// Finish whether or not the showInCallScreen() call above
		// had any effect.
		mContext.finish();
	}

	/**
	 * Fixed three-item list in the order DTMF keypad, return to call, add call; each ChoiceItem's
	 * id is one of the DIALPAD_CHOICE constants that onItemClick reads.
	 */
	private static class DialpadChooserAdapter extends BaseAdapter {
		private static final int NUM_ITEMS = 3;

		// IDs for the possible "choices":
		static final int DIALPAD_CHOICE_USE_DTMF_DIALPAD = 101;
		static final int DIALPAD_CHOICE_RETURN_TO_CALL = 102;
		static final int DIALPAD_CHOICE_ADD_NEW_CALL = 103;

		private LayoutInflater mInflater;

		// Simple struct for a single "choice" item.
		static class ChoiceItem {
			String text;
			Bitmap icon;
			int id;

			public ChoiceItem(String s, Bitmap b, int i) {
				text = s;
				icon = b;
				id = i;
			}
		}

		private ChoiceItem[] mChoiceItems = new ChoiceItem[NUM_ITEMS];

		public DialpadChooserAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

			// Initialize the possible choices.

			// - "Use touch tone keypad"
			mChoiceItems[0] = new ChoiceItem(
					context.getString(R.string.dialer_useDtmfDialpad), BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.ic_dialer_fork_tt_keypad),
					DIALPAD_CHOICE_USE_DTMF_DIALPAD);

			// - "Return to call in progress"
			mChoiceItems[1] = new ChoiceItem(
					context.getString(R.string.dialer_returnToInCallScreen), BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.ic_dialer_fork_current_call),
					DIALPAD_CHOICE_RETURN_TO_CALL);

			// - "Add call"
			mChoiceItems[2] = new ChoiceItem(
					context.getString(R.string.dialer_addAnotherCall), BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.ic_dialer_fork_add_call),
					DIALPAD_CHOICE_ADD_NEW_CALL);
		}

		public int getCount() {
			return NUM_ITEMS;
		}

		public Object getItem(int position) {
			return mChoiceItems[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given, then fills text and icon from the item at
		 * position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// When we get a View back from ListView, it will give us
			// an existing View that we can reuse, so check for one:
			if (convertView != null) {
				view = (View) convertView;
			} else {
				view = (View) mInflater.inflate(
						R.layout.dialpad_chooser_list_item, null);
			}

			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(mChoiceItems[position].text);

			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageBitmap(mChoiceItems[position].icon);

			return view;
		}
	}

	/**
	 * Adds live number formatting to the field alongside the search watcher.
	 */
	protected void maybeAddNumberFormatting() {
		mDigits.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	}

	/**
	 * Rebuilds the menu each time: item 0 (arrange) and item 2 (call time) always, item 1 (delete)
	 * only when the call log has rows. The ids are the cases in onOptionsItemSelected.
	 */
	public Menu onPrepareOptionsMenu(Menu menu) {
		Util.DevLog("onCreateOptionsMenu()");

		Resources resource = mContext.getResources();
		menu.clear();

		int themeCode = mContext.getSharedPreferences(
				"PrefSpace", Context.MODE_PRIVATE).getInt("theme",
				0);

		if (callLogList != null && callLogList.size() > 0) {
			menu.add(0, 0, 0, mContext.getResources().getString(R.string.arrange)).setIcon(rFactory.getDrawable("option_button_align"));
			menu.add(0, 1, 0, mContext.getResources().getString(R.string.is_delete)).setIcon(rFactory.getDrawable("option_button_del"));
			menu.add(0, 2, 0, mContext.getResources().getString(R.string.calling_time)).setIcon(rFactory.getDrawable("option_button_talktime"));
		} else {
			menu.add(0, 0, 0, mContext.getResources().getString(R.string.arrange)).setIcon(rFactory.getDrawable("option_button_align"));
			menu.add(0, 2, 0, mContext.getResources().getString(R.string.calling_time)).setIcon(rFactory.getDrawable("option_button_talktime"));
		}

		return menu;
	}

	/**
	 * Installs a LayoutInflater factory that creates the internal icon-menu item view itself and
	 * gives it a yellow background; every other name returns null so normal inflation continues. A
	 * LayoutInflater accepts a factory only once, so this must run before any other factory is
	 * set.
	 */
	protected void SetMenuBG() {
		LayoutInflater.Factory factory = new LayoutInflater.Factory() {

			public View onCreateView(String name, Context context,
					AttributeSet attrs) {

				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
					try {

						LayoutInflater f = mContext.getLayoutInflater();
						final View view = f.createView(name, null, null);
						// Posted so the color is applied after the inflater is done with the view.
						new Handler().post(new Runnable() {
							public void run() {
								view.setBackgroundColor(Color.argb(255, 255,
										255, 0));
							}
						});
						return view;
					} catch (InflateException e) {
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}

				return null;
			}
		};

		mContext.getLayoutInflater().setFactory(factory);

	}

	/**
	 * Menu actions: 0 asks the activity for dialog DIALOG_LIST, 1 opens PhoneDelete_Activity with
	 * prevScene 1 and clears nameList, 2 opens PhoneCallTimeActivity; exceptions in 1 and 2 are
	 * swallowed.
	 */
	public MenuItem onOptionsItemSelected(MenuItem item) {

		Intent i;

		switch (item.getItemId()) {
		case 0:
			mContext.showDialog(DIALOG_LIST);
			break;

		case 1:
			try {
				i = new Intent(mContext, PhoneDelete_Activity.class);
				i.putExtra("prevScene", 1);
				mContext.startActivity(i);
				nameList.clear();
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				i = new Intent(mContext, PhoneCallTimeActivity.class);
				mContext.startActivity(i);

			} catch (Exception e) {
			}
			break;
		}
		return item;
	}

	/**
	 * Entry point for every text change: cancels the pending debounced search and records the text
	 * in SearchText. Non-empty text other than exactly "00700" shows the contact results and
	 * starts numberSearch on a new thread; empty text or the bare prefix returns to the call log.
	 */
	private void onKeySearch(final String key) {
		try {

			if (keytextTimer != null) {
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask = null;
			}

			SearchText = key;

			if (SearchText.length() > 0 && (!key.equals("00700"))) {
				phoneLogLL.setVisibility(View.GONE);
				addressBookLL.setVisibility(View.VISIBLE);

				new Thread(numberSearch).start();
			} else {
				showCallLog();
			}

		} catch (Exception e) {
			Util.Exception(e, getClass().getName());
		}
	}

	/**
	 * Letter mode sets numberSearchCursor to null and schedules setTextSearch; digit mode
	 * schedules setNumberSearch. Synchronized on this runnable, so overlapping starts run one at a
	 * time.
	 */
	private Runnable numberSearch = new Runnable() {
		public synchronized void run() {
			if (isTextSearch) {
				numberSearchCursor = null;
				setTextSearch(SearchText);
			} else {
				setNumberSearch(SearchText);
			}
		}
	};

	private void keyPressedNativeKeyCode(int keyCode) {
		vibrate();
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mDigits.onKeyDown(keyCode, event);

	}

	/**
	 * Gives feedback on the first ACTION_DOWN for the star, dial, message, delete and digits
	 * views; isDialKeyPress blocks repeats until ACTION_UP or ACTION_MOVE. It always returns
	 * false, so click and long-click listeners still fire.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!isDialKeyPress) {
				isDialKeyPress = true;
				switch (v.getId()) {
				case R.id.star:
					beforetheme = -1;
					beforedial = -1;
					if (PhoneMain_Activity.nationCodeList == null)
						PhoneMain_Activity.nationCodeList = new NationCodeList();
					PhoneMain_Activity.nationCodeList.onCreate(mContext);
					PhoneMain_Activity.nationCodeList.onResume();

					break;
				case R.id.dialButton: {
					final String textDigits = mDigits.getText().toString();
					// With an empty field the dial button gives feedback and slides the keypad
					// out; since onTouch returns false, the click listener still calls placeCall
					// on release.
					if (textDigits.length() == 0) {

						SharedPreferences pref = mContext.getSharedPreferences(
								"PrefSpace",
								Context.MODE_PRIVATE);

						if (!check_sound()) { // true: 무음
							if (pref.getBoolean("touch", true)) {
								Vibrator vibe = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								vibe.vibrate(10);
							}
							if (pref.getBoolean("sound", false)) {
								playTone(10);
							}
						} else {
							if (check_haptic() == true) {

								if (pref.getBoolean("touch", true)) {
									Vibrator vibe = (Vibrator) mContext
											.getSystemService(Context.VIBRATOR_SERVICE);
									vibe.vibrate(10);
								}
							}
						}

						m_Keypad.startAnimation(m_aniKeypadOff);
						break;
					}

					SharedPreferences pref = mContext.getSharedPreferences(
							"PrefSpace", Context.MODE_PRIVATE);

					if (!check_sound()) { // true: 무음

						if (pref.getBoolean("touch", true)) {
							Vibrator vibe = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(10);
						}
						if (pref.getBoolean("sound", false)) {
							playTone(10);
						}

					} else {
						if (check_haptic() == true) {

							if (pref.getBoolean("touch", true)) {
								Vibrator vibe = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								vibe.vibrate(10);
							}
						}

					}
				}

					break;
				case R.id.messageButton: {
					SharedPreferences pref = mContext.getSharedPreferences(
							"PrefSpace", Context.MODE_PRIVATE);

					if (!check_sound()) { // true: 무음
						if (pref.getBoolean("touch", true)) {
							Vibrator vibe = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(10);
						}
						if (pref.getBoolean("sound", false)) {
							playTone(10);
						}
					}

					else {

						if (check_haptic() == true) {

							if (pref.getBoolean("touch", true)) {
								Vibrator vibe = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								vibe.vibrate(10);
							}
						}
					}
				}
					break;
				case R.id.deleteButton: {

					// Deletion happens on touch-down rather than on click, so each press removes
					// one character at once; an emptied field disables the add-contact button.
					keyPresseddelete(KeyEvent.KEYCODE_DEL);
					SharedPreferences pref = mContext.getSharedPreferences(
							"PrefSpace", Context.MODE_PRIVATE);

					if (!check_sound()) { // true: 무음

						if (pref.getBoolean("touch", true)) {
							Vibrator vibe = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(10);
						}
						if (pref.getBoolean("sound", false)) {
							playTone(15);
						}

					}

					else {
						if (check_haptic() == true) {

							if (pref.getBoolean("touch", true)) {
								Vibrator vibe = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								vibe.vibrate(10);
							}
						}

					}

					if (mDigits.getText().length() == 0) {
						addressadd.setEnabled(false);
					}
				}
					break;
				case R.id.digits: {

					SharedPreferences pref = mContext.getSharedPreferences(
							"PrefSpace", Context.MODE_PRIVATE);

					if (!check_sound()) { // true: 무음
						if (pref.getBoolean("touch", true)) {
							Vibrator vibe = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(10);
						}
					}

					else {
						if (check_haptic() == true) {

							if (pref.getBoolean("touch", true)) {
								Vibrator vibe = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								vibe.vibrate(10);
							}
						}
					}
					// The caret is shown only when there is text.
					if (mDigits.length() != 0) {
						mDigits.setCursorVisible(true);
					}

					if (!check_sound()) { // true: 무음
						if (pref.getBoolean("sound", false)) {
							playTone(10);
						}
					}
				}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			isDialKeyPress = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			isDialKeyPress = false;
			v.getId();
		}
		return false;
	}

	/**
	 * Sends a delete key event after a vibration; the resulting change fires the search watcher
	 * like any other edit.
	 */
	private void keyPresseddelete(int keyCode) {
		vibrate();
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mDigits.onKeyDown(keyCode, event);

	}

	/**
	 * Shows the prefix, a space and the chosen code; placeCall and placeMessaging concatenate this
	 * text as is, space included.
	 */
	public void setNationCode(String nationCode) {
		tv_local_number.setText("00700 " + nationCode);
	}

	private void placeMessagingIntent() {
		Intent intent = new Intent(mContext, PhoneCallInternationalSMS.class);
		mContext.startActivity(intent);
	}

	/**
	 * Requests the next page when the last row is visible. With 20 rows, 8 visible and first
	 * visible 12, Count is 12, so addItem runs if paging is unlocked; then 12 + 8 equals 20, so
	 * bScroll turns false and further callbacks at the bottom do nothing until the list moves
	 * away.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int Count = totalItemCount - visibleItemCount;

		if (bScroll)
			if (firstVisibleItem >= Count && totalItemCount != 0) {

				if (!mLockListView) {
					addItem();
				}

			}
		if (totalItemCount == firstVisibleItem + visibleItemCount) {
			if (bScroll)
				bScroll = false;
		} else if (totalItemCount != firstVisibleItem + visibleItemCount)
			bScroll = true;
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * Locks paging and asks for the page 20 rows further on, so offsetLimit goes 0, 20, 40 for
	 * successive pages; the lock holds until mLockListView is set false again.
	 */
	public void addItem() {
		mLockListView = true;
		offsetLimit += 20;
		new PhoneCallLogAsync(mContext, grouping, true, offsetLimit, mHandler)
				.execute();
	}


	/**
	 * True when the ringer is silent or vibrate, meaning key sounds must not play; normal mode
	 * returns false.
	 */
	private boolean check_sound()
	{
		boolean nosound = false;
		AudioManager clsAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		switch (clsAudioManager.getRingerMode())
		{
			case AudioManager.RINGER_MODE_SILENT:
			{
				nosound = true;
				break;
			}

			case AudioManager.RINGER_MODE_VIBRATE:
			{
				nosound = true;
				break;
			}

		}
		return nosound;
	}

	/**
	 * Always true, so in silent and vibrate modes the "touch" preference alone decides vibration.
	 */
	private boolean check_haptic()
	{
		return true;
	}

	/**
	 * Public static, so code outside this class can read or clear it; onScroll calls addItem only
	 * while it is false.
	 */
	public static boolean mLockListView = false;

	/**
	 * Resolves each entry's photo id with a PhoneLookup query on its number (column 0 of
	 * Define.PHONES_PROJECTION), one query per entry on the calling thread. Then for "AddList" it
	 * appends the page to callLogList and refreshes the adapter; any other type installs a new
	 * PhoneAdapter over callLogList.
	 */
	private void getPicId(String type, List<CallLogProjectionData> callLogListPic) {

		for (int i = 0; i < callLogListPic.size(); i++) {

			CallLogProjectionData item = callLogListPic.get(i);

			Cursor c = mContext.getContentResolver().query(
					Uri.withAppendedPath(
							ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
							Uri.encode(item.getNumber())),
					Define.PHONES_PROJECTION, null, null, null);

			if (c != null) {
				try {
					// moveToFirst() returns false if no results.
					if (c.moveToFirst()) {
						// Entries with no matching contact keep their existing pic value;
						// PhoneAdapter treats 0 as no photo.
						item.setPic(c.getLong(0));
					}
				} finally {
					// Be sure to close the cursor.
					if (c != null) {
						c.close();
					}
				}

			}
		}

		if (type.equals("AddList")) {
			callLogList.addAll(callLogListPic);
			phoneAdt.notifyDataSetChanged();
		} else {
			phoneAdt = new PhoneAdapter(mContext, callLogList);
			mListView.setAdapter(phoneAdt);
		}

	}

	private PhoneAdapter phoneAdt;

	/**
	 * Adapter for the call-log pane; it holds the same list object as callLogList, so appends in
	 * getPicId appear after notifyDataSetChanged.
	 */
	private class PhoneAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater vi;
		private SharedPreferences pref;
		private ViewWrapper wrapper;
		QuickContactBadge qcBadge = null;
		LinearLayout row_contact = null;
		ImageView callView = null;
		TextView nameView = null;
		TextView numberView = null;
		TextView dateView = null;
		ImageView iconView = null;

		private int themeCode;

		private ArrayList<CallLogProjectionData> callLogList;

		public PhoneAdapter(Context mContext,
				List<CallLogProjectionData> callLogList2) {
			this.mContext = mContext;
			// The cast needs an ArrayList or null; any other List implementation throws
			// ClassCastException.
			callLogList = (ArrayList<CallLogProjectionData>) callLogList2;
			vi = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pref = this.mContext.getSharedPreferences(
					"PrefSpace", Context.MODE_PRIVATE);
			themeCode = pref.getInt("theme", 0);

		}

		public int getCount() {
			return callLogList == null ? 0 : callLogList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds a call-log row: photo by pic id, number and name text, date or time, and a type
		 * icon, and wires the call button to dial that row's number.
		 */
		public View getView(int position, View convertView,
				ViewGroup arg2) {
			View v = convertView;
			if (v == null) {

				v = vi.inflate(R.layout.row_contact, null);
				wrapper = new ViewWrapper(v);
				v.setTag(wrapper);

			}

			else {
				wrapper = (ViewWrapper) v.getTag();
			}

			qcBadge = wrapper.qcBadge;
			callView = wrapper.callView;
			nameView = wrapper.nameView;
			numberView = wrapper.numberView;
			dateView = wrapper.dateView;
			iconView = wrapper.iconView;


			// Writes the outer callLogProjection field, which the row click also sets; an
			// out-of-range position reuses the last bound entry.
			if (callLogList.size() > position) {
				callLogProjection = callLogList.get(position);
			}

			String number = Utils.getStr(callLogProjection.getNumber());
			String date = Utils.getStr(callLogProjection.getDate());
			String type = Utils.getStr(callLogProjection.getType());
			String name = Utils.getStr(callLogProjection.getName());

			if (callLogProjection.getPic() != 0) {
				LogTrace.E(" ????????????????????????????????????");
				ContactPhotoManager.getInstance(mContext.getApplicationContext()).loadThumbnail(qcBadge, callLogProjection.getPic(), false);

			} else {
				LogTrace.E(" ???????????????????????????????????? 111111111111111111111111111111111111111");
				qcBadge.setImageDrawable(rFactory
						.getDrawable("dialer_list_thumbnail"));
			}

			// Numbers -1 and -2 get a placeholder text instead of a formatted number;
			// AddressAdapter compares against the same text.
			if (number.equals("-1") || number.equals("-2")) {
				number = "번호 정보 없음";
			} else {
				number = formatPhoneNumber(number);
			}

			final String callNumber = number;

			callView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (isTextSearch) {
						hideNativeKeyboard();
					}
					m_Keypad.startAnimation(m_aniKeypadOff);

					calling = true;
					if (Util.isInternationalCall(callNumber)) {
						Util.internationalCall(mContext, callNumber);
					} else {
						mContext.startActivity(new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + callNumber)));
					}
					if (!mContext
							.getSharedPreferences("PrefSpace",
									Context.MODE_PRIVATE).getBoolean(
									"maintain", true))
						((Activity) mContext).finish();
				}
			});

			// The number line is filled only when the entry has both a real number and a name;
			// otherwise the name line carries the number or placeholder and the number line stays
			// empty.
			if (!number.equals("번호 정보 없음") && !name.equals("") ) {
				numberView.setText(number);
			} else {
				numberView.setText("");
			}

			if (!name.equals("")) {
				nameView.setText(name);
			} else {
				nameView.setText(number);
			}

			// The badge gets whatever number holds, formatted or placeholder.
			qcBadge.assignContactFromPhone(number, true);

			// Only month and day are compared with today, so a call on today's date shows AM/PM
			// with hh:mm and any other shows MM/dd, both zero-padded.
			Calendar calendar = Calendar.getInstance();
			String compareMonth = calendar.get(Calendar.MONTH) + 1 + "";
			String compareDay = calendar.get(Calendar.DATE) + "";

			calendar.setTime(new Date(Long.parseLong(date)));

			String mMonth;
			String mDay;
			String mAMPM = "";
			String mHour;
			String mMinute;
			String time;

			if ((calendar.get(Calendar.MONTH) + 1) < 10) {
				mMonth = "0" + (calendar.get(Calendar.MONTH) + 1);
			} else {
				mMonth = (calendar.get(Calendar.MONTH) + 1) + "";
			}

			if (Integer.parseInt(compareMonth) < 10) {
				compareMonth = "0" + compareMonth;
			}

			if (calendar.get(Calendar.DATE) < 10) {
				mDay = "0" + calendar.get(Calendar.DATE);
			} else {
				mDay = calendar.get(Calendar.DATE) + "";
			}

			if (Integer.parseInt(compareDay) < 10) {
				compareDay = "0" + compareDay;
			}

			if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
				mAMPM = mContext.getResources().getString(R.string.am);
			} else if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
				mAMPM = mContext.getResources().getString(R.string.pm);
			}

			// Calendar.HOUR runs 0 to 11, so 12:07 PM reads 0 with PM and shows "12:07", while
			// 12:07 AM shows "00:07" and 9:05 shows "09:05".
			if (calendar.get(Calendar.HOUR) == 0
					&& calendar.get(Calendar.AM_PM) == Calendar.PM) {
				mHour = "12";
			} else if (calendar.get(Calendar.HOUR) < 10) {
				mHour = "0" + calendar.get(Calendar.HOUR);
			} else {
				mHour = calendar.get(Calendar.HOUR) + "";
			}

			if (calendar.get(Calendar.MINUTE) < 10) {
				mMinute = "0" + calendar.get(Calendar.MINUTE);
			} else {
				mMinute = calendar.get(Calendar.MINUTE) + "";
			}

			if (compareMonth.equals(mMonth) && compareDay.equals(mDay)) {
				time = mAMPM + " " + mHour + ":" + mMinute;
			} else {
				time = mMonth + "/" + mDay;
			}

			dateView.setText(time);

			// type must parse as an integer; codes 1 and 6 get the incoming icon, 2 and 7
			// outgoing, 3 and 8 missed, and any other code also gets the missed icon.
			switch (Integer.parseInt(type)) {
			case CallLog.Calls.INCOMING_TYPE:
			case INCOMING_PIC_CALL_TYPE: // 수신
				iconView.setImageDrawable(mDrawableIncoming);
				break;
			case CallLog.Calls.OUTGOING_TYPE:
			case OUTGOING_PIC_CALL_TYPE: // 발신
				iconView.setImageDrawable(mDrawableOutgoing);
				break;
			case CallLog.Calls.MISSED_TYPE:
			case OUTGOING_PIC_CALL_MISSED_TYPE: // 부재중
				iconView.setImageDrawable(mDrawableMissed);
				break;
			default:
				iconView.setImageDrawable(mDrawableMissed);
				break;
			}

			return v;
		}

	}

	/**
	 * Holds a call-log row's child views and themes them once when the row is inflated; the fields
	 * start null, so every null check passes at construction and every field is filled.
	 */
	private class ViewWrapper {

		QuickContactBadge qcBadge = null;
		LinearLayout row_contact = null;
		ImageView callView = null;
		TextView nameView = null;
		TextView numberView = null;
		TextView dateView = null;
		ImageView iconView = null;

		private ViewWrapper(View base) {

			if (row_contact == null) {
				row_contact = (LinearLayout) base
						.findViewById(R.id.row_contact);
				row_contact.setBackgroundDrawable(rFactory
						.getDrawable("bg_dialer_list_item"));
			}

			if (qcBadge == null) {
				qcBadge = (QuickContactBadge) base
						.findViewById(R.id.phone_image);
				qcBadge.setImageDrawable(rFactory
						.getDrawable("dialer_list_thumbnail"));
			}

			if (callView == null) {
				callView = (ImageView) base.findViewById(R.id.ibt_call);
				callView.setBackgroundDrawable(rFactory
						.getDrawable("icon_dialer_list_call"));
			}
			if (nameView == null) {
				nameView = (TextView) base.findViewById(R.id.tv_call_name);
				nameView.setTextColor(rFactory
						.getResourceColor("list_text_big_color"));
			}
			if (numberView == null) {
				numberView = (TextView) base.findViewById(R.id.tv_call_number);
				numberView.setTextColor(rFactory.
						getResourceColor("list_text_small_color"));
			}
			if (dateView == null) {
				dateView = (TextView) base.findViewById(R.id.tv_call_time);
				dateView.setTextColor(rFactory
						.getResourceColor("list_text_small_color"));
			}

			if (iconView == null) {
				iconView = (ImageView) base.findViewById(R.id.img_call_type_icon);
			}
		}
	}


	/**
	 * Same pattern for contact-result rows, using the row_contact_search layout ids.
	 */
	private class SearchViewWrapper {

		View base = null;
		QuickContactBadge qcBadge = null;
		LinearLayout row_contact_search;
		ImageView callView = null;
		TextView nameView = null;
		TextView numberView = null;

		private SearchViewWrapper(View base) {
			this.base = base;

			if (row_contact_search == null) {
				row_contact_search = (LinearLayout) base
						.findViewById(R.id.row_contact_search);
				row_contact_search.setBackgroundDrawable(rFactory
						.getDrawable("bg_dialer_list_item"));
			}

			if (qcBadge == null) {
				qcBadge = (QuickContactBadge) base
						.findViewById(R.id.phone_image);
				qcBadge.setImageDrawable(rFactory
						.getDrawable("dialer_list_thumbnail"));
			}

			if (callView == null) {
				callView = (ImageView) base.findViewById(R.id.call_icon);
				callView.setBackgroundDrawable(rFactory
						.getDrawable("icon_dialer_list_call"));
			}

			if (nameView == null) {
				nameView = (TextView) base.findViewById(R.id.contact_name);
				nameView.setTextColor(rFactory
						.getResourceColor("list_text_big_color"));
			}

			if (numberView == null) {
				numberView = (TextView) base.findViewById(R.id.contact_number);
				numberView.setTextColor(rFactory
						.getResourceColor("list_text_small_color"));
			}

		}
	}

	// 최근통화기록 데이터 구성 클래스
	static final class CallerInfoQuery {
		String number;
		String name;
		int numberType;
		String numberLabel;
		int position;
	}
	
	public static final class RecentCallsListItemViews {
		TextView countView;
		ImageView iconView;
		QuickContactBadge qcBadge;
		TextView labelView;
		TextView nameView;
		TextView numberView;
		TextView dateView;
		View callView;
		LinearLayout backLL;
	}

	static final class ContactInfo {
		public long personId;
		public String name;
		public String number;
		public int type;
		public String label;
		public String formattedNumber;

		public static ContactInfo EMPTY = new ContactInfo();
	}

	/**
	 * Refreshes the shared ContactDataList cache in the background from every phone row, sorted by
	 * display name. When the row count differs from the cache size the cache is cleared and
	 * rebuilt; otherwise each position is compared and replaced only if id, name, number or lookup
	 * key changed. With 120 cached entries and 121 rows everything is rebuilt; 120 and 120 with
	 * one renamed contact replaces one entry.
	 */
	private class MakeAddressListAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			Cursor contactCursor = null;
			
			try {
				ArrayList<ContactData> contactList = ContactDataList.getInstance().getList();

				contactCursor = mContext.getContentResolver().query(
						Phone.CONTENT_URI, null, null, null,
						Phone.DISPLAY_NAME);

				// The loop below steps count rows with moveToNext from this first row.
				contactCursor.moveToFirst();

				int count = contactCursor.getCount();

				boolean makeList = contactList.size() != count;

				if (makeList) {
					contactList.clear();
				}

				for (int i = 0; i < count; i++) {

					long id = contactCursor.getLong(contactCursor
							.getColumnIndex(Phone.CONTACT_ID));
					String name = contactCursor.getString(contactCursor
							.getColumnIndex(Phone.DISPLAY_NAME));
					String number = contactCursor.getString(contactCursor
							.getColumnIndex(Phone.NUMBER));

					String lookup = contactCursor.getString(contactCursor
							.getColumnIndex(Phone.LOOKUP_KEY));

					if (makeList) {
						contactList.add(new ContactData(id, name, number, lookup));
					} else {
						ContactData prevItem = contactList.get(i);
						if(!(id == prevItem.getId() && name.equals(prevItem.getName())
								&& number.equals(prevItem.getNumber()) && lookup.equals(prevItem.getLookUp()))) {
							contactList.remove(i);
							contactList.add(i, new ContactData(id, name, number, lookup));
						}
					}


					contactCursor.moveToNext();
				}

			} catch (Exception e) {
				// A failure, including a null cursor, leaves the cache as far as it got; the
				// cursor is closed either way.
				e.printStackTrace();
			} finally {
				if (contactCursor != null)
					contactCursor.close();
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			// Nothing is refreshed here; searches read the cache when they run.
			super.onPostExecute(result);
		}
	}

}
