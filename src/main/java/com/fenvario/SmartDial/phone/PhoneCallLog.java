/*
 * Drives the recent-calls screen of a dialer. The screen has a call-log list, a dial pad that
 * slides in and out over a digits field, and a contact search that replaces the list while
 * something is typed. onCreate receives the hosting PhoneMain_Activity and must run first, because
 * it binds every view, listener, handler and adapter the other methods use. Typed input flows from
 * the digits TextWatcher to onKeySearch, which starts the numberSearch runnable. That runnable
 * schedules a debounced TimerTask, which queries contacts off the UI thread and posts a
 * "ChoSungSearch" message to mHandler, which then refreshes AddressAdapter. Call-log pages arrive
 * on mHandler as "Success" or "AddList" bundles and feed PhoneAdapter, whose QueryThread fills in
 * photos, while shared flags and static PhoneMain_Activity fields track which input mode and panel
 * are showing.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.CalllogApplication;
import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.FavoriteMain_List_Grid_Ver;
import com.fenvario.SmartDial.R;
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
import com.fenvario.util.UpdateUtil;
import com.fenvario.util.Util;
import com.android.internal.telephony.ITelephony;
import com.jalvito.osg.ReqOsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is not a View or an Activity. It borrows the host activity's window through
 * setContentView and serves as the scroll, click, key, long-click and touch listener for views it
 * binds itself.
 */
public class PhoneCallLog implements OnScrollListener, OnClickListener, OnKeyListener, OnLongClickListener, OnTouchListener {

	private static final String TAG = "PhoneMain";
	/**
	 * Filter applied to the call-log list. The arrange dialog sets it, with items 0..3 mapping to
	 * the first four constants, and onCreate resets it to ListOfAllPhone; because it is static,
	 * every instance shares it.
	 */
	public enum ArrayType { ListOfAllPhone, RecordOutgoingCalls, IncomingCallRecords, MissedCallHistory, VideoPhoneHistory, MessageHistory };

	private Button moveInter;
	private Button moveInterBook;
	private Button btn_favorites_inter_dial;
	private Button btn_favorites_dial;
	/**
	 * Button that brings the dial pad back. It is static, so every instance sees the view bound by
	 * the most recent onCreate.
	 */
	public static ImageButton showKeypad;

	static final String[] CONTACTS_SUMMARY_PROJECTION = new String[] {
		Phone._ID,
		Phone.DISPLAY_NAME,
		Contacts.STARRED,
		Contacts.TIMES_CONTACTED,
		Contacts.CONTACT_PRESENCE,
		Phone.PHOTO_ID,
		Phone.LOOKUP_KEY,
		Contacts.HAS_PHONE_NUMBER,
	};

	private List<String> nameList;
	private List<CallLogProjectionData> callLogList;

	private CallLogProjectionData callLogProjection;
	
	private static Cursor phonesCursor = null;
	/**
	 * Set to the call icon of a search row when that icon is tapped; onResume clears its selected
	 * state and resets the field to null.
	 */
	private static ImageView selectedCallButton = null;
	/**
	 * Set to true by onCreate and addItem; onScroll reads it as one of its paging conditions.
	 */
	public static boolean mLockListView = false;
	/**
	 * Set to true whenever this screen launches a call intent or an international call.
	 */
	private static boolean calling = false;
	private PhoneAdapter phoneAdt;
	private ResourceFactory rFactory;
	private SharedPreferences pref;

	private boolean mAnimationStarted = false;
	private Animation m_aniKeypadOn;
	private Animation m_aniKeypadOff;
	private KeyboardHideChecker checker;

	private RelativeLayout keyDial_Top;
	private LinearLayout keyDial_Bottom;
	FrameLayout keypadTop;

	public static QuickContactBadge quickBadge;


	private boolean grouping;
	public static Boolean state114 = false;
	
	public static  PhoneCallLog.ArrayType  arrayType = PhoneCallLog.ArrayType.ListOfAllPhone;

	static final int PERSON_ID_COLUMN_INDEX = 0;
	static final int NUMBER_COLUMN_INDEX = 1;
	static final int PHONE_TYPE_COLUMN_INDEX = 2;
	static final int LABEL_COLUMN_INDEX = 3;
	static final int MATCHED_NUMBER_COLUMN_INDEX = 4;
	static final int CALLER_NAME_COLUMN_INDEX = 5;
	static final int CALLER_NUMBERTYPE_COLUMN_INDEX = 6;
	static final int CALLER_NUMBERLABEL_COLUMN_INDEX = 7;

	/**
	 * Row offset of the next call-log page. It is reset to 0 by onResume and showTypeList, and
	 * addItem raises it by 20 for each further page (20, 40, ...).
	 */
	private int offsetLimit;
	static final int DATE_COLUMN_INDEX = 2;
	static final int DURATION_COLUMN_INDEX = 3;
	static final int CALL_TYPE_COLUMN_INDEX = 4;
	static final int ID_COLUMN_INDEX = 0;
	static final int NAME_COLUMN_INDEX = 1;
	private static final int DIALOG_LIST = 3;
	
	PhoneMain_Activity parent;
	private LinearLayout addressBookLL; 
	private LinearLayout phoneLogLL;
	private TextView titleTV;
	
	static final String ADD_CALL_MODE_KEY = "add_call_mode";
	private Vibrator mVibrator;
	static final String EXTRA_SEND_EMPTY_FLASH
	= "com.android.phone.extra.SEND_EMPTY_FLASH";

	private EditText mDigits;
	private ToneGenerator mToneGenerator;
	public ImageButton dialDelete;
	private ImageButton mDialButton;
	private ListView mDialpadChooser;

	private ImageButton changeKeypadText;
	private ImageButton changeKeypadDial;

	private LinearLayout lay_number_input;

	private boolean mIsAddCallMode;
	private View mVoicemailDialAndDeleteRow;
	private View mDelete;
	private View mDialpad;

	View view01;
	View view02;
	View view03;
	View view04;
	View view05;
	View view06;
	View view07;
	View view08;
	View view09;

	private DialpadChooserAdapter mDialpadChooserAdapter;
	private boolean CallLogKeypadChange = false;
	/**
	 * Scratch buffer reused by every formatPhoneNumber call. That method returns a String copy, so
	 * no caller keeps a reference to the buffer itself.
	 */
	private static final SpannableStringBuilder sEditable
	= new SpannableStringBuilder();
	/**
	 * Filled lazily from the default locale on first use; onCreate resets it to
	 * FORMATTING_TYPE_INVALID, so the next format call reads the locale again.
	 */
	private static int sFormattingType = -1;
	private static final int FORMATTING_TYPE_INVALID = -1;
	/**
	 * Copy of the "grouping" preference, read in onCreate and passed to every PhoneCallLogAsync
	 * request.
	 */
	private boolean group = false;
	int PhoneListsize = 0;
	private int totalCnt = 0;
	private int originPosition = 0;
	private int originY = 0;
	/**
	 * Query string used by the searches: the typed text without '-', prefixed with the local area
	 * number when that prefix is visible. typedSearchText holds the same text without the prefix
	 * and drives name matching.
	 */
	private String SearchText = "";
	private String typedSearchText = "";
	/**
	 * Guards creation, use and release of mToneGenerator across onResume, playTone and onPause.
	 */
	private Object mToneGeneratorLock = new Object();

	private AddressAdapter AddressADT;

	private Activity mContext = null;
	private ListView mListView = null;
	private TextView no_list;
	private ImageButton addressadd = null;
	private ListView listView_ab;
	/**
	 * Set after a call, a message or a short dial. The next onCreate long-clicks the delete
	 * button, which runs showCallLog and so clears the digits and returns to the call log.
	 */
	private boolean isT9Search = false;

	/**
	 * At most one search is pending. Every search entry point cancels the previous Timer and
	 * schedules a new 800 ms task, so only the last keystroke of a quick burst runs a query.
	 */
	private Timer keytextTimer = null;
	private TimerTask keytextTimerTask = null;

	private float beforeTouchY = 0;

	private Drawable mDrawableIncoming;
	private Drawable mDrawableOutgoing;
	private Drawable mDrawableMissed;
	/**
	 * onTouch acts only on the first ACTION_DOWN; a later ACTION_MOVE or ACTION_UP clears this
	 * flag so the next press counts again.
	 */
	private Boolean isDialKeyPress = false;

	/**
	 * Lets onResume skip setResume right after onCreate has already run it. onResume then clears
	 * the flag, so later resumes do call setResume.
	 */
	private boolean isPassedonCreate = true;
	/**
	 * Makes the contact name index (MakeAddressListAsync) build at most once per onCreate;
	 * onCreate clears both the list and this flag.
	 */
	private boolean init_contact = false;
	private boolean init_calllist = false;
	private TextView tv_local_number;
	/**
	 * Index into Define.LOCAL_NUMS for the area prefix shown in tv_local_number; 0 means no prefix
	 * is used.
	 */
	private int locNumber;

	public RelativeLayout m_Keypad;
	private LinearLayout dialPad;
	private TextView tv_title;
	static Boolean PhoneLogSuccess = false;
	private String arrNameMsg;
	private String arrNumberMsg;
	private Drawable[] arrNumberPic = null;
	private boolean[] arrNumberChk = null;
	private String[] arrNameSplit;
	private String[] arrNumberSplit;
	private int arrNameSplitCount;
	private int arrNumberSplitCount;
	private int beforetheme = -1;
	private int beforedial = -1;

	/**
	 * Message codes for the handler below: the first comes from KeyboardHideChecker, the second is
	 * posted with a delay by changeKeypadDial.
	 */
	private final int NATIVE_KEYBOARD_HID = 1; 
	private final int SHOW_DIALPAD = 2; 

	List<ContactData> numberSearchList = new ArrayList<ContactData>();
	private String prevSearchText = null;
	/**
	 * True while text-keyboard mode holds only digits; setResume reopens the text keyboard when it
	 * is set.
	 */
	private Boolean Navigation_digital = false;
	private String numberSearchWhere = "";
	private String chosungSearchWhere = "";
	private StringBuffer tempBuf = new StringBuffer("");

	/**
	 * isTextSearch is true while the soft keyboard is the input. isTextNumSearch is a side effect
	 * of CheckNumber and is true when the last checked string held only digits and dashes. Text
	 * results are shown only when the first is true and the second false.
	 */
	private boolean isTextSearch = false;
	private boolean isTextNumSearch = false;
	/**
	 * Merged cursor of the latest number search. The timer task closes it right after copying rows
	 * into numberSearchList.
	 */
	private Cursor numberSearchCursor = null;

	/**
	 * Holds one SQL clause per typed digit while setNumberSearch builds its name filter. It is
	 * cleared after each build and by showCallLog.
	 */
	private ArrayList<String> chosungSearchWhereList;

	String mVoiceMailNumber;

	/**
	 * Null until the first text search. The timer task replaces it with a new list on its own
	 * thread, and mHandler then copies it into AddressAdapter.
	 */
	private ArrayList<ChoSungSearchData> textSearchList = null; 

	public Handler mHandler;
	/**
	 * Digits captured whenever the pad or keyboard is hidden by a drag, a tap or a back press.
	 */
	private String saveDigits = "";
	/**
	 * Cleared when the list is scrolled to its bottom edge or reloaded from the arrange dialog,
	 * and set again by any scroll position short of the bottom.
	 */
	private boolean bScroll = true;

	/**
	 * Runs on the thread that created this instance, which is onCreate's thread. SHOW_DIALPAD
	 * arrives 200 ms after changeKeypadDial has hidden the text keyboard.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Restores the dial-pad header after KeyboardHideChecker saw the soft keyboard close.
			// showKeypad ends up GONE because the later visibility call wins.
			case NATIVE_KEYBOARD_HID:
				if (checker != null && checker.isAlive()) {
					checker.stopChecker();
				}
				showKeypad.setVisibility(View.VISIBLE);
				CallLogKeypadChange = false;
				showKeypad.setEnabled(true);
				LogTrace.E(" KEYDIAL TOP GONE ");
				keyDial_Top.setVisibility(View.VISIBLE);
				showKeypad.setVisibility(View.GONE);
				break;
			case SHOW_DIALPAD:
				showDialpad();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * When the phone returns to idle while the in-call chooser is showing, the normal dial-pad
	 * rows are shown again.
	 */
	PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_IDLE && dialpadChooserVisible()) {
				showDialpadChooser(false);
			}
		}
	};

	/**
	 * Started on a fresh thread by onKeySearch for each keystroke. It is synchronized on the
	 * runnable, so two runs never overlap, and it only schedules the debounced TimerTask; the
	 * provider queries run later on the Timer's thread.
	 */
	private Runnable numberSearch = new Runnable() {
		@Override
		public synchronized void run() {
			if (isTextSearch) {
				// CheckNumber also sets isTextNumSearch, which later decides whether
				// AddressAdapter shows text or number results. In text mode with non-numeric
				// input, the old number results are cleared first.
				if (!CheckNumber(SearchText)) {
					if (search_group()) {
						if (numberSearchList != null) {
							numberSearchList.clear();
						}
					} else {
						numberSearchCursor = null;
					}
				}
				setTextSearch(SearchText);
			} else {
				setNumberSearch(SearchText);
			}
		}
	};

	/**
	 * Returns true, so every caller takes its list-based branch, which builds deduplicated
	 * ContactData, instead of reading the raw cursor.
	 */
	private boolean search_group() {
		return true;
	}


	/**
	 * Binds every view of R.layout.main_phone through the activity and installs all listeners. It
	 * creates mHandler and both adapters, resets search state, clears missed-call "new" flags and
	 * finally restores keypad visibility from the "keypad" preference. Other methods assume these
	 * fields are set.
	 */
	public void onCreate(Activity superClass) {
		Util.DevLog(getClass().getName() + " / OnCreate()");
		mContext = superClass;

		rFactory = ResourceFactory.getInstance(mContext);

		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 

		mContext.setContentView(R.layout.main_phone);

		arrayType = PhoneCallLog.ArrayType.ListOfAllPhone;
		
		BG = (RelativeLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

		quickBadge = (QuickContactBadge) mContext
				.findViewById(R.id.quickContactBadge1);
		// MakeAddressListAsync rebuilds the name-search list later, once per cleared list as
		// guarded by init_contact.
		ContactDataList.getInstance().clearList();
		init_contact = false;
		parent = (PhoneMain_Activity) mContext; 
		pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		locNumber = pref.getInt("locNumber",0);

		no_list = (TextView)mContext.findViewById(R.id.no_list);
		no_list.setTextColor(rFactory.getColor("text_color"));

		// The "grouping" preference defaults to false when it has never been stored.
		if (mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("grouping", false)) {
			group = true;
		} else
		{
			group = false;
		}

		phoneLogLL = (LinearLayout) mContext.findViewById(R.id.phoneLogLL);
		LinearLayout lay_title = (LinearLayout) mContext.findViewById(R.id.lay_title);
		lay_title.setBackgroundDrawable( rFactory.getDrawable("dialer_title_bg"));
		moveInter = (Button) mContext.findViewById(R.id.btn_title_left);
		moveInter.setBackgroundDrawable( rFactory.getDrawable("icon_change_global"));
		btn_favorites_dial = (Button) mContext.findViewById(R.id.btn_title_right);
		btn_favorites_dial.setBackgroundDrawable( rFactory.getDrawable("icon_change_favorite"));
		btn_favorites_dial.setOnClickListener(favoritesMainStart);
		mListView = (ListView)mContext.findViewById(R.id.listView);
		mListView.setBackgroundDrawable( rFactory.getDrawable("bg_call_list"));


		// Must come after mListView is bound, because it also installs the list's touch and
		// item-click listeners.
		setmHandler();

		addressBookLL = (LinearLayout) mContext.findViewById(R.id.addressBookLL);
		LinearLayout lay_address_title = (LinearLayout) mContext.findViewById(R.id.lay_address_title);
		lay_address_title.setBackgroundDrawable( rFactory.getDrawable("dialer_title_bg"));
		titleTV = (TextView) mContext.findViewById(R.id.titleTV);
		titleTV.setTextColor(rFactory.getResourceColor("title_color"));

		moveInterBook = (Button) mContext.findViewById(R.id.move_inter_book);
		moveInterBook.setBackgroundDrawable( rFactory.getDrawable("icon_change_global"));
		btn_favorites_inter_dial = (Button) mContext.findViewById(R.id.btn_favorites_inter_dial);
		btn_favorites_inter_dial.setBackgroundDrawable( rFactory.getDrawable("icon_change_favorite"));
		btn_favorites_inter_dial.setOnClickListener(favoritesMainStart);


		listView_ab = (ListView)mContext.findViewById(R.id.listView_ab);

		showKeypad = (ImageButton) mContext.findViewById(R.id.btn_sip);
		showKeypad.setImageDrawable( rFactory.getDrawable("icon_show_keypad"));
		showKeypad.setBackgroundDrawable( rFactory.getDrawable("bg_show_keypad"));

		showKeypad.setOnClickListener(new OnClickListener() { 
			public void onClick(View arg0) {  
				Log.e("KeypadTrace", "showKeypad.setOnClickListener");
				showDialpad();
			} 
		});



		keyDial_Top = (RelativeLayout) mContext.findViewById(R.id.dial_keypad_top);
		keyDial_Top.setBackgroundDrawable(rFactory.getDrawable("keypad_input_bg"));
		changeKeypadText = (ImageButton) mContext.findViewById(R.id.ibt_change_input_text);
		changeKeypadText.setBackgroundDrawable( rFactory.getDrawable("icon_keypad_change_text"));
		changeKeypadText.setOnClickListener(new OnClickListener()
		{ 
			public void onClick(View arg0) {  
				showNativeKeyboard();
			} 
		});

		changeKeypadDial = (ImageButton) mContext.findViewById(R.id.ibt_change_input_dial);
		changeKeypadDial.setBackgroundDrawable( rFactory.getDrawable("icon_keypad_change_dial")); 
		changeKeypadDial.setOnClickListener(new OnClickListener()
		{ 
			public void onClick(View arg0) {  
				hideNativeKeyboard();

				// The dial pad returns 200 ms after the soft keyboard is hidden, through the
				// handler's SHOW_DIALPAD case.
				handler.sendEmptyMessageDelayed(SHOW_DIALPAD, 200);
			} 
		});



		tv_local_number = (TextView) mContext.findViewById(R.id.tv_local_number);
		tv_local_number.setTextColor(rFactory.getColor("list_text_small_color"));


		lay_number_input = (LinearLayout) mContext.findViewById(R.id.lay_number_input);
		lay_number_input.setBackgroundDrawable(rFactory.getDrawable("keypad_add_bg"));

		addressadd = (ImageButton) mContext.findViewById(R.id.addressadd);
		addressadd.setBackgroundDrawable(rFactory.getDrawable("icon_add_person"));
		addressadd.setEnabled(false);
		dialDelete = (ImageButton) mContext.findViewById(R.id.deleteButton);
		dialDelete.setBackgroundDrawable(rFactory.getDrawable("icon_delete_dial"));
		dialDelete.setOnTouchListener(this);
		dialDelete.setOnLongClickListener(this);


		mDelete = dialDelete; 


		mDigits = (EditText) mContext.findViewById(R.id.digits);



		mDigits.setKeyListener(DialerKeyListener.getInstance());
		mDigits.setTextColor(rFactory.getColor("edittext_color"));

		mDigits.setOnClickListener(this);
		mDigits.setOnKeyListener(this);

		// Runs on every change to mDigits, including programmatic setText calls and the edits made
		// by the PhoneNumberFormattingTextWatcher added later in onCreate. Those edits fire this
		// watcher again.
		mDigits.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before, int count){
				// changeKeypadText being GONE means text-keyboard mode, because showNativeKeyboard
				// hides it. In that mode, all-digit input enables add-person and sets
				// Navigation_digital. Other input builds the contact name index once through
				// MakeAddressListAsync and disables add-person.
				if (addressadd != null && changeKeypadText.getVisibility() == View.GONE){
					if (changeKeypadDial.getVisibility() == View.VISIBLE && changeKeypadDial != null
							&& CheckNumber(s.toString()) && s != null) {
						Navigation_digital = true;
						addressadd.setEnabled(true);
					}
					else{
						if (!init_contact) {
							init_contact = true;
							new MakeAddressListAsync(mContext, mHandler).execute(); 
						}
						Navigation_digital = false;
						addressadd.setEnabled(false);
					}
				}
				else{
					// Dial-pad mode: the first non-empty digit string enables add-person and keeps
					// the cursor in the field.
					if (CheckNumber(s.toString()) && (s!= null) && (mDigits.getText().length() > 0)
							&& !addressadd.isEnabled()) {
						addressadd.setEnabled(true);
						mDigits.setCursorVisible(true);
						mDigits.requestFocus();	
					}
					Navigation_digital = false;
				}
			}
			public void  beforeTextChanged(CharSequence s, int start, int count, int after){
			}

			public void  afterTextChanged(Editable s){
				// Dashes inserted by the formatting watcher are removed before searching, so
				// "010-12" is searched as "01012".
				String searchText = s.toString().replace("-", "");
				try{
					// The local prefix is hidden when the input already starts with '0' or when a
					// non-numeric text search is running, so neither "0..." numbers nor names get
					// the prefix.
					if(locNumber!=0)
					{
						if(searchText.startsWith("0"))
						{
							tv_local_number.setVisibility(View.GONE);
						}
						else
						{
							tv_local_number.setVisibility(View.VISIBLE);
						}
						if(isTextSearch && !isTextNumSearch) {
							tv_local_number.setVisibility(View.GONE);
						}
					}
					// An empty field means the user erased the input, so the search panel gives
					// way to the call log.
					if(searchText.equals(""))
					{
						showCallLog();
					}
					else
					{

						if(TextUtils.isEmpty(searchText.toString().trim()))
						{
							textSearchList.clear();
						}
						else
						{		   			    	    
							prevSearchText = searchText;
							onKeySearch(searchText);

						}
					}
				}catch(NullPointerException e){
					prevSearchText = searchText;
					LogTrace.W(e.toString());
				}

			}
		});
		// TYPE_NULL keeps the soft keyboard away while the dial pad supplies digits;
		// showNativeKeyboard switches to TYPE_CLASS_TEXT.
		mDigits.setInputType(InputType.TYPE_NULL);
		mDigits.setCursorVisible(true);
		mDigits.requestFocus();
		mDigits.setText("");





		dialPad = (LinearLayout) mContext.findViewById(R.id.dial_keypad_center);
		// The pad reports a key index: 0..9 for the digits and 10 and 11 for the two remaining
		// keys. Taps go to dialClick and long presses to dialLongClick.
		dialPad.addView(new DialPadView(mContext, 1, new DialPressActionLinstener(){

			@Override
			public void onLongClick(int pos) {
				dialLongClick(pos);
			}

			@Override
			public void onClick(int pos) {
				dialClick(pos);
			}

		}));

		keyDial_Bottom = (LinearLayout) mContext.findViewById(R.id.dial_keypad_bottom);


		mDialButton = (ImageButton)mContext.findViewById(R.id.dialButton);
		mDialButton.setBackgroundDrawable(rFactory.getDrawable("bg_keypad_calling"));
		mDialButton.setImageDrawable(rFactory.getDrawable("icon_keypad_calling"));

		mDialButton.setOnClickListener(new OnClickListener(){	
			@Override
			public void onClick(View arg0) { 
				// A tap with empty digits places no call; onTouch handles that case by sliding the
				// pad away.
				if(mDigits.length() != 0)
					placeCall();

			}
		});

		mDialButton.setOnTouchListener(this);

		m_Keypad = (RelativeLayout) mContext.findViewById(R.id.keypad_layout);



		ImageButton btn = (ImageButton) mContext.findViewById(R.id.keypad_sip);
		btn.setBackgroundDrawable(rFactory.getDrawable("bg_keypad_sip"));
		btn.setImageDrawable(rFactory.getDrawable("icon_keypad_sip"));

		btn.setOnTouchListener(this);

		ImageButton smsButton = (ImageButton) mContext.findViewById(R.id.messageButton);
		smsButton.setBackgroundDrawable(rFactory.getDrawable("bg_keypad_sms"));
		smsButton.setImageDrawable(rFactory.getDrawable("icon_keypad_sms"));
		smsButton.setOnClickListener(new OnClickListener(){	
			@Override
			public void onClick(View arg0) { 
				placeMessaging();
			}
		});
		smsButton.setOnTouchListener(this);
		smsButton.setOnLongClickListener(this);


		setupDialPadAnimation();




		mDrawableIncoming = this.rFactory.getDrawable("list_call_01");
		mDrawableOutgoing = this.rFactory.getDrawable("list_call_02");
		mDrawableMissed = this.rFactory.getDrawable("list_call_03");
		tv_title = (TextView)mContext.findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getColor("title_color"));
		tv_title.setText(R.string.recently_call_list);
		// Reads locNumber from preferences and shows or hides the area prefix before the first
		// search can use it.
		setLocalNumber();
		btn.setOnClickListener(this);
		PhoneMain_Activity.KeyPadOn = true;
		parent.setKeyPad(true);



		// Added after the search watcher, so both watchers run on each edit and the search watcher
		// strips the dashes this one inserts.
		maybeAddNumberFormatting();


		// On first creation this only matters if Navigation_digital is already set, which reopens
		// the text keyboard.
		setResume();

		// Forces formatPhoneNumber to read the locale's formatting type again on its next call.
		sFormattingType = FORMATTING_TYPE_INVALID;
		m_Keypad.setEnabled(true);
			if(nameList == null){
				nameList = new ArrayList<String>();
			}



			// On a fresh instance callLogList is still null, so the adapter starts empty (getCount
			// 0). It is replaced when the first "Success" bundle reaches mHandler.
			phoneAdt = new PhoneAdapter(mContext, callLogList);
			mLockListView = true;

			mListView.setOnScrollListener(this);
			mListView.setAdapter(phoneAdt);
			// Restores the row and offset that onItemClick saved before opening call details. If
			// that fails it falls back to the row alone, and then both values are reset to 0.
			try {
				mListView.setSelectionFromTop(originPosition, originY);
			} catch (Exception e1) {
				try {
					mListView.setSelection(originPosition);
				} catch (Exception e11) {
					e11.printStackTrace();
				}
			}
			originPosition = 0;
			originY = 0;

			chosungSearchWhereList = new ArrayList<String>();
			AddressADT = new AddressAdapter(mContext);
			listView_ab.setAdapter(AddressADT);

			addressadd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					addPerson(mDigits.getText().toString());
				}
			});

			// Dragging the search results closes the text keyboard and slides the dial pad away.
			// It returns false, so the list still scrolls.
			listView_ab.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {

						if (isTextSearch) {
							hideNativeKeyboard();
						}

						if (checker != null && checker.isAlive()) {
						checker.stopChecker();
						}


						if (m_Keypad.isEnabled()) {
							startKeypadOffAnimation(arg0);
							parent.setKeyPad(false);
						}

						
					}
					saveDigits = mDigits.getText().toString();
					return false; 
					}
					
				});
			// AddressAdapter.getView stores the contact id under the key v.getId(); the contact
			// card is opened from that id.
			listView_ab.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position,
						long arg3) {
					saveDigits = mDigits.getText().toString();
					Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, (Long)v.getTag(v.getId()));
					Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
					mContext.startActivity(intent);
				}
			});
			try {
				SearchText = "";
				chosungSearchWhereList.clear();

			} catch (Exception e1) {
				Util.Exception(e1, getClass().getName());
			}

			// Marks unread missed calls as read in the call log each time the screen is created.
			this.resetNewCallsFlag();

			// Switches to the other call-log screen, PhoneCallLogNation, creating it on first use.
			// The first time ever, it also opens the bridge-call settings dialog and records this
			// in the "isStartBridgeCallSetting" preference, so the dialog appears only once.
			OnClickListener ocl = new OnClickListener() {
				@Override
				public void onClick(View v) {

					beforetheme = -1;
					beforedial = -1;
					PhoneMain_Activity.KeyPadOn = false;
					parent.setKeyPad(false);
					PhoneMain_Activity.KeyPadTypeText = false;
					
					InputMethodManager imm = (InputMethodManager)mContext.
				    		getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(mDigits.getWindowToken(), 0);

	
					if (PhoneMain_Activity.phoneCallLogNation == null) {
						PhoneMain_Activity.phoneCallLogNation = new PhoneCallLogNation();
					}

					CallLogKeypadChange = false;
					PhoneMain_Activity.phoneCallLogNation.onCreate(mContext);
					PhoneMain_Activity.phoneCallLogNation.onResume();

					boolean isStartBridgeCallSetting = pref.getBoolean("isStartBridgeCallSetting", false);
			        if(!isStartBridgeCallSetting){
			        	Editor editor = pref.edit();
			    		editor.putBoolean("isStartBridgeCallSetting", true);
			    		editor.commit();
			        	
			        	Intent intent = new Intent(mContext, SettingBridgeCall_ActivityDlg.class);
			 			mContext.startActivity(intent);
			        }
					System.gc();
				}
			};

			moveInter.setOnClickListener(ocl);
			moveInterBook.setOnClickListener(ocl);

			// The long click reaches onLongClick for the delete button, which runs showCallLog and
			// clears what was dialed before.
			if(isT9Search == true){
				if(mDelete != null){
					mDelete.performLongClick();
				}
				isT9Search = false;
			}



			// The version check runs while UpdateUtil.chkVersionDto is still null, started one
			// second later on a background thread that stores the result there.
			if (UpdateUtil.chkVersionDto == null) {
				Handler mHandler = new Handler();  
				mHandler.postDelayed(new Runnable() {  
					public void run() {  
						new Thread(chkUpdateThread).start();  
					}  
				}, 1000);
			} 

			// The keypad preference defaults to shown. When it is shown, the cursor moves to the
			// end of any existing digits.
			if (pref.getBoolean("keypad", true)) {
				m_Keypad.setVisibility(View.VISIBLE);
				PhoneMain_Activity.KeyPadOn = true;
				parent.setKeyPad(true);
				mDigits.setSelection(mDigits.length());
			} else{
				m_Keypad.setVisibility(View.INVISIBLE);
				PhoneMain_Activity.KeyPadOn = false;
				parent.setKeyPad(false);
			}

			isPassedonCreate = true;
	}


	/**
	 * Reapplies per-resume state: widget hand-offs, locale-dependent switch buttons, the area
	 * prefix, a number passed in through DialtactsActivity.number, and a fresh ToneGenerator. It
	 * also resets the paging offset.
	 */
	public void onResume() {
		// A widget request to open a contact's quick badge is consumed once: the flag is cleared
		// and a click is simulated on the badge.
		if (DialWidgetData.WIDGET_QBG) {
			DialWidgetData.WIDGET_QBG = false;
			quickBadge.assignContactFromPhone(DialWidgetData.WIDGET_QBG_NUMBER, true);
			quickBadge.performClick();
		}




		PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.CallLog;

		// When Util.getLocaleKorea returns false, the buttons for switching call-log screen and
		// opening favourites are hidden in both panels.
		if (!Util.getLocaleKorea(mContext)) {
			moveInter.setVisibility(View.GONE);
			btn_favorites_dial.setVisibility(View.GONE);
			moveInterBook.setVisibility(View.GONE);
			btn_favorites_inter_dial.setVisibility(View.GONE);
		} else {
			moveInter.setVisibility(View.VISIBLE);
			btn_favorites_dial.setVisibility(View.VISIBLE);
			moveInterBook.setVisibility(View.VISIBLE);
			btn_favorites_inter_dial.setVisibility(View.VISIBLE);
		}

		pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		setLocalNumber();
		offsetLimit = 0;

		// Skipped only on the resume that directly follows onCreate, which already ran setResume.
		if (!isPassedonCreate) {
			setResume();
		}
		isPassedonCreate = false;

		if (selectedCallButton != null) {
			selectedCallButton.setSelected(false);
			selectedCallButton = null;
		}
		// setText fires the digits TextWatcher, so a number passed in starts a search at once.
		if(DialtactsActivity.number != null){
			if(mDigits != null){
				LogTrace.I("  DialtactsActivity.number  : "+DialtactsActivity.number);
				mDigits.setText(DialtactsActivity.number);
				LogTrace.I(" SET TEXT  "+DialtactsActivity.number);
			}
		}
		// The ToneGenerator is built on a background thread; until that finishes, playTone logs
		// and plays nothing. onPause releases the generator and sets the field to null, so each
		// resume builds a new one.
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				Thread thread = new Thread(new Runnable(){
					public void run () {	 
						try { 
							mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
							mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
						} catch (Exception e) {
							LogTrace.W(e.toString());
						}
					}});
				thread.start();
			}
		}

		if(locNumber != 0 && mDigits.getText().toString().startsWith("0")){
			tv_local_number.setVisibility(View.GONE);
		}

		// A widget search first builds the contact name index; the index's "MAKE_ADDR" reply in
		// mHandler then runs the widget's keyword search.
		if (DialWidgetData.WIDGET_SEARCH) {
			if (!init_contact) {
				init_contact = true;
				new MakeAddressListAsync(mContext, mHandler).execute(); 
			}

		}
	}
	
	/**
	 * Replaces the animation listener on every call. mAnimationStarted blocks a second start until
	 * the delayed runnable clears it. The animation starts 100 ms after startAnimation and lasts
	 * 250 ms, and the runnable fires 250 ms after the start, so the views go INVISIBLE at once and
	 * GONE about when the slide ends.
	 */
	private void startKeypadOffAnimation(View v) {
		m_aniKeypadOff.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            	Log.e("KeypadTrace", "keypad Off animation start");
            	m_Keypad.setVisibility(View.INVISIBLE);
    			dialPad.setVisibility(View.INVISIBLE);
    			keyDial_Bottom.setVisibility(View.INVISIBLE);
            	showKeypad.setEnabled(false);
            	m_Keypad.setEnabled(false);
            	PhoneMain_Activity.KeyPadOn = false;
             	Handler handler = new Handler();  
			    handler.postDelayed(new Runnable()  
			    {  
			      public void run()  
			      {  
			    	showKeypad.setEnabled(true);
		    		m_Keypad.setVisibility(View.GONE);
		    		m_Keypad.setEnabled(false);
		    		dialPad.setVisibility(View.GONE);
		    		dialPad.setEnabled(false);
		    		keyDial_Bottom.setVisibility(View.GONE);
		    		keyDial_Bottom.setEnabled(false);
		    		mAnimationStarted = false;
		            PhoneMain_Activity.KeyPadOn = false;
			      }  
			    }, 250);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	Log.e("KeypadTrace", "m_aniKeypadOff onAnimationEnd");
            }
        }); 
			if (!mAnimationStarted) {
	    		mAnimationStarted = true;
	    		showKeypad.setEnabled(true);
				m_Keypad.startAnimation(m_aniKeypadOff);
			}
	}
	
	/**
	 * Offsets are absolute pixels: the pad slides in from 900 px below its resting place and
	 * slides out by the same amount. Each listener finishes its state 250 ms after the animation
	 * starts.
	 */
	private void setupDialPadAnimation()
	{
		m_aniKeypadOn = new TranslateAnimation(0.0f, 0.0f, 900.0f, 0.0f);
		m_aniKeypadOff = new TranslateAnimation(0.0f, 0.0f, 0.0f, 900.0f);

		m_aniKeypadOn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            	showKeypad.setEnabled(false);
            	m_Keypad.setEnabled(false);
            	m_Keypad.setVisibility(View.VISIBLE);
    			dialPad.setVisibility(View.VISIBLE);
    			keyDial_Bottom.setVisibility(View.VISIBLE);
            	
    	    	Handler handler = new Handler();  
    		    handler.postDelayed(new Runnable()  
    		    {  
    		    public void run()  
    		    {  
    		    	m_Keypad.setVisibility(View.VISIBLE);
    		    	m_Keypad.setEnabled(true);
    		    	mDigits.requestFocus();
    				mDigits.setCursorVisible(true);
    		    	dialPad.setVisibility(View.VISIBLE);
    		    	keyDial_Bottom.setVisibility(View.VISIBLE);
    		    	mAnimationStarted = false;
    		    	PhoneMain_Activity.KeyPadOn = true;

    		    }  
    		    }, 250);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	Log.e("KeypadTrace", "m_aniKeypadOn onAnimationEnd");
            }
        }); 
		

		m_aniKeypadOff.setDuration(250);
		m_aniKeypadOn.setDuration(250);

		m_aniKeypadOff.setStartOffset(100); 
		m_aniKeypadOn.setStartOffset(100); 

		m_aniKeypadOff.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
		m_aniKeypadOn.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));

	}

	/**
	 * Cancels the missed-call notification (allowed to the default dialer only). Any failure is
	 * only printed.
	 */
	public void deleteMissCall () {
		try {
			((TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE)).cancelMissedCallsNotification();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onCreate wraps this object in a new Thread, so only its run method is used; it stores the
	 * version check result where onCreate's null check reads it.
	 */
	private Thread chkUpdateThread = new Thread(new Runnable() {
		@Override
		public void run() {

			ReqOsg reqOsg = new ReqOsg(mContext);
			UpdateUtil.chkVersionDto = reqOsg.chkVersion();
		}
	});

	/**
	 * Offered when a "getVersion_Success" bundle carries anything but "true". "Yes" opens the
	 * download location in a viewer, and "No" only closes the dialog.
	 */
	private void VersionDialog () {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setMessage("Do you want to upgrade ?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri u = Uri.parse("https://downloads.example/dialer/app.apk");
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
	 * Creates mHandler, which receives results from background work, and attaches the call-log
	 * list's touch and item-click listeners. Each bundle key is tested separately, so one message
	 * could trigger several branches.
	 */
	private void setmHandler() {
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				if(bundle.getString("getVersion_Success") != null){
					if(!bundle.getString("getVersion_Success").equals("true"))
						VersionDialog();
				}
				// Search results from either timer task. The adapter is refreshed with text or
				// number results depending on the same two flags that AddressAdapter.getCount
				// checks, and the title shows the match count.
				if(bundle.getBoolean("ChoSungSearch") == true ){
					mContext.runOnUiThread(new Runnable () {
						@Override
						public void run() {
							Log.e("KeypadTrace   검색 end ", "검색 end ");
							
							if(isTextSearch && !isTextNumSearch) {
								AddressADT.changeTextSearcgData(textSearchList);
							}else{
								AddressADT.changeNumberSearcgData(numberSearchList);
							}
							
						}

					});
					if(isTextSearch && !isTextNumSearch) {
						if(titleTV != null && textSearchList != null) {
							titleTV.setText(textSearchList.size()+mContext.getResources().getString(R.string.address_noty));
							no_list.setVisibility(View.INVISIBLE);
						}
					} else
						if(search_group()) {
						if(numberSearchList  !=null)
							if(titleTV != null) {
								titleTV.setText(numberSearchList.size()+mContext.getResources().getString(R.string.address_noty));
								no_list.setVisibility(View.INVISIBLE);
							}
					} else {
						if(numberSearchCursor  !=null)
							if(titleTV != null) {
								titleTV.setText(numberSearchCursor.getCount()+mContext.getResources().getString(R.string.address_noty));
								no_list.setVisibility(View.INVISIBLE);
							}
					}
				}
				// A first call-log page replaces callLogList, and setContactListPics builds a new
				// adapter on it; an empty page shows the no-list label.
				if(bundle.getBoolean("Success") == true){
					totalCnt = bundle.getInt("totalCnt");
					callLogList = bundle.getParcelableArrayList("callLogList");
					setContactListPics(mContext,"Success",callLogList);
					PhoneLogSuccess = true;
					try {
						if(callLogList.size()<=0)
						{
							no_list.setVisibility(View.VISIBLE);
						}
						else{
							no_list.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A further page is appended to the current list and the adapter is notified, so
				// the scroll position is kept.
				if(bundle.getBoolean("AddList") == true){
					totalCnt = bundle.getInt("totalCnt");
					List<CallLogProjectionData> callLogListTemp = bundle.getParcelableArrayList("callLogList");
					setContactListPics(mContext,"AddList", callLogListTemp);
				}
				
				// Reply from MakeAddressListAsync. A pending widget address search switches to the
				// text keyboard and runs the widget keyword as a search.
				if (bundle.getBoolean("MAKE_ADDR") == true) {
					if (DialWidgetData.WIDGET_SEARCH && DialWidgetData.WIDGET_SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_ADDR) {
						DialWidgetData.WIDGET_SEARCH = false;
						showNativeKeyboard();
						onKeySearch(DialWidgetData.WIDGET_SEARCH_KEYWORD);
						mDigits.setText(DialWidgetData.WIDGET_SEARCH_KEYWORD);
					}
				}
			}
		};
		// Dragging the call log hides whichever input is up: in text mode it hides the soft
		// keyboard and the header, otherwise it slides the pad away. It returns false, so
		// scrolling still works.
		mListView.setOnTouchListener(new OnTouchListener() {  
			public boolean onTouch(View arg0, MotionEvent event) {  
				if (event.getAction() == MotionEvent.ACTION_MOVE) {

					if (PhoneMain_Activity.KeyPadOn || m_Keypad.getVisibility() == View.VISIBLE) {
						if(isTextSearch)
						{
							keyDial_Top.setVisibility(View.GONE);
							hideNativeKeyboard();
						}
						else{
							if (PhoneMain_Activity.KeyPadOn) {
								startKeypadOffAnimation(arg0);
								PhoneMain_Activity.KeyPadOn = false;
								parent.setKeyPad(false);
							}
							PhoneMain_Activity.KeyPadOn = false;
							parent.setKeyPad(false);
						}
						saveDigits = mDigits.getText().toString();
						}
					}
				return false; 
				}
			});
		// With an input showing, the first tap on a row only closes it and sets
		// CallLogKeypadChange. A tap with KeyPadOn false then opens the call details. For example,
		// with the pad up, tap 1 closes the pad and tap 2 opens the row.
		mListView.setOnItemClickListener(new OnItemClickListener() {  
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {		
				if ((PhoneMain_Activity.KeyPadOn || m_Keypad.getVisibility() == View.VISIBLE) && !CallLogKeypadChange) {
					if (PhoneMain_Activity.KeyPadOn) {
						startKeypadOffAnimation(v);
					}
					PhoneMain_Activity.KeyPadOn = false;
					parent.setKeyPad(false);
					CallLogKeypadChange = true;
					hideNativeKeyboard();
					saveDigits = mDigits.getText().toString();
				}
				else
				{
					if (!PhoneMain_Activity.KeyPadOn) {
					CallLogKeypadChange = false;
					// Saved so onCreate can put the list back at this row and offset when the
					// screen returns from details.
					originPosition = position;
					originY = v.getTop();

					beforetheme = -1;
					beforedial = -1;
					// The call-log screen is paused before the detail screen takes over the
					// activity window.
					if(PhoneMain_Activity.phoneCallLog != null){
						PhoneMain_Activity.phoneCallLog.onPause();
					}
					else {
						PhoneMain_Activity.phoneCallLog = new PhoneCallLog();
					}
					if(PhoneMain_Activity.phoneCallDetail == null){
						PhoneMain_Activity.phoneCallDetail = new PhoneCallDetail();
					}

					callLogProjection = callLogList.get(position);
					PhoneMain_Activity.phoneCallDetail.onCreate(mContext,String.valueOf(callLogProjection.getId()),
							callLogProjection.getName(),callLogProjection.getNumber(),0);
					PhoneMain_Activity.phoneCallDetail.onResume();
				}
				}
			}
		}); 
	}

	/**
	 * Search used by text-keyboard mode. All-digit input (checked on SearchText) searches phone
	 * numbers, and anything else searches the cached contact name list. Either way the work runs
	 * in an 800 ms TimerTask that replaces any pending one, then posts "ChoSungSearch" to
	 * mHandler.
	 */
	private void setTextSearch(String inputed){
		if (CheckNumber(SearchText)) {
		try { 

			if (keytextTimer != null) {
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask = null;
			}
			if (search_group()) {
				numberSearchList.clear();
			}
		keytextTimer = new Timer();
		numberSearchList.clear();
		keytextTimerTask = new TimerTask() {  
			public synchronized void run() {
				try  
				{  	
					Cursor[] cursor = new Cursor[2];
					// Dashes are stripped from the stored number before matching. For input "1234"
					// this first query matches numbers ending in 1234, and the next one matches
					// numbers containing it anywhere.
					numberSearchWhere = "REPLACE(data1, '-', '') LIKE '%%" 
						+ inputed.toString() + "'";


					cursor[0] = mContext.getContentResolver().query(Phone.CONTENT_URI, null,
							numberSearchWhere, null,
							"display_name");

					numberSearchWhere ="REPLACE(data1, '-', '') LIKE '%%" 
						+ inputed.toString() + "%%'";


					cursor[1] = mContext.getContentResolver().query(Phone.CONTENT_URI, null,
							numberSearchWhere, null,
							"display_name");	

					// The suffix matches come first in the merged cursor, so they are added first
					// and keep their place when the deduplication below drops later rows.
					numberSearchCursor = new MergeCursor(cursor);
					if (search_group()) {
					
						if(numberSearchCursor != null && numberSearchCursor.getCount() > 0) {

							// Keeps one entry per contact id. A contact found by both queries, or
							// with two matching numbers, is listed once, using its first matching
							// row.
							for (numberSearchCursor.moveToFirst(); !numberSearchCursor.isAfterLast(); numberSearchCursor.moveToNext()) {
								boolean existPhoneNum = false;
								int listSize = numberSearchList.size();
								String target = String.valueOf(numberSearchCursor.getLong(numberSearchCursor.getColumnIndex(Phone.CONTACT_ID)));

								for (int i=0; i<listSize; i++) {
									String source = String.valueOf(numberSearchList.get(i).getId());
									if (source.equals(target)) {
										existPhoneNum = true;
										break;
									}
								}
								if (!existPhoneNum) {
									ContactData contactData = new ContactData();
									contactData.setId(numberSearchCursor.getLong(numberSearchCursor.getColumnIndex(Phone.CONTACT_ID)));
									contactData.setName(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.DISPLAY_NAME)));
									contactData.setNumber(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.NUMBER)));
									contactData.setLookUp(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.LOOKUP_KEY)));
									contactData.setPhoto(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.PHOTO_ID)));

									numberSearchList.add(contactData);

								}
							}
						}

						// Per-row picture and check arrays are resized to match the new result
						// count.
						arrNumberPic = new Drawable[numberSearchList.size()];
						arrNumberChk = new boolean[numberSearchList.size()];
					} else {
						arrNumberPic = new Drawable[numberSearchCursor.getCount()];
						arrNumberChk = new boolean[numberSearchCursor.getCount()];
					}


				}
				catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed as soon as the rows are copied into numberSearchList.
					try { 
						if(numberSearchCursor != null){
							numberSearchCursor.close();
						}
					} 
					catch (Exception e) 
					{
						Util.Exception(e, getClass().getName());
						return;
					}
				}
				try  
				{	
					// Results are handed to the handler's thread, which refreshes the adapter and
					// the count in the title.
					Message msg = mHandler.obtainMessage();
					Bundle extras = new Bundle();
					extras.putBoolean("ChoSungSearch", true); 
					msg.setData(extras);

					mHandler.sendMessage(msg); 
				} 
				catch (Exception e) 
				{
					Util.Exception(e, getClass().getName());
				}



			}  
		};  
		keytextTimer.schedule(keytextTimerTask, 800);
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
		} else {

			// Name search: ChoSungSearch filters the contact list that MakeAddressListAsync cached
			// in ContactDataList. Whitespace-only input just clears the results.
			try {
				if (keytextTimer != null) {
					keytextTimer.cancel();
					keytextTimer = null;
					keytextTimerTask = null;
				}

				keytextTimer = new Timer(); 
				keytextTimerTask = new TimerTask() {  
					@Override
					public synchronized void run() {
						ChoSungSearch searchList = ChoSungSearch.getInstance();  
						ArrayList<ChoSungSearchData> list = ContactDataList.getInstance().getList();


						if(TextUtils.isEmpty(inputed.toString().trim()))
						{
							textSearchList.clear();
						}
						else {


							if (search_group()) {

								textSearchList = searchList
								.getSearchList(list, inputed.toString(), true);
							} else {
								textSearchList = searchList
								.getSearchList(list, inputed.toString(), false);

							}

						}
						arrNumberPic = new Drawable[textSearchList.size()];
						arrNumberChk = new boolean[textSearchList.size()];

						Message msg = mHandler.obtainMessage();
						Bundle extras = new Bundle();
						extras.putBoolean("ChoSungSearch", true); 
						msg.setData(extras);

						mHandler.sendMessage(msg);
					}

				};
				keytextTimer.schedule(keytextTimerTask, 800);
			}  catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Search used by dial-pad mode. It builds a name filter from typedSearchText, where each digit
	 * constrains the character at its position, and for inputs longer than three characters also
	 * matches phone numbers against input. Results go into numberSearchList, and "ChoSungSearch"
	 * is posted to mHandler after an 800 ms debounce.
	 */
	private void setNumberSearch(String input){
		String numberInputed = input.replace("-", "");
		// Name matching uses the typed digits without the local prefix, while number matching
		// below uses numberInputed, which may include the prefix.
		String inputed = typedSearchText;
		try {
			if (keytextTimer != null) {
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask = null;
			}


			if (search_group()) {
				numberSearchList.clear();
			}

			keytextTimer = new Timer(); 
			keytextTimerTask = new TimerTask() {  
				public synchronized void run() {

					try {

						chosungSearchWhere ="";
						chosungSearchWhereList.clear();
						// each digit maps to a Korean initial-consonant range and, unless the input starts with 0, to its keypad letters
						for(int i = 1 ; i < inputed.length() + 1 ; i++){
							// i is 1-based, as SQL SUBSTR expects, so digit i constrains character
							// i of display_name.
							String chosung = inputed.substring(i-1, i);


							if (chosung.equals("1"))
							{

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+i+",1) >= '가' and SUBSTR(display_name,"+i+",1) <= '깋' ) OR "
										+ "( SUBSTR(display_name,"+i+",1) >= '까' and SUBSTR(display_name,"+i+",1) <= '낗' ) OR "
										+ "( SUBSTR(display_name,"+i+",1) >= '카' and SUBSTR(display_name,"+i+",1) <= '킿' ) OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㄱ') OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㄲ') OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㅋ')");

								// Latin letters are added only when the input does not start with
								// '0'. For example, "23" also matches names starting with d, e or
								// f, but "023" matches Korean initials only.
								if (!inputed.substring(0, 1).equals("0")) {
									
									tempBuf.append(" OR ( SUBSTR(display_name,"+i+",1) = 'a' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'b' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'c' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'A' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'B' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'C')");
									
								}
								

								tempBuf.append(")");

								chosungSearchWhereList.add(tempBuf.toString());

							}
							if(chosung.equals("2")){

								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+i+",1) >= '나' and SUBSTR(display_name,"+i+",1) <= '닣' ) OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㄴ')");


								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+i+",1) = 'd' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'e' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'f' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'D' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'E' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'F')");
								}

								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());


							}
							if(chosung.equals("3"))
							{	
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+i+",1) >= '다' and SUBSTR(display_name,"+i+",1) <= '딯' ) OR "
										+ "( SUBSTR(display_name,"+i+",1) >= '따' and SUBSTR(display_name,"+i+",1) <= '띻' ) OR "
										+ "( SUBSTR(display_name,"+i+",1) >= '타' and SUBSTR(display_name,"+i+",1) <= '팋' ) OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㄷ') OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㄸ') OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㅌ')");

								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+i+",1) = 'g' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'h' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'i' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'G' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'H' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'I')"); 
								}

								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());


							}
							// The digits '1', '2' and '3' use separate ifs, while '4' starts an
							// if/else chain through '9' and '0'. Either way each digit adds
							// exactly one clause, and other characters such as '*' add none.
							if(chosung.equals("4")){		   
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+i+",1) >= '라' and SUBSTR(display_name,"+i+",1) <= '맇' ) OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㄹ')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+i+",1) = 'j' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'k' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'l' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'J' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'K' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'L')");
								}

								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());



							}
							else if(chosung.equals("5"))
							{	
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+i+",1) >= '마' and SUBSTR(display_name,"+i+",1) <= '밓')  OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㅁ')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+i+",1) = 'm' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'n' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'o' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'M' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'N' OR "
											+ "SUBSTR(display_name,"+i+",1) = 'O')");
								}

								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());



							}
							else if(chosung.equals("6"))
							{	
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+i+",1) >= '바' and SUBSTR(display_name,"+i+",1) <= '빟' ) OR "
										+ "( SUBSTR(display_name,"+i+",1) >= '빠' and SUBSTR(display_name,"+i+",1) <= '삫' ) OR "
										+ "( SUBSTR(display_name,"+i+",1) >= '파' and SUBSTR(display_name,"+i+",1) <= '핗' ) OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㅂ') OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㅃ') OR "
										+ "(SUBSTR(display_name,"+i+",1) = 'ㅍ')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+ i +",1) = 'p' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'q' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'r' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'P' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'Q' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'R')");
								}

								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());



							}
							else if(chosung.equals("7"))
							{	
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+ i +",1) >= '사' and SUBSTR(display_name,"+ i +",1) <= '싷' ) OR "
										+ "( SUBSTR(display_name,"+ i +",1) >= '싸' and SUBSTR(display_name,"+ i +",1) <= '앃' ) OR "
										+ "(SUBSTR(display_name,"+ i +",1) = 'ㅅ') OR "
										+ "(SUBSTR(display_name,"+ i +",1) = 'ㅆ')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+ i +",1) = 's' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 't' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'u' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'S' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'T' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'U')");
								}
								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());



							}
							else if(chosung.equals("8"))
							{	
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+ i +",1) >= '아' and SUBSTR(display_name,"+ i +",1) <= '잏' ) OR "
										+ "(SUBSTR(display_name,"+ i +",1) = 'ㅇ')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+ i +",1) = 'v' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'w' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'x' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'V' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'W' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'X')");
								}

								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());




							}
							else if(chosung.equals("9"))
							{	
								tempBuf.setLength(0);
								tempBuf.append("(( SUBSTR(display_name,"+ i +",1) >= '자' and SUBSTR(display_name,"+ i +",1) <= '짛' ) OR "
										+ "( SUBSTR(display_name,"+ i +",1) >= '짜' and SUBSTR(display_name,"+ i +",1) <= '찧' ) OR "
										+ "( SUBSTR(display_name,"+ i +",1) >= '차' and SUBSTR(display_name,"+ i +",1) <= '칳' ) OR "
										+ "(SUBSTR(display_name,"+ i +",1) = 'ㅈ') OR "
										+ "(SUBSTR(display_name,"+ i +",1) = 'ㅉ') OR "
										+ "(SUBSTR(display_name,"+ i +",1) = 'ㅊ')");
								if (!inputed.substring(0, 1).equals("0")) {
									tempBuf.append(" OR "
											+ "( SUBSTR(display_name,"+ i +",1) = 'y' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'z' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'Y' OR "
											+ "SUBSTR(display_name,"+ i +",1) = 'Z')");
								}

								tempBuf.append(")");
								chosungSearchWhereList.add(tempBuf.toString());


							} else if(chosung.equals("0"))
							{	
								// The '0' clause has no Latin letters and no outer brackets, so
								// its OR terms are grouped only by the brackets the join below
								// adds.
								chosungSearchWhereList.add("( SUBSTR(display_name,"+ i +",1) >= '하' and SUBSTR(display_name,"+ i +",1) <= '힣' ) OR "
										+ "(SUBSTR(display_name,"+ i +",1) = 'ㅎ')");

							}
						}

						// Clauses are ANDed by position and a trailing " OR " is left for the
						// number part. One clause gives "(c1) OR "; two give "((c1) AND (c2)) OR
						// ".
						for (int i = 0; i < chosungSearchWhereList.size(); i++) {
							if (chosungSearchWhereList.size() == 1) {
								chosungSearchWhere += "(" + chosungSearchWhereList.get(i) + ") OR ";
							} else {
								if (i == 0) {
									chosungSearchWhere += "((" + chosungSearchWhereList.get(i);
								} else{
									chosungSearchWhere += ") AND (" + chosungSearchWhereList.get(i);
								}
								if (i == chosungSearchWhereList.size()-1) {
									chosungSearchWhere += ")) OR ";
								}

							}

						}

						// Emptied so the next build starts without clauses from this run.
						chosungSearchWhereList.clear();

						try {

							Cursor[] cursor1 = new Cursor[1];

							// Inputs of up to three characters search names only. For example
							// "123" runs one name query, while "1234" also runs the suffix and
							// substring number queries.
							if (SearchText.length() <=3) { 

								// "(1=0)" is always false. It completes the trailing OR left by
								// the name filter, and on its own (no clauses, e.g. input "*") the
								// query matches nothing.
								numberSearchWhere ="(1=0)";


								cursor1[0] = mContext.getContentResolver().query(Phone.CONTENT_URI, null,
										chosungSearchWhere+ numberSearchWhere, null,
										"display_name");

								numberSearchCursor = new MergeCursor(cursor1);
							} else {

								Cursor[]cursor = new Cursor[3];
								numberSearchWhere = "REPLACE(data1, '-', '') LIKE '%%" + numberInputed.toString() + "'";


								cursor[0] = mContext.getContentResolver().query(Phone.CONTENT_URI, null,
										numberSearchWhere, null,
										"display_name");

								numberSearchWhere ="REPLACE(data1, '-', '') LIKE '%%" + numberInputed.toString() + "%%'";

								cursor[1] = mContext.getContentResolver().query(Phone.CONTENT_URI, null,
										numberSearchWhere, null,
										"display_name");	

								numberSearchWhere ="(1=0)";

								cursor[2] = mContext.getContentResolver().query(Phone.CONTENT_URI, null,
										chosungSearchWhere + numberSearchWhere, null,
										"display_name");	


								numberSearchCursor = new MergeCursor(cursor);
							}

							// Same per-contact deduplication as in setTextSearch. The order of the
							// merged cursors means suffix number matches are listed before
							// substring and name matches.
							if (search_group()) {
								if(numberSearchCursor != null && numberSearchCursor.getCount() > 0) {
									for (numberSearchCursor.moveToFirst(); !numberSearchCursor.isAfterLast(); numberSearchCursor.moveToNext()) {
										boolean existPhoneNum = false;
										int listSize = numberSearchList.size();
										String target = String.valueOf(numberSearchCursor.getLong(numberSearchCursor.getColumnIndex(Phone.CONTACT_ID)));

										for (int i=0; i<listSize; i++) {
											String source = String.valueOf(numberSearchList.get(i).getId());
											if (source.equals(target)) {
												existPhoneNum = true;
												break;
											}
										}
										if (!existPhoneNum) {
											ContactData contactData = new ContactData();
											contactData.setId(numberSearchCursor.getLong(numberSearchCursor.getColumnIndex(Phone.CONTACT_ID)));
											contactData.setName(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.DISPLAY_NAME)));
											contactData.setNumber(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.NUMBER)));
											contactData.setLookUp(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.LOOKUP_KEY)));
											contactData.setPhoto(numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.PHOTO_ID)));

											numberSearchList.add(contactData);	

										}
									}
								}
								arrNumberPic = new Drawable[numberSearchList.size()];
								arrNumberChk = new boolean[numberSearchList.size()];
							} else {
								arrNumberPic = new Drawable[numberSearchCursor.getCount()];
								arrNumberChk = new boolean[numberSearchCursor.getCount()];
							}

							
						}
						catch (Exception e) {
							e.printStackTrace();
						} finally {
							if(numberSearchCursor != null){
								numberSearchCursor.close();
							}
						}

						// Posted even when a query failed, so the results panel is refreshed with
						// whatever list exists.
						Message msg = mHandler.obtainMessage();
						Bundle extras = new Bundle();
						extras.putBoolean("ChoSungSearch", true); 
						msg.setData(extras);
						mHandler.sendMessage(msg); 

					} catch (Exception e) {
						Util.Exception(e, getClass().getName());
					}
				}  
			}; 

			keytextTimer.schedule(keytextTimerTask, 800);




		}  catch(Exception e) { 
			Util.Exception(e, getClass().getName());

		}



	}

	/**
	 * Produces the where clause "type=3 AND new=1", using the CallLog MISSED_TYPE value, and sets
	 * new to 0 on those rows.
	 */
	private void resetNewCallsFlag() {
		StringBuilder where = new StringBuilder();
		where.append(Calls.TYPE);
		where.append("=");
		where.append(Calls.MISSED_TYPE);
		where.append(" AND " + Calls.NEW + "=1");

		ContentValues values = new ContentValues(1);
		values.put(Calls.NEW, "0");

		mContext.getContentResolver().update(Calls.CONTENT_URI, values,
				where.toString(), null);
	}

	/**
	 * Reopens the text keyboard when text mode held only digits.
	 */
	private void setResume() {

		if (Navigation_digital) {
			showNativeKeyboard();
		}
	}

	/**
	 * Hides the soft keyboard, releases the ToneGenerator under its lock (onResume rebuilds it)
	 * and stops the adapter's photo thread and any pending start of it.
	 */
	protected void onPause() {
		Util.DevLog(getClass().getName() + " / onPause()");
		hideNativeKeyboard();

		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}


		phoneAdt.stopRequestProcessing();

	}

	/**
	 * Closes both cursors, empties the number results and stops the photo thread. It also resets
	 * the static success flag so a later list load counts as a first load.
	 */
	protected void onDestroy(){
		Util.DevLog(getClass().getName() + " / onDestroy()");


		try{
			if(numberSearchCursor != null)
			{
				numberSearchCursor.close();	
			}

			
			if (phonesCursor != null) {
				phonesCursor.close();
			}
			
			if (numberSearchList != null) {
				numberSearchList.clear();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		phoneAdt.stopRequestProcessing();
		
		
		PhoneListsize =0;
		PhoneLogSuccess =false;
	}

	/**
	 * Returns "" for null or empty input. Otherwise the number is formatted in the shared buffer
	 * with the locale's format type and returned as a new String.
	 */
	private String formatPhoneNumber(String number){
		String s = "";
		if(TextUtils.isEmpty(number)) {
			return s;
		}else{
			if (sFormattingType  == FORMATTING_TYPE_INVALID) {
				sFormattingType =
					PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
			}
			sEditable.clear();
			sEditable.append(number);
			PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
			return sEditable.toString();
		}
	}

	/**
	 * The keypad_sip button vibrates for 20 ms when the "touch" preference is on, then slides the
	 * pad away and saves the digits. check_haptic returns true, so both sound branches vibrate the
	 * same way.
	 */
	@Override
	public void onClick(View v) { 
		switch (v.getId()) 
		{
		case R.id.keypad_sip:
			SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
				if (!check_sound()) {
					if (pref.getBoolean("touch", true)) {
						Vibrator vibe = (Vibrator) mContext.getSystemService( Context.VIBRATOR_SERVICE ) ;
						vibe.vibrate( 20 );
					}
				} else {
					if(check_haptic()){
						if (pref.getBoolean("touch", true)) {  
							Vibrator vibe = (Vibrator) mContext.getSystemService( Context.VIBRATOR_SERVICE ) ;
							vibe.vibrate( 20 );  
						}  
					}
				}

				startKeypadOffAnimation(v);
				parent.setKeyPad(false);
				PhoneMain_Activity.KeyPadOn = false;

			saveDigits = mDigits.getText().toString();
			break;
		}
	} 

	/**
	 * Only records the current digits; the activity decides what the back press does.
	 */
	public void onBackPressed() {
		Util.DevLog("PhoneMain_Activity.java / onBackPressed()");

		saveDigits = mDigits.getText().toString();

	}

	private void exitdialog() {

	}



	/**
	 * A CALL key held at least the system long-press timeout starts voice command. The key counts
	 * as handled either way, and BACK is passed to exitdialog and reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitdialog();
			break;
		case KeyEvent.KEYCODE_CALL: { 
			long callPressDiff = SystemClock.uptimeMillis() - event.getDownTime();
			if (callPressDiff >= ViewConfiguration.getLongPressTimeout()) {
				Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Util.Exception(e, getClass().getName());
				}
			}
			handled = true;
			break;
		}
		}
		return handled;
	}

	/**
	 * CALL key release: on CDMA it always dials. Otherwise, in add-call mode with no digits the
	 * activity finishes, and in any other case the digits are dialed.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL: {
			if (phoneIsCdma()) {
				placeCall();
				return true;
			} else {
				if (mIsAddCallMode && TextUtils.isEmpty(mDigits.getText().toString())) {
					mContext.finish();
				} else {

					placeCall();
				}
				return true;
			}
		}
		}
		return false;
	}

	/**
	 * Gives feedback for one pad key and types it into mDigits. It vibrates when "touch" is on,
	 * and plays a DTMF tone when "sound" is on and the ringer is normal.
	 */
	private void keyPressed(int keyCode) { 
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		boolean nosound = false;
		AudioManager clsAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		switch( clsAudioManager.getRingerMode() ){
		case AudioManager.RINGER_MODE_SILENT: 
			nosound = true;
			break;
		case AudioManager.RINGER_MODE_VIBRATE: 
			nosound = true;
			break;
		}
		if (pref.getBoolean("touch", true)) {
			vibrate();  
		}
		// The key index doubles as a ToneGenerator tone, so digits 0..9 play TONE_DTMF_0..9.
		if (nosound == false && pref.getBoolean("sound", false) && keyCode <= 60){
			playTone(keyCode);  
		}

		// The event's code is the pad index plus 7, so 0..9 line up with KEYCODE_0..KEYCODE_9
		// (7..16), 10 with KEYCODE_STAR (17) and 11 with KEYCODE_POUND (18).
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode+7);
		mDigits.onKeyDown(keyCode, event);
	}

	@Override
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
	 * Opens an SMS to the digits, with the visible area prefix in front (prefix P and digits
	 * 1234567 give "P1234567"). International numbers go through Util.internationalSms.
	 */
	void placeMessaging() {

		String number = mDigits.getText().toString();
        if(locNumber != 0){  
    		if (tv_local_number.getVisibility() == View.VISIBLE) {
    			number = tv_local_number.getText().toString()+mDigits.getText().toString();
    		}
		}
        
		if (Util.isInternationalCall(number)) {
			Util.internationalSms(mContext, number, "");
		}else{
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", number, null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sms_body", "");

			mContext.startActivity(intent);

		}


		isT9Search = true;
	}


	/**
	 * Any tap enables add-person, and every index from 0 to 11 is typed through keyPressed.
	 */
	private void dialClick(int dial){
		LogTrace.I(" DIAL CLICK "+dial);
		if(!addressadd.isEnabled()){
			addressadd.setEnabled(true);
		}
		switch(dial){
		case 0:
		case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
			keyPressed(dial);
			break;
		case 10:
			keyPressed(dial);
			break;
		case 11:
			keyPressed(dial); 
			break;
		}
	}


	/**
	 * Long press on a digit appends it to SearchText and dials the short-dial slot, as long as the
	 * result has at most three characters. For example, with SearchText "12" a long press on 3
	 * looks up slot "123", while one more digit would show a toast and clear the input.
	 */
	private void dialLongClick(int dial){

		addressadd.setEnabled(false);
		switch(dial){
		case 0: 
			// Long press on 0 does nothing on an empty field; otherwise it falls through to the
			// digit case.
			if (mDigits.getText().length() < 1) break; 
		case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:

			SearchText += dial;

			if(SearchText.length()<=3) shortCall(SearchText);

			else
			{
				Toast.makeText(mContext, R.string.not_support_shortdial, Toast.LENGTH_SHORT).show();
				SearchText = "";
				mDigits.setText("");
			}

			break;
		case 10:

			// Toggles between vibrate and normal ringer modes. Leaving vibrate plays a sound at
			// ring volume, and entering it vibrates for one second.
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.viberatormode_clear), Toast.LENGTH_SHORT).show();
				MediaPlayer mp = MediaPlayer.create(mContext, R.raw.sound);
				mp.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager.getStreamVolume(AudioManager.STREAM_RING));
				mp.start();
			}
			else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.viberatormode_start), Toast.LENGTH_SHORT).show();

				if (!check_sound()) {
					Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(1000);
				}
				else{
					if(check_haptic()){
						Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
						vibe.vibrate(1000);
					}
				}
			}
			break;

		case 11:
			break;
		}
	}



	/**
	 * Gives press feedback on ACTION_DOWN. The delete button removes one character per press, and
	 * pressing dial with no digits slides the pad away. It returns false, so click and long-click
	 * listeners still fire.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (!isDialKeyPress)
			{
				isDialKeyPress = true;
				boolean issound = soundResult();


				switch(v.getId()){

				case R.id.dialButton:
					if (mDigits.length() != 0)
					{
						if (issound) {
							playTone(10);
						}					
					} else
					{
						if (issound) {
							playTone(10);
						}
						startKeypadOffAnimation(v);
						PhoneMain_Activity.KeyPadOn = false;
						parent.setKeyPad(false);
					}
					break;
				case R.id.messageButton:

					if (issound) {
						playTone(10);
					}
					break;
				case R.id.deleteButton:
					keyPresseddelete(KeyEvent.KEYCODE_DEL);
					if (issound) {
						playTone(15);
					}
					if (mDigits.getText().length() == 0) {
						addressadd.setEnabled(false);
					}
					break; 
				case R.id.digits:
					if (mDigits.length() != 0)
					{
						mDigits.setCursorVisible(true);
					}
					if (issound) {
						playTone(10);
					}
					break; 

				}
			}

		}else if (event.getAction() == MotionEvent.ACTION_MOVE){
			isDialKeyPress = false;
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			isDialKeyPress = false;
		}
		return false;
	}
	
	/**
	 * Returns true only when the ringer is normal and the "sound" preference is on. As a side
	 * effect it vibrates for 20 ms when "touch" is on.
	 */
	private boolean soundResult() {
		boolean issound = false;
			SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		if (!check_sound()) {
			if (pref.getBoolean("touch", true)) {
				Vibrator vibe = (Vibrator) mContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(20);
			}

			if (pref.getBoolean("sound", false)) {
				issound = true;
			}
		} else {
			if (check_haptic()) {
				if (pref.getBoolean("touch", true)) {
					Vibrator vibe = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(20);
				}
			}
		}
		return issound;
	}

	/**
	 * Sends a DEL key event to mDigits, which removes one character before the cursor and does
	 * nothing on an empty field.
	 */
	private void keyPresseddelete(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mDigits.onKeyDown(keyCode, event);
	}

	/**
	 * Accepts slots of 1..4 characters. It reads the stored number from column 2 of the first
	 * matching row and dials it only when it has at least three non-blank characters. A missing
	 * slot shows a toast unless the slot is "00". Afterwards it always resets the input and shows
	 * the call log again.
	 */
	private void shortCall(String no) {

		LogTrace.I(" ShortCall NO : "+no);
		if(no.length() > 0 && no.length() <=4) {

			DBManager dbManager = new DBManager(mContext);
			Cursor shortDialCursor = dbManager.selectShortDialDBKeypad(no);
				if(shortDialCursor.getCount() > 0 ){

				
					shortDialCursor.moveToPosition(0);
					String number = shortDialCursor.getString(2);
					if (number != null && number.trim().length() >= 3) {
					
					if (Util.isInternationalCall(number))
					{
						Util.internationalCall(mContext, number);
					}
					else
					{
						mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +number )));
					}


					SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);



					// The "maintain" preference defaults to true, which keeps the dialer open
					// after the call starts.
					if (!pref.getBoolean("maintain", true))
					{
						mContext.finish();
					} 
				}
				else {
					Toast.makeText(mContext, no+"번 단축 다이얼은 발신 가능한 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
				}
			}
			else if (!no.equals("00")) {
				Toast.makeText(mContext, no+"번에 저장된 단축 다이얼이 없습니다.", Toast.LENGTH_SHORT).show();
			}


			shortDialCursor.close();
			dbManager.closeDB();

			addressadd.setEnabled(false);
			keyPressed(4);
			SearchText = "";
			mDigits.setText("");

			chosungSearchWhereList.clear();
			phoneLogLL.setVisibility(View.VISIBLE);
			addressBookLL.setVisibility(View.GONE);

			isT9Search = true;
		}

	}

	/**
	 * Dials the local prefix (when visible) followed by the digits. '#' is encoded as %23 because
	 * in a tel: URI it would otherwise start a fragment, so "*123#" becomes "tel:*123%23".
	 * International numbers go through Util.internationalCall.
	 */
	void placeCall() {

		StringBuffer tempNumber = new StringBuffer();
        
		if (locNumber != 0) {
			if (tv_local_number.getVisibility() == View.VISIBLE) {
				tempNumber.append(Define.LOCAL_NUMS[locNumber]);
			}
		}
		tempNumber.append(mDigits.getText().toString());
		String number = tempNumber.toString();
		
		

		if (Util.isInternationalCall(number)) {
			Util.internationalCall(mContext, number);
		} else {
		      number = number.replace("#", "%23");
		      mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));

			if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) {
				mContext.finish();
			}

		}
		calling = true;
		isT9Search = true;
	}

	/**
	 * Plays the tone for 150 ms, or only logs when onResume's background thread has not yet built
	 * the generator.
	 */
	void playTone(int tone) {

		synchronized (mToneGeneratorLock){
			if (mToneGenerator == null) {
				Log.w(TAG, "playTone: mToneGenerator == null, tone: " + tone);
			}else{
				Util.DevLog("playTone " + tone);
				mToneGenerator.startTone(tone, 150); 
			} 
		}


	}

	/**
	 * The Vibrator service is looked up once and cached.
	 */
	private void vibrate() {
		if (mVibrator == null) {
			mVibrator = (Vibrator) (mContext.getSystemService( Context.VIBRATOR_SERVICE ));
		}
		mVibrator.vibrate(20);
	}

	/**
	 * Keeps the caret in mDigits whenever the window regains focus.
	 */
	public void onWindowFocusChanged(boolean windowFocused) {
		if(windowFocused){
			mDigits.setCursorVisible(true);
			mDigits.requestFocus();  
		}
	}

	/**
	 * Uses the hidden ITelephony binder. It returns false when the "phone" service is missing or
	 * the remote call fails.
	 */
	private boolean phoneIsCdma() {
		boolean isCdma = false;
		try {
			ITelephony phone = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
			if (phone != null) {
				isCdma = phone.getActivePhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
			}
		} catch (RemoteException e) {
			Log.w(TAG, "phone.getActivePhoneType() failed", e);
		}
		return isCdma;
	}

	/**
	 * True while a call is in progress; without READ_PHONE_STATE it gives false.
	 */
	private boolean phoneIsOffhook() {
		boolean phoneOffhook = false;
		try {
			phoneOffhook = ((TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE)).isInCall();
		} catch (SecurityException e) {
			Log.w(TAG, "TelecomManager.isInCall() failed", e);
		}
		return phoneOffhook;
	}

	private void updateDialAndDeleteButtonStateEnabledAttr() {
		final boolean notEmpty = mDigits.length() != 0;
		if (phoneIsCdma() && phoneIsOffhook()) {
			if (mDialButton != null) {
				mDialButton.setEnabled(true);
			}

		} else {
			if (mDialButton != null) {
				mDialButton.setEnabled(notEmpty);
			}
		}

		mDelete.setEnabled(notEmpty);
	}

	/**
	 * True shows the in-call chooser in place of the digits, dial pad and button row, creating its
	 * adapter on first use; false reverses this.
	 */
	private void showDialpadChooser(boolean enabled) {
		if (enabled) {
			mDigits.setVisibility(View.GONE);
			if (mDialpad != null) mDialpad.setVisibility(View.GONE);

			mVoicemailDialAndDeleteRow.setVisibility(View.GONE);
			mDialpadChooser.setVisibility(View.VISIBLE);



			if (mDialpadChooserAdapter == null) {
				mDialpadChooserAdapter = new DialpadChooserAdapter(mContext);
				mDialpadChooser.setAdapter(mDialpadChooserAdapter);
			}
		} else {
			mDigits.setVisibility(View.VISIBLE);
			if (mDialpad != null) mDialpad.setVisibility(View.VISIBLE);
			
			mVoicemailDialAndDeleteRow.setVisibility(View.VISIBLE);
			mDialpadChooser.setVisibility(View.GONE);

		}
	}

	private boolean dialpadChooserVisible() {
		return mDialpadChooser.getVisibility() == View.VISIBLE;
	}


	/**
	 * Handles the three chooser rows by their fixed ids. The first two go to the in-call screen,
	 * with or without its dial pad, and the third returns to the normal dial pad.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		DialpadChooserAdapter.ChoiceItem item =
			(DialpadChooserAdapter.ChoiceItem) parent.getItemAtPosition(position);
		final int itemId = item.id;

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
		}
	}

	/**
	 * The activity finishes even when showInCallScreen throws SecurityException.
	 */
	private void returnToInCallScreen(boolean showDialpad) {
		try {
			((TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE)).showInCallScreen(showDialpad);
		} catch (SecurityException e) {
			Log.w(TAG, "TelecomManager.showInCallScreen() failed", e);
		}


		mContext.finish();
	}

	protected void maybeAddNumberFormatting() {
		mDigits.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	}


	/**
	 * Item ids are 0 (Menu.NONE) for arrange, 1 for delete and 2 for call time. Delete is offered
	 * only when the call log has rows.
	 */
	public Menu onPrepareOptionsMenu (Menu menu) {
		Util.DevLog("onCreateOptionsMenu()");

		mContext.getResources();
		menu.clear();

		if(callLogList != null && callLogList.size() > 0){
			MenuItem item1 = menu.add(Menu.NONE, Menu.NONE, 0, mContext.getResources().getString(R.string.arrange));
			item1.setIcon(this.rFactory.getDrawable("option_button_align"));
			MenuItem item2 = menu.add(Menu.NONE, 1, 0, mContext.getResources().getString(R.string.is_delete));
			item2.setIcon(this.rFactory.getDrawable("option_button_del"));
			MenuItem item3 = menu.add(Menu.NONE, 2, 0, mContext.getResources().getString(R.string.calling_time));
			item3.setIcon(this.rFactory.getDrawable("option_button_talktime"));
		}else{
			MenuItem item1 = menu.add(Menu.NONE, Menu.NONE, 0, mContext.getResources().getString(R.string.arrange));
			item1.setIcon(this.rFactory.getDrawable("option_button_align"));
			MenuItem item3 = menu.add(Menu.NONE, 2, 0, mContext.getResources().getString(R.string.calling_time));
			item3.setIcon(this.rFactory.getDrawable("option_button_talktime"));
		}
		return menu;
	}

	/**
	 * The inflater factory gives the system's icon menu items an opaque yellow background, set in
	 * a posted runnable after the view is created. Other views return null, so normal inflation
	 * handles them.
	 */
	protected void SetMenuBG () {

		LayoutInflater.Factory factory = new LayoutInflater.Factory() {   
			@Override      
			public View onCreateView(String name, final Context context, AttributeSet attrs) {          
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")){
					try { 
						LayoutInflater f =  mContext.getLayoutInflater();  
						final View view = f.createView(name, null, null);                  
						final View v = view;
						new Handler().post(new Runnable() {                          
							public void run() { 

								v.setBackgroundColor(Color.argb(255, 255, 255, 0));     
							}                      
						});                  
						return view;       

					}catch (InflateException e){      

					}catch (ClassNotFoundException e){              
						e.printStackTrace();      
					}         
				}          
				return null;
			}  
		}; 

		mContext.getLayoutInflater().setFactory(factory); 

	}



	/**
	 * Arrange opens DIALOG_LIST, delete opens PhoneDelete_Activity and call time opens
	 * PhoneCallTimeActivity. Failures while starting an activity are swallowed.
	 */
	public MenuItem onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case Menu.NONE:
			mContext.showDialog(DIALOG_LIST);
			break;
		case 1:
			try{
				Intent i = new Intent(mContext, PhoneDelete_Activity.class);
				i.putExtra("prevScene", 0);
				mContext.startActivity(i); 
				nameList.clear();
			}catch(Exception e)
			{}

			break; 
		case 2:
			try{
                Intent i = new Intent(mContext, PhoneCallTimeActivity.class);
				mContext.startActivity(i);
			}catch(Exception e)
			{}

			break;
		}
		return item;   
	}

	/**
	 * Builds the arrange dialog. Devices whose Build.MANUFACTURER is one of the two names tested
	 * get an equivalent dialog in the else branch. Items 0..3 select all, outgoing, incoming or
	 * missed calls, and in the CallLog scene the list reloads after 500 ms while the keypad closes
	 * at once. Other ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		if(!Build.MANUFACTURER.equals("PANTECH") && !Build.MANUFACTURER.equals("HTC")){
			switch (id) { 

			case DIALOG_LIST: {
				final String[] items = mContext.getResources().getStringArray(R.array.calls_log1);
				return new AlertDialog.Builder(mContext)
				.setTitle(mContext.getResources().getString(R.string.arrange))
				.setItems(items, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 

						// Any choice first leaves search mode on whichever call-log screen is
						// current.
						if (PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
							showCallLog();
						}else{
							PhoneMain_Activity.phoneCallLogNation.showCallLog();
						}
						switch (which) { 
						case 0: {
							// The reload runs after the dialog closes: the list state is reset,
							// the filter is stored in arrayType and showTypeList fetches the first
							// page.
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
										PhoneLogSuccess = false;
										PhoneListsize =0;
										nameList.clear();
										arrayType = PhoneCallLog.ArrayType.ListOfAllPhone;
										bScroll = false;
										showTypeList();
									} else {
										PhoneMain_Activity.phoneCallLogNation.setResume(0);
									}
								}
							}, 500);
							// In the CallLog scene the pad slides away only if it is up; the other
							// screen closes its own keypad.
							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();
							break; } 
						case 1: {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
									PhoneLogSuccess = false;
									PhoneListsize =0;
									nameList.clear();
									arrayType = PhoneCallLog.ArrayType.RecordOutgoingCalls;
									bScroll = false;
									showTypeList();
									}else{
										PhoneMain_Activity.phoneCallLogNation.setResume(1);
									}
								}
							}, 500);
							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();	
							break; }
						case 2: {

							mHandler.postDelayed(new Runnable() {
								public void run() {
									if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
									PhoneLogSuccess = false;
									PhoneListsize =0;
									nameList.clear();
									arrayType =PhoneCallLog.ArrayType.IncomingCallRecords;
									bScroll = false;
									showTypeList();
									}else{
										if(PhoneMain_Activity.phoneCallLogNation == null){
											PhoneMain_Activity.phoneCallLogNation = new PhoneCallLogNation();
										}
										PhoneMain_Activity.phoneCallLogNation.setResume(2);
									}
								}
							}, 500);
							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();	
							break; }   
						case 3: {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
									PhoneLogSuccess = false;
									PhoneListsize =0;
									nameList.clear();
									arrayType =PhoneCallLog.ArrayType.MissedCallHistory;
									bScroll = false;
									showTypeList();
									}else{
										PhoneMain_Activity.phoneCallLogNation.setResume(3);
									}
								}
							}, 500);

							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();	
							break; }    
						}



					} 
				})
				.create(); }


			}
		}
		else{
			switch (id) {
			case DIALOG_LIST: {
				final String[] items = mContext.getResources().getStringArray(R.array.calls_log1);
				return new AlertDialog.Builder(mContext)
				.setTitle(mContext.getResources().getString(R.string.arrange))
				.setItems(items, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 

						if (PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
							showCallLog();
						}else{
							PhoneMain_Activity.phoneCallLogNation.showCallLog();
						}
						
						switch (which) { 
						case 0: 

							mHandler.postDelayed(new Runnable() {
								public void run() {
									if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
									PhoneLogSuccess = false;
									PhoneListsize =0;
									nameList.clear();
									arrayType = PhoneCallLog.ArrayType.ListOfAllPhone;
									bScroll = false;
									showTypeList();
									}else{
										PhoneMain_Activity.phoneCallLogNation.setResume(0);
									}
								}
							}, 500);
							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();	
							break; 
						case 1:  
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
									PhoneLogSuccess = false;
									PhoneListsize =0;
									nameList.clear();
									arrayType = PhoneCallLog.ArrayType.RecordOutgoingCalls;
									bScroll = false;
									showTypeList();
									}else{
										PhoneMain_Activity.phoneCallLogNation.setResume(1);
									}
								}
							}, 500);
							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();
							break; 
						case 2:  
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
									PhoneLogSuccess = false;
									PhoneListsize =0;
									nameList.clear();
									arrayType =PhoneCallLog.ArrayType.IncomingCallRecords;
									bScroll = false;
									showTypeList();
									}else{
										PhoneMain_Activity.phoneCallLogNation.setResume(2);
									}
								}
							}, 500);
							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();	
							break;   
						case 3:  
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog){
									PhoneLogSuccess = false;
									PhoneListsize =0;
									nameList.clear();
									arrayType =PhoneCallLog.ArrayType.MissedCallHistory;
									bScroll = false;
									showTypeList();
									}else{
										PhoneMain_Activity.phoneCallLogNation.setResume(3);
									}
								}
							}, 500);
							if(PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog) {
								if (PhoneMain_Activity.KeyPadOn) {
									startKeypadOffAnimation(null);
									PhoneMain_Activity.KeyPadOn = false;
									parent.setKeyPad(false);
								}
							} else
								PhoneMain_Activity.phoneCallLogNation.closeKeypad();	
							break;   
						} 
					}
				})
				.create(); }
			}		 
			
		}
		return null;
	}


	/**
	 * For example, with prefix P visible, "12-34" gives typedSearchText "1234" and SearchText
	 * "P1234". Any pending timer is cancelled first. Non-empty text swaps the call log for the
	 * search panel and starts numberSearch on a new thread.
	 */
	private void onKeySearch(String key){		
		typedSearchText = key.replace("-", "");
		if (locNumber != 0) {
			if (tv_local_number.getVisibility() == View.VISIBLE) {
				key = tv_local_number.getText().toString()+key;
			}
		}
		
		try {
			if (keytextTimer != null) {
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask = null;
			}

			SearchText = key.replace("-", "");

			if (SearchText.length() > 0) {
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
	 * A long click on delete clears all digits and returns to the call log; other views are not
	 * handled.
	 */
	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {

		case R.id.deleteButton:
			showCallLog(); 
			return true;
		}
		return false;
	}

	/**
	 * Leaves search mode: it clears SearchText and the clauses, shows the call-log panel, empties
	 * mDigits and disables add-person.
	 */
	private void showCallLog() {
		keyPresseddelete(KeyEvent.KEYCODE_DEL);
		SearchText = "";
		chosungSearchWhereList.clear();
		phoneLogLL.setVisibility(View.VISIBLE);
		addressBookLL.setVisibility(View.GONE);
		mDigits.getText().clear();
		mDelete.setPressed(false);
		addressadd.setEnabled(false);

	}

	/**
	 * Accepts only characters with codes 48..58 and 45 ('-'), and sets isTextNumSearch to match
	 * the result. For example "010-12" gives true, while "kim" and "" give false.
	 */
	private boolean CheckNumber(String str) {
		if (!str.equals("")) {

			for (int i=0; i<str.length(); i++) {

				char check = str.charAt(i);

				if (!((check >= 48 && check <= 58) || (check == 45))) {
					isTextNumSearch = false;
					return false;
				}
			}
			isTextNumSearch = true;
			return true;

		} else {
			isTextNumSearch = false;
			return false;
		}

	}

	/**
	 * True when the ringer is silent or on vibrate.
	 */
	private boolean check_sound() {
		boolean nosound = false;
		AudioManager clsAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		switch( clsAudioManager.getRingerMode() ){
		case AudioManager.RINGER_MODE_SILENT: 
			nosound = true;
			break;
		case AudioManager.RINGER_MODE_VIBRATE: 
			nosound = true;
			break;
		}
		return nosound;
	}

	private boolean check_haptic() {
		return true;
	}

	/**
	 * Switches bScroll off once the last row is fully visible and back on, also clearing
	 * init_calllist, as soon as it is not. For example, 30 rows with 10 visible from row 20 switch
	 * it off.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int Count = totalItemCount - visibleItemCount;
		if (bScroll && firstVisibleItem >= Count && totalItemCount != 0 && !mLockListView && !init_calllist
				&& mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("grouping", false)) {
		}
		if (totalItemCount == firstVisibleItem + visibleItemCount && bScroll) {
			bScroll = false;
		} else if (totalItemCount != firstVisibleItem + visibleItemCount) {
			bScroll = true;
			init_calllist = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Asks PhoneCallLogAsync for the next page of 20 rows; the reply arrives as an "AddList"
	 * bundle.
	 */
	public void addItem() {
		mLockListView = true;
		offsetLimit += 20;
		new PhoneCallLogAsync(mContext,group,false,offsetLimit,mHandler).execute();
	}

	/**
	 * "AddList" appends to the existing list and notifies the adapter. Any other type builds a new
	 * PhoneAdapter over callLogList, which also schedules its photo thread.
	 */
	private void setContactListPics(Context mContext,String type, List<CallLogProjectionData> callLogListPic){
		if (type.equals("AddList")) {
			callLogList.addAll(callLogListPic);
			
			phoneAdt.notifyDataSetChanged();
		}else{
		
			phoneAdt = new PhoneAdapter(mContext,callLogList);
			mListView.setAdapter(phoneAdt);
		}
		
	}

	/**
	 * Reloads the list from offset 0 with the current arrayType; the reply arrives as "Success".
	 */
	public void showTypeList(){
		init_calllist = true;
		offsetLimit = 0;
		Log.e("KeypadTrace   calllist start ", "call list start ");
		new PhoneCallLogAsync(mContext,group,false,offsetLimit,mHandler).execute();
	}

	/**
	 * Switches to dial-pad input. It clears the text and the text-search flags, gives touch
	 * feedback, and slides the pad in unless an animation is already running.
	 */
	private void showDialpad() {

		isTextSearch = false;
		isTextNumSearch = false;
		PhoneMain_Activity.KeyPadTypeText = false;
		

		mDigits.setText("");
		mDigits.requestFocus();


		if (!check_sound()) {
			if (pref.getBoolean("touch", true)) {
				Vibrator vibe = (Vibrator) mContext.getSystemService( Context.VIBRATOR_SERVICE ) ;
				vibe.vibrate( 20 );
			}
		} else {
			if(check_haptic()){
				if (pref.getBoolean("touch", true)) {  
					Vibrator vibe = (Vibrator) mContext.getSystemService( Context.VIBRATOR_SERVICE ) ;
					vibe.vibrate( 20 );  
				}  
			}
		} 
		if (!mAnimationStarted) {
    		mAnimationStarted = true;
			m_Keypad.startAnimation(m_aniKeypadOn);
		}
		
	        
		CallLogKeypadChange = false;
		parent.setKeyPad(true);
		PhoneMain_Activity.KeyPadOn = true;
		if (saveDigits == null) {
			saveDigits = "";
		}

		
		keyDial_Top.setVisibility(View.VISIBLE);
		changeKeypadText.setVisibility(View.VISIBLE);
		changeKeypadDial.setVisibility(View.GONE);
		dialPad.setVisibility(View.VISIBLE);
		keyDial_Bottom.setVisibility(View.VISIBLE);


	}

	/**
	 * Switches to text input: it swaps the header buttons, hides the pad, opens the soft keyboard
	 * on mDigits and starts a KeyboardHideChecker to notice when the keyboard is dismissed.
	 */
	private void showNativeKeyboard() {
		PhoneMain_Activity.KeyPadOn = true;
		parent.setKeyPad(true);
		CallLogKeypadChange = false;
		PhoneMain_Activity.KeyPadTypeText = true;
		changeKeypadText.setVisibility(View.GONE);
		keyDial_Bottom.setVisibility(View.GONE);
		dialPad.setVisibility(View.GONE);
		showKeypad.setVisibility(View.GONE);
		changeKeypadDial.setVisibility(View.VISIBLE);
		keyDial_Top.setVisibility(View.VISIBLE);
		isTextSearch = true;
		isTextNumSearch = false;

		mDigits.setText("");
		mDigits.requestFocus();
		mDigits.setInputType(InputType.TYPE_CLASS_TEXT);


		InputMethodManager imm = (InputMethodManager)mContext.
		getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mDigits,InputMethodManager.SHOW_FORCED); 
		
		checker = new KeyboardHideChecker(mDigits);
		checker.start();
	}

	/**
	 * Stops the checker before hiding the keyboard, so closing it here does not also send
	 * NATIVE_KEYBOARD_HID. It then returns mDigits to TYPE_NULL.
	 */
	private void hideNativeKeyboard() {
		PhoneMain_Activity.KeyPadOn = false;
		parent.setKeyPad(false);
		if (checker != null && checker.isAlive()) {
			checker.stopChecker();
		}
		
		InputMethodManager imm = (InputMethodManager)mContext.
		getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(mDigits.getApplicationWindowToken(), 0);
   
		showKeypad.setVisibility(View.VISIBLE);
		showKeypad.setEnabled(true);
		mDigits.setInputType(InputType.TYPE_NULL);
		

	}

	/**
	 * A non-zero locNumber shows Define.LOCAL_NUMS[locNumber] as the prefix; 0 hides it.
	 */
	private void setLocalNumber()
	{
		locNumber = pref.getInt("locNumber",0);
		if(locNumber != 0){
			tv_local_number.setVisibility(View.VISIBLE);
			tv_local_number.setText(Define.LOCAL_NUMS[locNumber]);
		}else{
			tv_local_number.setVisibility(View.GONE);
		}
	}
	/**
	 * View holder for a search row. It looks up each child once per inflated view and applies
	 * theme drawables and colors.
	 */
	private class SearchViewWrapper {
		QuickContactBadge qcBadge = null;
		ImageView callView = null; 
		TextView nameView = null, numberView = null;
		LinearLayout row_contact_search;
		
		private SearchViewWrapper(View base) {
			if (this.row_contact_search == null) {
				this.row_contact_search = (LinearLayout) base.findViewById(R.id.row_contact_search);
			
			this.row_contact_search.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
			}
			if (this.qcBadge == null) {
				this.qcBadge = (QuickContactBadge) base.findViewById(R.id.phone_image);
				this.qcBadge.setImageDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
			}
			if (this.callView == null) {
				this.callView = (ImageView) base.findViewById(R.id.call_icon);
				this.callView.setBackgroundDrawable(rFactory.getDrawable("icon_dialer_list_call"));
			}
			if (this.nameView == null) {
				this.nameView = (TextView) base.findViewById(R.id.contact_name);
				this.nameView.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			}
			if (this.numberView == null) {
				this.numberView = (TextView) base.findViewById(R.id.contact_number);
				this.numberView.setTextColor(rFactory.getResourceColor("list_text_small_color"));
			}
		}

	}

	/**
	 * Adapter for the search panel. It shows either name-search results (textSearchList) or
	 * number-search results (searchAddrList or the raw cursor), chosen on each call from the outer
	 * isTextSearch and isTextNumSearch flags.
	 */
	private class AddressAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater vi;
		private SearchViewWrapper wrapper;
		private SharedPreferences pref;

		QuickContactBadge qcBadge = null;
		LinearLayout row_contact = null;
		ImageView callView = null; 
		TextView nameView = null, numberView = null, dateView = null;
		ImageView iconView = null;
		/**
		 * This adapter's own copy, filled by changeTextSearcgData; the outer field of the same
		 * name is the one the timer task replaces.
		 */
		private ArrayList<ChoSungSearchData> textSearchList = null;
		private List<ContactData> searchAddrList = null;
		private long id;
		private String name;
		private String number;
		private String lookup;
		private String photo;
		private int prevCount = -1;
		public AddressAdapter(Context c ) {

			mContext = c;
			pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
			vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			textSearchList = new ArrayList<ChoSungSearchData>();
			searchAddrList = new ArrayList<ContactData>();
		}

	    /**
	     * Copies the data into this adapter's list, so later replacement of the outer list does
	     * not change rows already shown. Null leaves the list empty.
	     */
	    public void changeTextSearcgData(ArrayList<ChoSungSearchData> data) {
	    	textSearchList.clear();
	
	        if (data != null) {
	        	textSearchList.addAll(data);
	        }
	        notifyDataSetChanged();
	    }
	    
	    public void changeNumberSearcgData(List<ContactData> data) {
	    	searchAddrList.clear();
	
	        if (data != null) {
	        	searchAddrList.addAll(data);
	        }
	        notifyDataSetChanged();
	    }


		/**
		 * Returns the row count for the current mode, or 0 when the backing list or cursor is
		 * null.
		 */
		public int getCount() {
			if (isTextSearch && !isTextNumSearch) {
				if (textSearchList == null)
				{
					LogTrace.I(" textSearchList == null   ");
					return 0;
				} else {
					if (prevCount == -1) {
						prevCount = textSearchList.size();
					} else if (prevCount != textSearchList.size()){
						prevCount = textSearchList.size();
					}
					return textSearchList.size();
				}
			} else if (search_group()) {
				return searchAddrList != null ? searchAddrList.size() : 0;
			} else {
				return numberSearchCursor != null ? numberSearchCursor.getCount() : 0;
			}
		}

		public Object getItem(int position) {

			return null;

		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Fills a row from the current result source. The name and number are highlighted in
		 * orange, and the call icon dials that row's number.
		 */
		public View getView(int position, View convertView, ViewGroup arg2) {

			View v = convertView;
			if (v == null ) {
				v = vi.inflate(R.layout.row_contact_search, null);
				wrapper = new SearchViewWrapper(v);
				v.setTag(wrapper);
			}else{
				wrapper = (SearchViewWrapper)v.getTag();
			}
			this.qcBadge = wrapper.qcBadge;
			this.callView = wrapper.callView;
			this.nameView = wrapper.nameView;
			this.numberView = wrapper.numberView;
			ContactData items = null;
			if (isTextSearch && !isTextNumSearch) {

				if (textSearchList.size() <= 0) 
				{
					return v;
				}
				try {
					items =	(ContactData) textSearchList.get(position);
					id = items.getId();
					name = items.getName();
					number = items.getNumber();
					lookup = items.getLookUp();
					photo = items.getPhoto();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else{

				try {
					if (search_group()) {
						items =	searchAddrList.get(position);
				    	id = items.getId();
						name = items.getName();
						number = items.getNumber();
						lookup = items.getLookUp();
						photo = items.getPhoto();
					} 
			    	else {
						numberSearchCursor.moveToPosition(position);
						id = numberSearchCursor.getLong(numberSearchCursor.getColumnIndex(Phone.CONTACT_ID));
						name = numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.DISPLAY_NAME));
						number = numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.NUMBER));
						lookup = numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.LOOKUP_KEY));
						photo = numberSearchCursor.getString(numberSearchCursor.getColumnIndex(Phone.PHOTO_ID));
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			// An empty photo id shows the default thumbnail; otherwise the id is parsed as a long
			// and loaded asynchronously.
			if (TextUtils.isEmpty(photo)) {
				LogTrace.E(" ????????????????????????????????????");
				qcBadge.setImageDrawable( rFactory.getDrawable("dialer_list_thumbnail"));
			} else {
				ContactPhotoManager.getInstance(mContext.getApplicationContext()).loadThumbnail(qcBadge, Long.valueOf(photo).longValue(), false);
			}

			// Rows without a number get an empty quick-contact target.
			if (!number.equals("번호 정보 없음")) {
				qcBadge.assignContactFromPhone(number, true);
			} else {
				qcBadge.assignContactFromPhone("", true);
				qcBadge.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
			}

			if (isTextSearch && !isTextNumSearch) {
				numberView.setText(number);
				SpannableStringBuilder sps1 = new SpannableStringBuilder(name);
				int startPos;
				// A single-character query highlights from getSearchPos()-1; longer ones from
				// getStartPos()-1. The span always ends at getSearchPos().
				if (SearchText.length() == 1) {
					startPos = items.getSearchPos() - 1;
				} else {
					startPos = items.getStartPos() - 1;
				}
				// The flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
				sps1.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 165, 0)), startPos, items.getSearchPos(), 33);
				nameView.setText(sps1);
			} else {
				boolean listNullCheck = false;
				if (search_group()) {
					if (searchAddrList != null) {
						listNullCheck = true;
					}
				} else if (numberSearchCursor != null) {
					listNullCheck = true;
				}
				if (listNullCheck) {
					// highlight the part of the name whose initial consonants match the typed digits
					String numberChange = Util.numberChangeChosung(SearchText);
					// The name is highlighted only when its initials string contains the converted
					// digits; the span starts at that index and is as long as SearchText.
					String nameChange = Util.nameChangeChosung(name);
					Log.e("", "name = " + name + " ,  SearchText = " + SearchText);
					Log.e("", "nameChange = " + nameChange + " ,  numberChange = " + numberChange);
					if (nameChange.contains(numberChange)) {
						Log.e("", "nameChange.indexOf(numberChange) = " + nameChange.indexOf(numberChange)
								+ ", SearchText.length = " + SearchText.length());
						SpannableStringBuilder sps1 = new SpannableStringBuilder(name);
						sps1.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 165, 0)),
								nameChange.indexOf(numberChange),
								nameChange.indexOf(numberChange) + SearchText.length(), 33);
						nameView.setText(sps1);
					} else {
						nameView.setText(name);
					}

					// Dashes are removed before highlighting. For example "010-1234-5678" becomes
					// "01012345678", and a search word "1234" highlights characters 3..7.
					char[] chr = number.toCharArray();
					number = "";
					for (int i = 0; i < chr.length; i++) {
						if (chr[i] != '-') {
							number = number + chr[i];
						}
					}
					SpannableStringBuilder sps = new SpannableStringBuilder(number);
					String tempNumber = SearchText;
					StringBuffer searchWord = new StringBuffer();
					if (locNumber != 0) {
						searchWord.append(Define.LOCAL_NUMS[locNumber]);
						searchWord.append(tempNumber.toString().replace("-", ""));
					} else {
						searchWord.append(tempNumber.toString().replace("-", ""));
					}
					if (number.indexOf(searchWord.toString()) >= 0) {
						sps.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 165, 0)),
								number.indexOf(searchWord.toString()),
								number.indexOf(searchWord.toString()) + searchWord.toString().length(), 33);
					}
					numberView.setText(sps);
				}
			}

			// Copied into a local so the click listener keeps this row's number after the adapter
			// fields move on to another row.
			String callNumber = number;
			callView.setOnClickListener(new View.OnClickListener() 
			{			
				public void onClick(View arg0) {	
						startKeypadOffAnimation(arg0);
					selectedCallButton = callView;

					if (Util.isInternationalCall(callNumber)) {
						Util.internationalCall(mContext, callNumber);
						if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) 
						{
							((Activity)mContext).finish();
						}else{
							calling = true;
						}
					}else {
						// '#' is sent as %23, because in a tel: URI it would start a fragment.
						if (callNumber.indexOf("#") == -1) {
							calling = true;
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
						}
						else
						{
							calling = true;
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber.replace("#", "%23"))));
						}

						if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) 
						{
							((Activity)mContext).finish();
						}
					}

					isT9Search = true;
				}
			});
			// The key is the row's own view id, which the listView_ab item click listener uses to
			// read the contact id back.
			v.setTag(v.getId(), Long.valueOf(id));
			return v;
		}
	}


	/**
	 * Fixed three-row list shown while a call is active. Each row carries one of the
	 * DIALPAD_CHOICE ids that onItemClick switches on.
	 */
	private static class DialpadChooserAdapter extends BaseAdapter {
		static final int DIALPAD_CHOICE_USE_DTMF_DIALPAD = 101;
		static final int DIALPAD_CHOICE_RETURN_TO_CALL = 102;
		static final int DIALPAD_CHOICE_ADD_NEW_CALL = 103;
		private static final int NUM_ITEMS = 3;
		private ChoiceItem[] mChoiceItems = new ChoiceItem[NUM_ITEMS];
		private LayoutInflater mInflater;

		public DialpadChooserAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

			mChoiceItems[0] = new ChoiceItem(context.getString(R.string.dialer_useDtmfDialpad),
					BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dialer_fork_tt_keypad),
					DIALPAD_CHOICE_USE_DTMF_DIALPAD);
			mChoiceItems[1] = new ChoiceItem(context.getString(R.string.dialer_returnToInCallScreen),
					BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dialer_fork_current_call),
					DIALPAD_CHOICE_RETURN_TO_CALL);
			mChoiceItems[2] = new ChoiceItem(context.getString(R.string.dialer_addAnotherCall),
					BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dialer_fork_add_call),
					DIALPAD_CHOICE_ADD_NEW_CALL);
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Object getItem(int position) {
			return mChoiceItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dialpad_chooser_list_item, null);
			}

			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(mChoiceItems[position].text);

			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			icon.setImageBitmap(mChoiceItems[position].icon);

			return convertView;
		}

		/**
		 * One chooser row: label, icon bitmap and the choice id handled by onItemClick.
		 */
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
	}

	// polls the target view's screen position and tells the handler when the soft keyboard was hidden
	private class KeyboardHideChecker extends Thread {
		private boolean RUNNING = true;
		private boolean FIRST = true;
		int[] pos = new int[2];
		/**
		 * Since pos is a fresh array, this starts as 0; run overwrites it on every poll.
		 */
		private int baseValue = pos[1];
		private View target;

		public KeyboardHideChecker(View target) {
			this.target = target;
		}

		/**
		 * Polls every 300 ms. The first pass that finds the view below y=700 clears FIRST. On the
		 * next pass baseValue has just been set from pos[1], so the ±30 test holds,
		 * NATIVE_KEYBOARD_HID is sent once and the loop ends.
		 */
		@Override
		public void run() {
			while (RUNNING) {
				target.getLocationOnScreen(pos);
				baseValue = pos[1];
				if (FIRST) {
					if (baseValue > 700) {
						FIRST = !FIRST;
					}
				} else if (pos[1] < baseValue + 30 && pos[1] > baseValue - 30) {
					handler.sendEmptyMessage(NATIVE_KEYBOARD_HID);
					RUNNING = false;
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					LogTrace.W(e.toString());
				}
			}
		}

		/**
		 * Ends the loop at its next check; a sleep in progress finishes first.
		 */
		public void stopChecker() {
			RUNNING = false;
		}
	}


	/**
	 * Adapter for the call log. Rows come from callLogList, and a low-priority QueryThread started
	 * one second after construction fills in contact photo ids, asking for a redraw when it finds
	 * some.
	 */
	private class PhoneAdapter extends BaseAdapter {

		private ArrayList<CallLogProjectionData> callLogList;
		private LayoutInflater vi;
		private Context mContext;
		private QueryThread mCallerIdThread;



		private static final int REDRAW = 1;
		private static final int START_THREAD = 2;
		private static final int START_PROCESSING_REQUESTS_DELAY_MILLIS = 1000;

		QuickContactBadge qcBadge = null;
		LinearLayout row_contact = null;
		ImageView callView = null; 
		TextView nameView = null, numberView = null, dateView = null;
		ImageView iconView = null;
		private SharedPreferences pref;

		/**
		 * Photo processing is scheduled only when a list is given. stopRequestProcessing cancels
		 * the pending start.
		 */
		public PhoneAdapter(Context c, List<CallLogProjectionData> CallLog_data) {
			mContext = c;

			callLogList = (ArrayList) CallLog_data;

			if (mCallerIdThread == null && callLogList != null) {
				mCalllogHandler.sendEmptyMessageDelayed(START_THREAD, START_PROCESSING_REQUESTS_DELAY_MILLIS);
			}

			vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);

		}
		public int getCount() {

			return callLogList == null ? 0 : callLogList.size();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup arg2)
		{
			ViewWrapper wrapper = null;

			View v = convertView;
			if(v == null)
			{
				v = vi.inflate(R.layout.row_contact, null);
				wrapper = new ViewWrapper(v);
				v.setTag(wrapper);
			} else
			{
				wrapper = (ViewWrapper)v.getTag();
			}

			this.qcBadge = wrapper.qcBadge;
			this.callView = wrapper.callView;
			this.nameView = wrapper.nameView;
			this.numberView = wrapper.numberView;
			this.dateView = wrapper.dateView;
			this.iconView = wrapper.iconView;

			// Uses the outer callLogProjection field; an out-of-range position leaves the previous
			// row's data in it.
			if(callLogList.size() > position)
			callLogProjection = callLogList.get(position);

			String number = Utils.getStr(callLogProjection.getNumber());
			String date = Utils.getStr(callLogProjection.getDate());
			String type = Utils.getStr(callLogProjection.getType());
			String name = Utils.getStr(callLogProjection.getName());

			// A non-zero photo id (set by QueryThread) loads the contact thumbnail; zero shows the
			// default image.
			if (callLogProjection.getPic() != 0) {

				LogTrace.E(" ????????????????????????????????????");
				ContactPhotoManager.getInstance(mContext.getApplicationContext()).loadThumbnail(qcBadge, callLogProjection.getPic(), false);
				
		} else {
			LogTrace.E(" ???????????????????????????????????? 111111111111111111111111111111111111111");
			qcBadge.setImageDrawable( rFactory.getDrawable("dialer_list_thumbnail"));
		}
			
			// The values "-1" and "-2" are shown with the no-number placeholder text instead of a
			// formatted number.
			if ( number.equals("-1")|| number.equals("-2")) {
				number = "번호 정보 없음";
				this.nameView.setText("번호 정보 없음");
			} else {
				number = formatPhoneNumber(number);
			}

			// Copied into a final local so each row's listener dials its own number; the
			// placeholder only shows a toast.
			final String callNumber = number;
			callView.setOnClickListener(new View.OnClickListener() 
			{			
				public void onClick(View v) {	
					startKeypadOffAnimation(v);
					if (Util.isInternationalCall(callNumber)) {
						Util.internationalCall(mContext, callNumber);
						if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) 
						{
							((Activity)mContext).finish();
						}else{
							calling = true;
						}
					}else {
						if (!callNumber.equals("번호 정보 없음")) {
							
						if (callNumber.indexOf("#") == -1) {
							calling = true;
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
						}
						else
						{
							calling = true;
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber.replace("#", "%23"))));
						}

						if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) 
						{
							((Activity)mContext).finish();
						}
						} else {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.phone_number_nothing), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});


			// Rows with a name show the name and the number. Otherwise the number, or the
			// placeholder, goes in the name slot and the number line is empty.
			try {

				if ((!number.equals("번호 정보 없음") && !name.equals(""))) {
					numberView.setText(number);
				} else {
					numberView.setText("");
				}

				if (!name.equals("") && !number.equals("번호 정보 없음")) {
					nameView.setText(name);
				} else {
					nameView.setText(number);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			if (!number.equals("번호 정보 없음")) {
				qcBadge.assignContactFromPhone(number, true);
			} else {
				qcBadge.assignContactFromPhone("", true);
				qcBadge.setOnTouchListener(
		            new View.OnTouchListener() { 
		            public boolean onTouch(View v, MotionEvent event) {  
		                return false; 
		            	}});
				
			}
			try {

				// Today's month and day are taken before c is moved to the call's time. Both sides
				// are zero-padded so the string comparison below matches, for example "03" with
				// "03".
				Calendar c = Calendar.getInstance();

				String compareMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
				String compareDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

				c.setTime(new Date(Long.parseLong(date)));
				String mMonth = "";
				String mDay = "";
				String mAMPM = "";
				String mHour = "";
				String mMinute = "";
				if ((c.get(Calendar.MONTH) + 1) < 10) {
					mMonth = "0" + (c.get(Calendar.MONTH) + 1);
				} else {
					mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
				}

				if (Integer.parseInt(compareMonth) < 10) {
					compareMonth = "0" + compareMonth;
				}

				if (c.get(Calendar.DAY_OF_MONTH) < 10) {
					mDay = "0" + c.get(Calendar.DAY_OF_MONTH);
				} else {
					mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
				}

				if (Integer.parseInt(compareDay) < 10) {
					compareDay = "0" + compareDay;
				}

				if (c.get(Calendar.AM_PM) == Calendar.AM) {
					mAMPM = mContext.getResources().getString(R.string.am);
				} else if (c.get(Calendar.AM_PM) == Calendar.PM) {
					mAMPM = mContext.getResources().getString(R.string.pm);
				}

				// Calendar.HOUR runs 0..11, so 0 in the afternoon shows as "12". A call at 13:05
				// shows the PM string with "01:05", and one at 00:30 shows the AM string with
				// "00:30".
				if(c.get(Calendar.HOUR) == 0 && (c.get(Calendar.AM_PM) == Calendar.PM) ) {
					mHour = "12";
				}else if(c.get(Calendar.HOUR) < 10) {
					mHour = "0" + c.get(Calendar.HOUR);
				} else {
					mHour = String.valueOf(c.get(Calendar.HOUR));
				}

				if (c.get(Calendar.MINUTE) < 10) {
					mMinute = "0" + c.get(Calendar.MINUTE);
				} else {
					mMinute = String.valueOf(c.get(Calendar.MINUTE));
				}


				String dateString;
				
				// calls from today show the time, older ones the date
				if (compareMonth.equals(mMonth) && compareDay.equals(mDay)) {
					dateString = mAMPM+" "+mHour+":"+mMinute;
				} else {			
					dateString = mMonth + "/" + mDay;
				}

				dateView.setText(dateString);
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				// The type string is parsed as an int. Types 6, 7 and 8 share the incoming,
				// outgoing and missed icons, any other value shows the missed icon, and a type
				// that does not parse leaves the icon as it was.
				switch (Integer.parseInt(type)) {
				case CallLog.Calls.INCOMING_TYPE: 
				case 6:

					iconView.setImageDrawable(mDrawableIncoming);
					break;
				case CallLog.Calls.OUTGOING_TYPE:
				case 7:
					iconView.setImageDrawable(mDrawableOutgoing);
					break;
				case CallLog.Calls.MISSED_TYPE:
				case 8:
					iconView.setImageDrawable(mDrawableMissed);
					break;
				default:
					iconView.setImageDrawable(mDrawableMissed);
					break;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}



			return v;
		}


	    /**
	     * Starts the thread only if none is running; synchronized with stopRequestProcessing.
	     */
	    private synchronized void startRequestProcessing() {
	        if (mCallerIdThread == null) {
	            mCallerIdThread = new QueryThread();
	            mCallerIdThread.setPriority(Thread.MIN_PRIORITY);
	            mCallerIdThread.start();
	        }
	    }
	    
	    /**
	     * Removes a pending START_THREAD, flags the thread to stop and interrupts it. A run
	     * already past its mDone check still finishes its pass.
	     */
	    public synchronized void stopRequestProcessing() {
	    	mCalllogHandler.removeMessages(START_THREAD);
	        if (mCallerIdThread != null) {
	            mCallerIdThread.stopProcessing();
	            mCallerIdThread.interrupt();
	            mCallerIdThread = null;
	        }
	    }

		/**
		 * Created with the adapter on the UI thread, so REDRAW's notifyDataSetChanged runs there
		 * even though QueryThread sends it.
		 */
		private Handler mCalllogHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REDRAW:
					notifyDataSetChanged();
					break;
				case START_THREAD:
					startRequestProcessing();
					break;

				}
			}
		};

		// fills in contact photo ids from the application cache and then from the contacts provider
		private class QueryThread extends Thread {
				/**
				 * Volatile, because stopProcessing sets it from another thread.
				 */
				private volatile boolean mDone = false;

	        public QueryThread() {
	            super("CallLogAdapter.QueryThread");
	        }

	        public void stopProcessing() {
	            mDone = true;
	        }

	        /**
	         * One pass over the list. Cached photo ids are applied first and trigger a redraw,
	         * then Util.getPicId resolves the rest. Every non-zero id is written back to the
	         * application's cache keyed by number, and another redraw is requested.
	         */
	        @Override
	        public void run() {
	        	if (!mDone) {
	            HashMap<String, Long> cache = ((CalllogApplication)parent.getApplication()).getPhonePhotoCache();
	            boolean needRedraw = false;
                for (CallLogProjectionData data : callLogList) {
                    if (cache.containsKey(data.getNumber())) {
                    	data.setPic(cache.get(data.getNumber()));
                        needRedraw = true;
                    }
                }

                if (needRedraw) mCalllogHandler.sendEmptyMessage(REDRAW);

                Util.getPicId(mContext, callLogList );

                needRedraw = false;
                for (CallLogProjectionData data : callLogList) {
                    if (data.getPic() != 0) {
						cache.remove(data.getNumber());
						cache.put(data.getNumber(), data.getPic());
                        needRedraw = true;
                    }
                }


                if (needRedraw) {
                    mCalllogHandler.sendEmptyMessage(REDRAW);
                }
                
                ((CalllogApplication)parent.getApplication()).setPhonePhotoCache(cache);
	        	}
	        }
	    }

	}


	/**
	 * View holder for a call-log row. It looks up each child once per inflated view and applies
	 * theme drawables and colors.
	 */
	private class ViewWrapper {
		public QuickContactBadge qcBadge = null;
		public LinearLayout row_contact = null;
		public ImageView callView = null;
		public TextView nameView = null, numberView = null, dateView = null;
		public ImageView iconView = null;
		private ViewWrapper(View base)
		{
			if (this.row_contact == null) {
				this.row_contact = (LinearLayout) base.findViewById(R.id.row_contact);
			
			this.row_contact.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
			}
			if (this.qcBadge == null) {
				this.qcBadge = (QuickContactBadge) base.findViewById(R.id.phone_image);
				this.qcBadge.setImageDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
			}
			if (this.callView == null) {
				this.callView = (ImageView) base.findViewById(R.id.ibt_call);
				this.callView.setBackgroundDrawable(rFactory.getDrawable("icon_dialer_list_call"));
			}
			if (this.nameView == null) {
				this.nameView = (TextView) base.findViewById(R.id.tv_call_name);
				this.nameView.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			}
			if (this.numberView == null) {
				this.numberView = (TextView) base.findViewById(R.id.tv_call_number);
				this.numberView.setTextColor(rFactory.getResourceColor("list_text_small_number_color"));
			}
			if (this.dateView == null) {
				this.dateView = (TextView) base.findViewById(R.id.tv_call_time);
				this.dateView.setTextColor(rFactory.getResourceColor("list_text_small_color"));
			}
			if (this.iconView == null) {
				this.iconView = (ImageView) base.findViewById(R.id.img_call_type_icon);
			}
		}
	}


	/**
	 * Switches the window to the favourites screen, creating it on first use and reusing it
	 * afterwards.
	 */
	private OnClickListener favoritesMainStart = new OnClickListener() {
		public void onClick(View arg0) {
			if (PhoneMain_Activity.favoritesMain_List_Grid_Ver == null) {
				PhoneMain_Activity.favoritesMain_List_Grid_Ver = new FavoriteMain_List_Grid_Ver();
			}
			CallLogKeypadChange = false;
			PhoneMain_Activity.favoritesMain_List_Grid_Ver.onCreate(mContext);
			PhoneMain_Activity.favoritesMain_List_Grid_Ver.onResume();
		}
	};
	
	private RelativeLayout BG;

	/**
	 * Opens the add-contact popup with the digits, prefixed with the local area number when that
	 * prefix is visible.
	 */
	private void addPerson(String num){
		String s;

		if (locNumber != 0 && tv_local_number.getVisibility() == View.VISIBLE) {
			s = tv_local_number.getText().toString()+num;
		} else {
			s = num;
		}

		Intent intent = new Intent(mContext, AddressMain_AddPopup.class);
		intent.putExtra("phoneNumber",s);
		mContext.startActivity(intent);
	}



}
