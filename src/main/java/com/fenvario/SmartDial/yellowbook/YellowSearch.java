/*
 * Runs a yellow-pages shop search screen inside a host Activity: onCreate fills the host with the
 * layout and wires every listener. A search goes from searchButtonClick through a location check
 * to searchLocation. Its worker thread calls initView and searchStore, which build
 * m_lstYellow_temp1 (shops around the device or the map center) and m_lstYellow_temp2 (shops by
 * name) and send an "initView" message. mHandler handles that message on the UI thread and copies
 * the results into the shown lists, adapters and map markers; the two adapters load further pages
 * through addLeftSearchStore and addRightSearchStore, which send "addView" instead. Taps on rows,
 * map markers and the info panel open a web detail view and call actions, and free calls are
 * requested over a socket. Many boolean fields shared by these paths decide which tab, list, map
 * or message is visible, so onCreate has to run before onResume, the handlers and any search.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.PhoneCallLog;
import com.fenvario.SmartDial.ui.component.PopupFavoriteDetailDialog;
import com.fenvario.SmartDial.ui.component.SlideView;
import com.fenvario.SmartDial.ui.component.YellowSearchIconSelectListener;
import com.fenvario.SmartDial.ui.component.YellowSearchMyList;
import com.fenvario.SmartDial.ui.component.YellowSearchPOP;
import com.fenvario.SmartDial.util.AutoComplete;
import com.fenvario.SmartDial.util.AutoCompleteListener;
import com.fenvario.SmartDial.util.Constants;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.SmartDial.util.SearchDBManager;
import com.fenvario.SmartDial.util.SharedPrefData;
import com.fenvario.SmartDial.util.SharedPreferenceManager;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.SmartDial.widget.DialWidgetData;
import com.fenvario.util.Util;
import com.sk.gis.map.SKMap;
import com.sk.gis.map.SKPos;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/*
 * Yellow-pages search screen, built inside a host Activity that is passed to onCreate: banner
 * slideshow, search field with autocomplete, nearby and name result lists, the map tab, the
 * detail and web views, the options menu and the free-call client.
 */
public class YellowSearch implements View.OnClickListener {

    private static final String IP = "203.0.113.10";
    private static final int PORT = 47770; //Number of open port on the server
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;

    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private final String TAG = YellowSearch.class.getName();
    
    /**
     * Set by options item 3 when the favourite list goes into edit mode. While it is true, the
     * back key only ends that edit mode and clears the flag; none of the other back-key steps run.
     */
    private boolean isMenu = false ;
      
    
    /**
     * Rows of the name search, shown by YellowAdapter_2. Because the list is static, every
     * instance shares it and its rows outlive onDestroy; mHandler replaces its content from
     * m_lstYellow_temp2 on each "initView" or "addView" message.
     */
    private static ArrayList<Yellow> m_lstYellow2 = new ArrayList<Yellow>();
    /**
     * Rows of the around search, shown by YellowAdapter_1. mHandler refills it from
     * m_lstYellow_temp1 on the UI thread, so the adapter only sees the list change on the thread
     * that draws it.
     */
    private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();

	/**
	 * Map center used by the last map-driven search. While it is non-null, setMapMarker with
	 * update true leaves the map center where it is; the two map tab clicks reset it to null
	 * before TabChange so the map recenters on the results again.
	 */
	private SKPos chage_mapos = null;
	
	public static TextView tv_pop_search;
	private Handler mHandler;
	
    /**
     * Rows requested per page from the search service. With a total of 45, page 1 brings 30 rows,
     * and drawing row 29 asks for page 2.
     */
    private int pagesize = 30;  
    
 	private Activity mContext = null;
    private String searchText = null;    
    /**
     * Which result view is current: 1 the around map, 2 the name map, 3 the result list.
     * setMapArround and setMapName look for a previous value of 3 to redraw markers where the map
     * is instead of recentering it.
     */
    private int selectedTab = 0;
    /**
     * Page numbers and server totals for the around (left) and name (right) searches. searchStore
     * resets both pages to 1 and the handler replaces the totals from each reply; an adapter asks
     * for the next page when its last row is drawn while the total is larger than the rows it
     * holds.
     */
    private int leftPageCnt = 1;
    private int leftTotalCnt = 10;
    private int rightPageCnt = 1;
    private int rightTotalCnt = 10;
    /**
     * True while a next-page load runs, so drawing the last row again does not start a second
     * load; mHandler clears it when the "addView" message arrives.
     */
    private Boolean isSearch = false;
    /**
     * True while waiting for a location after checkLocation. The delayed runnables in
     * searchButtonClick act only if it is still true, and the "FindLocation" message clears it
     * first, so a location that arrives in time stops the timeout dialog from appearing.
     */
    private Boolean isStartSearch = false;
    /**
     * Makes the DialtactsActivity.runService check in searchButtonClick run once per instance;
     * later searches skip it.
     */
    private boolean isDRM = false; 
    /**
     * Set to true by every tab change in this class and never cleared here; searchLocation reads
     * the device location only while it is true.
     */
    private boolean tabCheck = true;
    /**
     * Cleared when the search progress dialog is cancelled, by the back key or by code. An
     * "initView" message replaces the lists only while it is true, and every message that lacks
     * the "initView" flag sets it back to true.
     */
    private boolean searchTask = true;	
    /**
     * Set by CheckPos. With map_priority, initView searches only when it is true;
     * searchButtonClick resets it to false just before calling CheckPos.
     */
    private boolean mapcenterChange = false;
    /**
     * Count of banner slides: even values show bm[0] and odd ones bm[1]. It wraps from 10 back to
     * 0, so it stays between 0 and 9.
     */
    public int bannerCnt = 0;		
    /**
     * Condition of the banner thread loop. onDestroy clears it and setInit sets it again, so a new
     * onCreate lets a new banner thread loop.
     */
    boolean onLoop = true;
    /**
     * Item counts of the latest around and name results; the cancel listener of the search dialog
     * reads them to choose which result set centers the map.
     */
    int osg1_searchSize = 0;
    int osg2_searchSize = 0;
    
    /**
     * Pairs a banner bitmap slot (bmNum) with the index of its product in osgProduct's banner list
     * (id), so a click on the shown bitmap finds that product's URL and banner id.
     */
    class BannerTag {
    	private int id;
    	private int bmNum;
    	public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}
		public void setBmNum(int bmNum) {
			this.bmNum = bmNum;
		}
		public int getBmNum() {
			return bmNum;
		}
    }
	/**
	 * Holds the tag for slot 0 and then the tag for slot 1, the same order as bm, so bannerFocus
	 * indexes both arrays alike.
	 */
	private List<BannerTag> arrBannerTag = new ArrayList<BannerTag>();
    /**
     * Slot shown now; it is -1 until the first slide has been shown, and the banner click listener
     * does nothing while it is -1.
     */
    private int bannerFocus = -1;
    
    /**
     * Map view, null until CreateMap or StartMap runs. The marker, center and panel methods call
     * it directly, so they rely on the map having been created first.
     */
    public SKMapView talmapview = null;	    
    private MapHandler mMapHandler = null;

	/**
	 * Device line number, set by the banner thread and sent as the caller number in free-call
	 * requests; it stays empty until that thread has read it.
	 */
	private String myPhone = ""; 
    
    
    /**
     * Second step of each banner cycle. The banner thread sends to it nine seconds after each
     * slide, so the fade-out plays during the last second before the next bitmap.
     */
    private Handler bannerSlideHandler2 = new Handler( ) {
		/*
		 PUBLIC 배너 광고 슬라이드 핸들러2
		 - 해당 핸들러는 페이드 아웃 에니메이션 구현
		 */
		@Override
		public void handleMessage(Message msg) {
			// A hidden banner, for example while the map info panel covers its place, gets no
			// animation.
			if( bannerImg.getVisibility() != View.GONE ) {
				ani = AnimationUtils.loadAnimation(mContext,
						R.anim.banner_fade_out);
			
				bannerImg.startAnimation(ani);	
			}
		}
	};
	
	/**
	 * Receives one message per banner cycle from the banner thread. It belongs to the thread that
	 * created this object, so the ImageView is changed there and not on the banner thread.
	 */
	private Handler bannerSlideHandler = new Handler( ) {
		/*
		  PUBLIC 배너 슬라이드 핸들러
		  - 해당 핸들러는 이미지 설정 및 페이드 인 에니메이션 구현
		*/        
		@Override
		public void handleMessage(Message msg) {         				
			if( bannerImg.getVisibility() != View.GONE ) {													
				
				// bannerCnt(이미지 view변화 카운트가 짝수일 시 0번째, 홀수일 시 1번째 이미지 강제적으로 뿌림)				
				if(bannerCnt%2 == 0)
					bannerFocus = 0;
				else
					bannerFocus = 1;
	
				// bm is filled by the banner thread before its first message, so both slots exist
				// by the time this runs.
				bannerImg.setImageBitmap(bm[bannerFocus]);// 이미지 설정
				
				ani = AnimationUtils.loadAnimation(mContext,
					R.anim.banner_fade_in);
					
				bannerImg.startAnimation(ani); // 페이드 인 에니메이션
				ani.setAnimationListener(new Animation.AnimationListener() {						
				
					@Override
					public void onAnimationStart(Animation arg0) {
					}						
							
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}						
							
					@Override
					public void onAnimationEnd(Animation arg0) {
					}	
				});						
				// Trace: bannerCnt 0 shows bm[0], 1 shows bm[1], and so on until 9 shows bm[1];
				// the increment then gives 10, which is reset to 0, so the next slide is bm[0]
				// again.
				bannerCnt++;		
				
				if(bannerCnt == 10)
					bannerCnt = 0;  
			}
 		}
	};      
        
	/**
	 * Progress dialog shared by the location wait, the search and the page loads; each new show
	 * replaces the reference. The one that searchLocation creates carries a cancel listener that
	 * marks the search as stopped.
	 */
	private ProgressDialog m_ProgressDialog;
	private PopupWindow m_popErrorReport;	
	
	/**
	 * Static, so the location manager built by the latest onCreate is shared by every instance;
	 * onDestroy stops it and sets it to null.
	 */
	public static SK_LocationManager locManager;

	//GPS 사용
	private Location location;
	/**
	 * POI id of the shop whose detail is shown; it is handed on as the "Poi" extra when a
	 * favourite is added.
	 */
	private String strPOI;
	
	/**
	 * Detail of the shop last opened by itemDetailView. The call, contact, favourite and
	 * navigation actions read it, and it is only replaced when a different POI id is fetched with
	 * success.
	 */
	private POI poi;
	
	/**
	 * Search service clients: osg fetches shop detail, osgProduct the banners, osg1 the around
	 * search and osg2 the name search. MapDetailInfo and CallrectCall_Action read osg1's and
	 * osg2's raw result lists by position.
	 */
	private OSG osg;
	private OSG osgProduct;
	private OSG osg1;
	private OSG osg2;
	
	private DialogInterface dlgOut;
	/**
	 * Last result of locManager.checkLocation; its value selects the branch that searchButtonClick
	 * takes.
	 */
	private int code; 

	/**
	 * Progress dialog shared by the map loading in initMap and by the web detail pages; the web
	 * view client shows and cancels whatever this field holds.
	 */
	ProgressDialog dialog;
	
	
	private View mDummyLayer, mDummySearch;
	private RelativeLayout search_linear, map_linear, map_info_layer;
	public EditText m_editSearch;
	
	private RelativeLayout search_header;
	private Button registerBT;
	private Button cancelBT;
	private TextView test;
	
	private ScrollView lay_search_icon;
	private LinearLayout BG, lay_search_result_none, lay_web_tab, lay_listview, lay_call_start, search_scroll;
	/**
	 * Frame that holds the autocomplete ListView and its empty-text view while the search field
	 * has focus.
	 */
	private FrameLayout  FL, mAutoCompleteArr;
	private TextView img_no_search_result, img_search_word_too_short, registerText;

	private TextView addCallText;
	private LinearLayout webview_linear;
	private WebView wv;
	/**
	 * The two decoded banner bitmaps, slot 0 and slot 1.
	 */
	private Bitmap[] bm;
	private ImageView bannerImg;	
	private Animation ani;	    
    
	
	private YellowSearchMyList sv_favorite_my_list;
    private SlideView yellow_center_view;

    private LinearLayout tap_linear, web_linear;
    
    private ImageView img_left_signal, img_right_signal, addAddressIcon, addFavoriteIcon, addCallIcon;
	
	private RelativeLayout mSearchTab;
	private LinearLayout mTab3;
	private ImageView mTab3Icon;
	private TextView mTab3Txt1, mTab3Txt2;
	
	
	
	/**
	 * Phone format type for the default locale. formatPhoneNumber looks it up once and keeps it
	 * here, next to the shared buffer sEditable; both are static, so every instance shares them.
	 */
	private static final int FORMATTING_TYPE_INVALID = -1;
	private int tempPinky;
	private static int sFormattingType = FORMATTING_TYPE_INVALID;	
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
	
	//placename tap
	private LinearLayout mMapName, mMapArround;
	private ImageView mMapNamePin, mMapNameRow, mMapArroundPin, mMapArroundRow;
	private TextView mMapNameTxt1, mMapNameTxt2, mMapArroundTxt1, mMapArround1Txt2;

	/**
	 * Ids of the four recommended-search cells and of the four category cells; the loops in
	 * onCreate fill them in this order.
	 */
	private int[] layoutIds = new int[] { R.id.recommend_search_icon_1,
			R.id.recommend_search_icon_2, R.id.recommend_search_icon_3,
			R.id.recommend_search_icon_4 };
	
	private int[] categoryLayoutIds = new int[] { R.id.category_search_icon_1,
			R.id.category_search_icon_2, R.id.category_search_icon_3,
			R.id.category_search_icon_4 };
	

	/**
	 * Page of the slide view last reported; it is restored on the page indicator when the results
	 * are cleared.
	 */
	private int currentIndecator = 0;
	
	
	/**
	 * Connection of the current free call. The UI-thread runnable in connect closes it once a
	 * number arrives, which ends that read loop.
	 */
	private Socket socket;

	/**
	 * Static, so only one banner thread exists across instances. setInit creates it only while it
	 * is null, and onDestroy sets it back to null.
	 */
	public static Thread bannerThread;

	private String sendAddress = "";
	/**
	 * From the "map_priority" preference. When true the screen starts on the map and searches from
	 * the map center; otherwise it starts on the result list and searches around the device.
	 */
	private boolean map_priority;
	private YellowAdapter_1 m_adtYellow1;
	private YellowAdapter_2 m_adtYellow2;

	/**
	 * POI id of the last detail fetch; itemDetailView skips the network call when the same id is
	 * opened again.
	 */
	private String beforeText = "";

	/**
	 * True while the menu area is hidden and the map button shows the menu icon; the map button
	 * click toggles on this value.
	 */
	private Boolean menuMapChange = false;

	/**
	 * Which map tab TabChange opens next: true opens the around map, false the name map; TabChange
	 * flips it afterwards.
	 */
	private Boolean mtabChange = false;

	/**
	 * True after autocompleteOnOff(false). While it is true, mAcl drops late autocomplete
	 * responses; typing in the field and tapping it clear it.
	 */
	private Boolean txtComplete = false;
	
	private ListView m_lvView1;
	private ListView m_lvView2;
	/**
	 * Results built by searchStore and the page loaders on worker threads. mHandler copies them
	 * into m_lstYellow1 and m_lstYellow2, while row clicks, markers and the map panel read these
	 * temp lists by position.
	 */
	private ArrayList<Yellow> m_lstYellow_temp1;
	private ArrayList<Yellow> m_lstYellow_temp2;
	/**
	 * Set after a page load; the next setMapMarker call recenters once on the new results and
	 * clears it.
	 */
	private Boolean listChange = false;

	/**
	 * When true, dragging the around map does not start a new search. setResultMaker sets it when
	 * ten or fewer around results exist, and searchButtonClick clears it for each new search.
	 */
	private Boolean arroundNoChnage = false;

	/**
	 * Lets one map-move event on the name tab redraw or re-search; initMapUI clears it before
	 * doing so.
	 */
	private Boolean nameChange = true;
	private Boolean arroundChage = true;

	/**
	 * When true, map moves on the name tab do nothing. setResultMaker sets it for fewer than ten
	 * name results and setMapArround sets it when no name results exist.
	 */
	private Boolean nameNoChnage = false;
	/**
	 * True when the detail view was opened from the map info panel, so the detail call button uses
	 * the panel's info fields; CallrectCall_Action clears it on every call.
	 */
	private Boolean mapinfocall = false;
	private ProgressDialog errorReportPopup;
	
	/**
	 * Fields of the shop shown in the map info panel. MapDetailInfo fills them, and the panel
	 * buttons and the map_call case of onClick read them.
	 */
	String infoName = null;
	String infoAddress = null;
	String infoTel  = null;
	String infoPOI  = null;
	String infoPay  = null;
	String infoCallectCall = null;
	String infoShopTalk = null;
	String infoShopTalkUrl = null;
	String infoDistance = null;
	String infox = null;
	String infoy = null;
	
	String infocashcon = null;
	String infocashcon_code = null;
	boolean infoAround = false; // the map panel's shop is in the near-search list (osg1)
	/**
	 * Call type and list position of the row last opened from a list; the detail call button uses
	 * them when the detail did not come from the map panel.
	 */
	private String tmpcallectcall = null;
	
	private int tmpPosion  = 0;

	
	/**
	 * Bound to the thread that constructs this object; connect posts each server reply through it
	 * so the call intent is started on that thread.
	 */
	private final Handler handler = new Handler();
	
	private OutputStream out;
	private InputStream in;

	/**
	 * Prefix of the map data paths. It is empty here, so the TALMAPDB paths start at the fixed
	 * storage path.
	 */
	protected static String ROOTPATH = "";
	protected static String FONTPATH = "";

	/**
	 * Latest chunk read by connect. The runnable posted for it reads the field when it runs, so it
	 * sees the newest chunk.
	 */
	private String txtReceive = "";

	private ResourceFactory rFactory;

	public Handler bannerHandler;

	
	private TextView TV;
	private Button map_button; 
	/**
	 * Store of recent searches. searchButtonClick adds every word of two or more characters, and
	 * onDestroy closes it.
	 */
	private SearchDBManager sdbManager;

	private GestureDetector mGesDetector;
	
	/**
	 * Created anew each time the search field gains focus and set to null when it loses focus.
	 */
	protected AutoComplete mAutoComplete;
	
	/**
	 * Sends each edit of the search field to the autocomplete service, or empties the suggestion
	 * list when the field becomes empty.
	 */
	final TextWatcher mTw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// The search key makes the field non-focusable, so text set by a search starts no new
			// autocomplete query. Tapping the field calls setFocusableInTouchMode(true), which
			// makes it focusable again.
			if (m_editSearch.isFocusable()) {
				txtComplete = false;
				// A null mAutoComplete, as happens after the field loses focus, throws inside this
				// try and is caught here.
				try {
					String reqText = m_editSearch.getText().toString();
					Log.i("Autocomplete", "Input keyword : " + reqText);
					
					if (!TextUtils.isEmpty(reqText)) {
						mAutoComplete.query(reqText);
					} else {
						ListView lv = getListView();
						if (lv != null) {
							lv.setAdapter(null);
						}
					}
				} catch (Exception ex) {
				}

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	
	
	/**
	 * Searches for the tapped suggestion, but only with a SIM present, as the other search entry
	 * points require.
	 */
	final AdapterView.OnItemClickListener mIcl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			//sim 상태 체크 
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE); 
			if(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT){ 
				Toast.makeText(mContext, mContext.getResources().getString(R.string.insert_usim), Toast.LENGTH_SHORT).show();
			}else{
				String keyword = (String) arg0.getItemAtPosition(position);
				
				searchText(keyword);			
				autocompleteOnOff(false);
			}			
		}
	};
	
	/**
	 * Shows the suggestions returned by the autocomplete service. A null result, or any result
	 * that arrives after autocompleteOnOff(false), empties the list instead, so a late reply
	 * cannot reopen the suggestions over the results.
	 */
	final AutoCompleteListener mAcl = new AutoCompleteListener() {
		@Override
		public void onResponse(String[] result) {
			ListView lv = getListView();
			if (lv != null) {
				
				lv.setCacheColorHint(mContext.getResources().getColor(android.R.color.transparent));
				
				if(result != null && !txtComplete){
					autocompleteOnOff(true);
		            ArrayAdapter<String> adapter = 
		            	new ArrayAdapter<String>(
								mContext, R.layout.simple_list_item_search,result);
					if (lv != null) {
						lv.setAdapter(adapter);
					}
				}else{
					lv.setAdapter(null);
				}
			}
		}

	};	

	/**
	 * Builds the whole screen in superActivity: reads map_priority from the "PrefSpace"
	 * preferences, sets the layout, themes each view through ResourceFactory and installs the
	 * listeners. The widths of the icon cells come from the display width. It ends with setInit,
	 * initMap and oneSetTab in that order, because setInit creates mHandler, which the search,
	 * location and map code all post to.
	 */
	public void onCreate(Activity superActivity) {
		com.fenvario.SmartDial.yellowbook.YellowMain_Activity.sceneMode = YellowMain_Activity.SceneMode.Search;
		
		mContext = superActivity;

		locManager = new SK_LocationManager(mContext);
		locManager.startSearchLocation(mHandler);

		rFactory = ResourceFactory.getInstance(mContext);
		
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace",mContext.MODE_PRIVATE);

		// map_priority is false when the preference is absent.
		if(pref.getBoolean("map_priority", false)){
			map_priority = true;
		}else{
			map_priority = false;
		}
		
		mContext.setContentView(R.layout.main_yellowbook);
		
		BG = (LinearLayout)mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

		search_linear = (RelativeLayout)mContext.findViewById(R.id.search_linear); //상위 FrameLayout 및 RalativeLayout
		web_linear = (LinearLayout)mContext.findViewById(R.id.web_linear);
		webview_linear = (LinearLayout)mContext.findViewById(R.id.webview_linear);
		map_linear = (RelativeLayout)mContext.findViewById(R.id.map_linear);
		tap_linear = (LinearLayout)mContext.findViewById(R.id.tab_layout);
		search_header = (RelativeLayout)mContext.findViewById(R.id.search_header);
		lay_web_tab = (LinearLayout)mContext.findViewById(R.id.lay_web_tab);
		search_scroll = (LinearLayout)mContext.findViewById(R.id.search_scroll);
		
		LinearLayout lay_yellow_search = (LinearLayout)mContext.findViewById(R.id.lay_yellow_search); 
		lay_yellow_search.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));

		lay_listview = (LinearLayout)mContext.findViewById(R.id.lay_listview);

		m_editSearch = (EditText) mContext.findViewById(R.id.et_yellow_search); //키패드 부분
		m_editSearch.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		// One device model, matched on Build.MODEL, gets 87 px of left padding instead of 60.
		if(Build.MODEL.equals("IM-A860S"))
			m_editSearch.setPadding(87, 5, 25, 5);
		else
			m_editSearch.setPadding(60, 5, 25, 5);
		
		// Tapping the field forces the soft keyboard up, makes the field focusable again after a
		// search and swaps the tab bar and menu for the autocomplete frame.
		m_editSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(m_editSearch, InputMethodManager.SHOW_FORCED);
				imm.showSoftInputFromInputMethod(m_editSearch.getApplicationWindowToken(), 
						InputMethodManager.SHOW_IMPLICIT);
				imm.toggleSoftInputFromWindow(
						m_editSearch.getApplicationWindowToken(), 
						InputMethodManager.SHOW_FORCED, 
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				m_editSearch.setFocusableInTouchMode(true);
				m_editSearch.requestFocus(); 
				txtComplete = false;
				mSearchTab.setVisibility(View.GONE);
				search_scroll.setVisibility(View.GONE);
				mAutoCompleteArr.setVisibility(View.VISIBLE);
				autocompleteOnOff(true);
			}
		});

		// Creates the autocomplete list and client when the field gains focus and removes both
		// when it loses focus, so suggestions exist only while the field has focus.
		m_editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				boolean isKeywordEdit = (v == m_editSearch);
				if (isKeywordEdit && hasFocus) {
					addListView();
					ListView lv = getListView();
					if (lv != null) {
						lv.setOnItemClickListener(mIcl);
					}
					mAutoComplete = new AutoComplete(mContext);
					mAutoComplete.setAutoCompleteListener(mAcl);
				} else {
					removeListView();
					mAutoComplete = null;
				}
			}
		});
		// setInit installs another editor-action listener later, and that one replaces this one.
		m_editSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		m_editSearch.addTextChangedListener(mTw);  

		mSearchTab = (RelativeLayout)mContext.findViewById(R.id.search_tab);
		
		mMapArround = (LinearLayout) mContext.findViewById(R.id.tab1);
		mMapArround.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_sub_tab"));
		mMapName = (LinearLayout) mContext.findViewById(R.id.tab2);
		mMapName.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_sub_tab"));
		
		mMapArroundTxt1 = (TextView) mContext.findViewById(R.id.tab1_txt1);
		mMapArroundPin = (ImageView) mContext.findViewById(R.id.tab1_icon_pin);
		mMapArroundRow = (ImageView) mContext.findViewById(R.id.tab1_icon_arrow);
		
		mMapNameTxt1 = (TextView) mContext.findViewById(R.id.tab2_txt1);
		mMapNameTxt2 = (TextView) mContext.findViewById(R.id.tab2_txt2);
		mMapNameTxt2.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_tab_map_count"));
		mMapNameTxt2.setTextColor(rFactory.getResourceColor("title_color"));
		mMapNamePin = (ImageView) mContext.findViewById(R.id.tab2_icon_pin);
		mMapNameRow = (ImageView) mContext.findViewById(R.id.tab2_icon_arrow);
		
		mTab3 = (LinearLayout) mContext.findViewById(R.id.tab3);
		mTab3.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_sub_tab"));
		
		mTab3Txt1 = (TextView) mContext.findViewById(R.id.tab3_txt1);
		mTab3Txt2 = (TextView) mContext.findViewById(R.id.tab3_txt2);
		mTab3Txt2.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_tab_map_count"));
		mTab3Txt2.setTextColor(rFactory.getResourceColor("title_color"));

		mTab3Icon = (ImageView) mContext.findViewById(R.id.tab3_icon_icon);


		// Each themed color falls back to tab_title_color when the lookup throws.
		try{
			mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
		}catch(Exception e){ mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color")); };

		try{
			mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
		}catch(Exception e){ mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color")); };

		try{
			mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
		}catch(Exception e){ mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color")); };

		ImageView search_btn = (ImageView) mContext.findViewById(R.id.img_yellow_search);	        
		search_btn.setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
		search_btn.setOnClickListener(this);

		yellow_center_view = (SlideView)mContext.findViewById(R.id.yellow_center_view);

		LinearLayout lay = (LinearLayout)mContext.findViewById(R.id.lay_indecator);
		lay.setBackgroundDrawable(rFactory.getDrawable("smd_search_background_tile"));

		LinearLayout lay_empty = (LinearLayout)mContext.findViewById(R.id.lay_empty);
		lay_empty.setBackgroundDrawable(rFactory.getDrawable("smd_search_background_tile"));
		
		LinearLayout lay_recommend_search = (LinearLayout)mContext.findViewById(R.id.lay_recommend_search);
		lay_recommend_search.setBackgroundDrawable(rFactory.getDrawable("smd_search_header_bg"));

		TextView tv_recommend_search = (TextView)mContext.findViewById(R.id.tv_recommend_search);
		tv_recommend_search.setTextColor(rFactory.getResourceColor("sub_title_color"));
		tv_recommend_search.setText(R.string.recommend_search);

		LinearLayout lay_add_person = (LinearLayout)mContext.findViewById(R.id.lay_add_person);
		lay_add_person.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		addAddressIcon = (ImageView)lay_add_person.findViewById(R.id.img_icon);
		TextView addPersonText = (TextView)lay_add_person.findViewById(R.id.tv_text);
		addAddressIcon.setImageDrawable(rFactory.getDrawable("icon_option_add_address"));
		addPersonText.setText(R.string.add_address);

		LinearLayout lay_add_favorite = (LinearLayout)mContext.findViewById(R.id.lay_add_favorite);
		lay_add_favorite.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		addFavoriteIcon = (ImageView)lay_add_favorite.findViewById(R.id.img_icon);
		TextView addFavoriteText = (TextView)lay_add_favorite.findViewById(R.id.tv_text);
		addFavoriteIcon.setImageDrawable(rFactory.getDrawable("icon_option_add_favorite"));
		addFavoriteText.setText(R.string.add_favorite);
		
		LinearLayout lay_tmap_start = (LinearLayout)mContext.findViewById(R.id.lay_tmap_start);
		lay_tmap_start.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		ImageView addTmapIcon = (ImageView)lay_tmap_start.findViewById(R.id.img_icon);
		TextView addTmapText = (TextView)lay_tmap_start.findViewById(R.id.tv_text);
		addTmapIcon.setImageDrawable(rFactory.getDrawable("icon_option_add_tmap"));
		addTmapText.setText(R.string.tmap_load);

		// An upward fling over the visible menu hides it and shows the map
		mGesDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Needs an upward drag of more than 120 px and a vertical speed above 200 px per
				// second. A start at y 600 and an end at y 450 moves 150 px and qualifies if it is
				// fast enough.
				if (((e1.getY() - e2.getY()) > 120) && (Math.abs(velocityY) > 200)) {
					if(search_scroll.getVisibility() == View.VISIBLE ){
						search_scroll.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.yellow_menu_fade_out));
						MemuMapButtonChange(true);
					}
				}
				return false;
			}
		});

		// Touches on the menu area go only to the gesture detector, and its answer decides whether
		// the touch is consumed.
		search_scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				return mGesDetector.onTouchEvent(ev);
			}
		});

		map_info_layer = (RelativeLayout)mContext.findViewById(R.id.map_info_layer);
		map_button = (Button)mContext.findViewById(R.id.map_button);
		map_button.setBackgroundDrawable(rFactory.getDrawable("map_btn"));
		map_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// menuMapChange tells which way the button toggles: false fades the menu out and
				// shows the map, true brings the menu back.
				if(!menuMapChange){
					search_scroll.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.yellow_menu_fade_out));
					MemuMapButtonChange(true);
				}else{
					search_scroll.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.yellow_menu_fade_in));
					MemuMapButtonChange(false);
				}
			}
		});

		mAutoCompleteArr = (FrameLayout)mContext.findViewById(R.id.autocomplete_arr);

		lay_call_start = (LinearLayout)mContext.findViewById(R.id.lay_call_start);
		lay_call_start.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		addCallIcon = (ImageView)lay_call_start.findViewById(R.id.img_icon);
		addCallText = (TextView)lay_call_start.findViewById(R.id.tv_text);
		addCallText.setText(R.string.dial_button_label);

		lay_add_person.setOnClickListener(this);
		lay_add_favorite.setOnClickListener(this);
		lay_tmap_start.setOnClickListener(this);
		lay_call_start.setOnClickListener(this);

		//화면 가져오기
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		// Lays out the four recommended cells at a quarter of the display width each; a 480 px
		// wide display gives 120 px cells.
		for(int i = 0;i < 4;i++){
			LinearLayout search_icon_1 = (LinearLayout)mContext.findViewById(layoutIds[i]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(disp.getWidth() / 4, LinearLayout.LayoutParams.FILL_PARENT);
			search_icon_1.setLayoutParams(params);
			search_icon_1.setBackgroundDrawable(rFactory.getDrawable("bg_yellow_search_icon"));
			ImageView img_search_icon = (ImageView)search_icon_1.findViewById(R.id.img_search_icon);
			TextView tv_search_icon_title = (TextView)search_icon_1.findViewById(R.id.tv_search_icon_title);

			tv_search_icon_title.setTextColor(rFactory.getResourceColor("sub_scroll_title_color"));

			// Cells beyond the length of YELLOW_RECOMMAND_LIST show the "ready" text, with no icon
			// and no click listener.
			if(Constants.YELLOW_RECOMMAND_LIST.length > i){
				img_search_icon.setBackgroundDrawable(rFactory.getDrawable(Constants.YELLOW_RECOMMAND_ICON_INDEX[i]));
				tv_search_icon_title.setText(Constants.YELLOW_RECOMMAND_LIST[i]);
				search_icon_1.setTag(Constants.YELLOW_RECOMMAND_LIST[i]);
				// The first three cells search for their own label, kept in the view tag; the
				// fourth places a call to a fixed number.
				if(i < 3){
					search_icon_1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							autocompleteOnOff(false);
							searchText((String)v.getTag());
						}
					});
				}else{
					search_icon_1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:15550100")));
							
						}

					});
				}
			}else{
				img_search_icon.setVisibility(View.GONE);
				tv_search_icon_title.setText(mContext.getResources().getString(R.string.ready));
			}
		}
		
		LinearLayout lay_pop_search = (LinearLayout)mContext.findViewById(R.id.lay_pop_search);
		lay_pop_search.setBackgroundDrawable(rFactory.getDrawable("smd_search_header_bg"));
		 
		tv_pop_search = (TextView)mContext.findViewById(R.id.tv_pop_search);
		tv_pop_search.setTextColor(rFactory.getResourceColor("sub_title_color"));
		tv_pop_search.setText(R.string.pop_search);

		img_left_signal = (ImageView) mContext.findViewById(R.id.img_left_signal);
		img_right_signal = (ImageView) mContext.findViewById(R.id.img_right_signal);

		img_left_signal.setBackgroundDrawable(rFactory.getDrawable("icon_search_page_indicator"));
		img_right_signal.setBackgroundDrawable(rFactory.getDrawable("icon_search_page_indicator"));

		img_left_signal.setPressed(true);
		
		yellow_center_view.setViewChangeListener(new SlideView.ViewChangeListener() {
			@Override
			public void changePage(int pos) {
				setIndecator(pos);
			}
		});

		YellowSearchPOP sv_center = (YellowSearchPOP)mContext.findViewById(R.id.sv_favorite_list);
		sv_center.setYellowSearchIconSelectListener(new YellowSearchIconSelectListener() {
			@Override
			public void selectedText(String word) {
				searchText(word);
			}
		});
		
		sv_favorite_my_list = (YellowSearchMyList)mContext.findViewById(R.id.sv_favorite_my_list);
		sv_favorite_my_list.setYellowSearchIconSelectListener(new YellowSearchIconSelectListener() {
			@Override
			public void selectedText(String word) {
				searchText(word);
			}
		});
		
		LinearLayout lay_category_search = (LinearLayout)mContext.findViewById(R.id.lay_category_search);
		lay_category_search.setBackgroundDrawable(rFactory.getDrawable("smd_search_header_bg"));

		TextView tv_category_search = (TextView)mContext.findViewById(R.id.tv_category_search);
		tv_category_search.setTextColor(rFactory.getResourceColor("sub_title_color"));
		tv_category_search.setText(R.string.category_search);
		
		// Category cells: cell 0 opens a web page, and the other three open the category picker.
		for(int i = 0;i < 4;i++){
			LinearLayout search_icon_1 = (LinearLayout)mContext.findViewById(categoryLayoutIds[i]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(disp.getWidth() / 4, LinearLayout.LayoutParams.FILL_PARENT);
			search_icon_1.setLayoutParams(params);
			search_icon_1.setBackgroundDrawable(rFactory.getDrawable("bg_yellow_search_icon"));
			ImageView img_search_icon = (ImageView)search_icon_1.findViewById(R.id.img_search_icon);
			// Cell 0 uses its icon name as it is; the other cells add the "search_icon_" prefix.
			boolean isShopTalk = (i == 0);
			
			
			if(isShopTalk){
				img_search_icon.setBackgroundDrawable(rFactory.getDrawable(Constants.CATEGORY_LIST_ICON_INDEX[i]));
			}else{
				img_search_icon.setBackgroundDrawable(rFactory.getDrawable("search_icon_"+Constants.CATEGORY_LIST_ICON_INDEX[i]));
			}
			
			TextView tv_search_icon_title = (TextView)search_icon_1.findViewById(R.id.tv_search_icon_title);
			
			tv_search_icon_title.setTextColor(rFactory.getResourceColor("sub_scroll_title_color"));
			tv_search_icon_title.setText(Constants.CATEGORY_LIST_STRING[i]);
			
			if(i == 4){
				img_search_icon.setVisibility(View.INVISIBLE);
				tv_search_icon_title.setVisibility(View.INVISIBLE);
				search_icon_1.setTag(null);
			}
			
			if(isShopTalk){
				search_icon_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.store.example/campaign/main.do?Ch_id=CH0004"));
						mContext.startActivity(intent);
					}
				});
			}else{
				// Categories are numbered from the second cell, so cell 2 opens category 1 in
				// showDetailDialog.
				search_icon_1.setTag(i-1);
				search_icon_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getTag() != null) showDetailDialog((Integer)v.getTag());
					}
				});
			}
		}
		
		lay_search_icon = (ScrollView)mContext.findViewById(R.id.lay_search_icon);
		m_lvView1 = (ListView) mContext.findViewById(R.id.yellow_list1);
		m_lvView2 = (ListView) mContext.findViewById(R.id.yellow_list2);
		mDummyLayer = (View) mContext.findViewById(R.id.dummy_layer);

		lay_search_result_none = (LinearLayout)mContext.findViewById(R.id.lay_search_result_none);
		img_no_search_result = (TextView)mContext.findViewById(R.id.img_no_search_result);
		img_no_search_result.setText(mContext.getResources().getString(R.string.storesearch_alert2));
		img_no_search_result.setTextColor(rFactory.getColor("text_color"));
		
		
		img_search_word_too_short = (TextView)mContext.findViewById(R.id.img_search_word_too_short);
		img_search_word_too_short.setText(mContext.getResources().getString(R.string.storesearch_alert1));
		img_search_word_too_short.setTextColor(rFactory.getColor("text_color"));

	

		registerText = (TextView)mContext.findViewById(R.id.registerText);
		registerText.setTextColor(rFactory.getColor("text_color"));

		// The tab bar stays hidden until a search or a tab change shows it.
		tap_linear.setVisibility(View.GONE);

		registerBT = (Button)mContext.findViewById(R.id.btn_register);
		registerBT.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_calling"));
		registerBT.setTextColor(rFactory.getResourceColor("clr_call_detail_calling"));
		registerBT.setText(mContext.getResources().getString(R.string.storesearch_regit));
		// Passes the typed word to the registration request screen as the "Name" extra.
		registerBT.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(mContext, YellowRegist_Activity.class);
				i.putExtra("Name", m_editSearch.getText().toString());
				mContext.startActivity(i);
			}
		});


		cancelBT = (Button)mContext.findViewById(R.id.btn_cancel);
		cancelBT.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_calling"));
		cancelBT.setTextColor(rFactory.getResourceColor("clr_call_detail_calling"));
		cancelBT.setText(mContext.getResources().getString(R.string.cancel));
		cancelBT.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Returns the screen to its start state: empty field, no result lists or register
				// prompt, tab bar hidden, map and menu shown.
				m_editSearch.setText("");
				lay_listview.setVisibility(View.VISIBLE);
				mDummyLayer.setVisibility(View.VISIBLE);
				m_lvView1.setVisibility(View.GONE);
				m_lvView2.setVisibility(View.GONE);
				registerBT.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				registerText.setText("");
				registerText.setVisibility(View.GONE);

				setIndecator(currentIndecator);

				tap_linear.setVisibility(View.GONE);
				map_linear.setVisibility(View.VISIBLE);
				search_scroll.setVisibility(View.VISIBLE);
				SetBackgroundTab(4);

				lay_search_result_none.setVisibility(View.GONE);
				img_search_word_too_short.setVisibility(View.GONE);

				MemuMapButtonChange(false);
			}
		});

		mMapArround.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On the list tab (3) this tab switches to the around map; on a map tab a click
				// flips between the two maps through TabChange.
				if(selectedTab == 3) {
					setMapArround();
					SetBackgroundTab(1);
				}else{
					// Dropping the saved map position lets setMapMarker recenter on the results
					// again.
					chage_mapos = null;
					TabChange();
				}
			}
		});


		mMapName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(selectedTab == 3) { 
					setMapName();

					SetBackgroundTab(2);
				}else{
					chage_mapos = null;
					TabChange();
				}
			}
		});
		// Switches to the result list through setTab3.
		mTab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTab3();
			}
		});

		// setInit has to run first because it creates mHandler, which the map and search code post
		// to; initMap then starts the map, and oneSetTab sets the first tab look.
		setInit();
		initMap();  

		oneSetTab();
	}

	/**
	 * Starting tab state: selectedTab 1 and neither list shown. With map_priority the tabs look
	 * like the around map is selected, otherwise like the list tab is.
	 */
	private void oneSetTab() {
		tabCheck = true;

		selectedTab = 1;
		m_lvView1.setVisibility(View.GONE);
		m_lvView2.setVisibility(View.GONE);
		mDummyLayer.setVisibility(View.VISIBLE);

		tap_linear.setVisibility(View.GONE);
		if (map_priority) {
			SetBackgroundTab(1);
			mMapArround.setEnabled(true);
			mMapName.setEnabled(true);
			mTab3.setEnabled(true);
		} else {
			SetBackgroundTab(3);
			mMapArround.setEnabled(true);
			mMapName.setEnabled(true);
			mTab3.setEnabled(true);
		}
	}

	/**
	 * Shows the around map. Coming from the list tab it only redraws the markers; from anywhere
	 * else it recenters on the results. With no around results it centers on the device, or on 0,0
	 * without a location, and clears all markers.
	 */
	private void setMapArround() {
		boolean nochange = false;
		tabCheck = true;
		if (selectedTab == 3)
			nochange = true;
		selectedTab = 1;
		MemuMapButtonChange(true);

		tap_linear.setVisibility(View.VISIBLE);
		map_linear.setVisibility(View.VISIBLE);
		m_lvView1.setVisibility(View.GONE);
		m_lvView2.setVisibility(View.GONE);
		mDummyLayer.setVisibility(View.VISIBLE);
		bannerImg.setVisibility(View.VISIBLE);

		mMapArround.setEnabled(true);
		mMapName.setEnabled(true);
		mTab3.setEnabled(true);

		// Hides the info panel and shows the banner; the null index means no panel is filled.
		map_visable(3, null, false);

		// The banner and the info panel share one place on screen, so only one of them is shown.
		if (map_info_layer.getVisibility() == View.VISIBLE) {
			bannerImg.setVisibility(View.GONE);
		} else
			bannerImg.setVisibility(View.VISIBLE);

		// Both the message area and the too-short text being visible means the last word had fewer
		// than two characters, so no map is shown.
		if (lay_search_result_none.getVisibility() == View.VISIBLE
				&& img_search_word_too_short.getVisibility() == View.VISIBLE) {
			map_linear.setVisibility(View.GONE);
		} else {
			if (m_lstYellow1.size() > 0) {
				if (nochange)
					setMapMarker(true, true);
				else
					setSearchCenter(true, false);

				// With no name results, map moves on the name tab are ignored.
				if (m_lstYellow2.size() > 0)
					nameNoChnage = false;
				else
					nameNoChnage = true;

			} else {
				location = locManager.getLocation();
				if (location == null) {
					talmapview.Set_SKCenter(0.0, 0.0);
				} else
					talmapview.Set_SKCenter(location.getLongitude(),
							location.getLatitude());
				talmapview.ClearMarkers();
				talmapview.Clear_ImagePannel();
			}
			map_linear.setVisibility(View.VISIBLE);
			lay_search_result_none.setVisibility(View.GONE);
		}
	}

	/**
	 * Name-search twin of setMapArround: the same steps with m_lstYellow2 and setMapMarker(false,
	 * ...), and it locks the around map against moves when no around results exist.
	 */
	private void setMapName() {
		boolean nochange = false;
		tabCheck = true;
		if (selectedTab == 3)
			nochange = true;
		selectedTab = 2;
		MemuMapButtonChange(true);

		tap_linear.setVisibility(View.VISIBLE);
		map_linear.setVisibility(View.VISIBLE);
		m_lvView1.setVisibility(View.GONE);
		m_lvView2.setVisibility(View.GONE);
		mDummyLayer.setVisibility(View.VISIBLE);

		mMapArround.setEnabled(true);
		mMapName.setEnabled(true);
		mTab3.setEnabled(true);

		map_visable(3, null, false);

		if (lay_search_result_none.getVisibility() == View.VISIBLE
				&& img_search_word_too_short.getVisibility() == View.VISIBLE) {
			map_linear.setVisibility(View.GONE);
		} else {
			if (m_lstYellow2.size() > 0) {
				if (nochange)
					setMapMarker(false, true);
				else
					setSearchCenter(false, false);

				if (m_lstYellow1.size() > 0)
					arroundNoChnage = false;
				else
					arroundNoChnage = true;

			} else {
				location = locManager.getLocation();
				if (location == null) {
					talmapview.Set_SKCenter(0.0, 0.0);
				} else
					talmapview.Set_SKCenter(location.getLongitude(),
							location.getLatitude());
				talmapview.ClearMarkers();
				talmapview.Clear_ImagePannel();
			}
			map_linear.setVisibility(View.VISIBLE);
			lay_search_result_none.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the result list for the map tab the user came from, with that search's total in the
	 * tab label, or the register prompt when that list is empty. mapChange keeps the previous
	 * selectedTab; with map_priority a previous value of 3 leaves the list views as they are.
	 */
	private void setTab3() {
		tabCheck = true;
		int mapChange = selectedTab;
		selectedTab = 3;
		SetBackgroundTab(3);
		MemuMapButtonChange(true);

		mMapArround.setEnabled(true);
		mMapName.setEnabled(true);
		mTab3.setEnabled(false);
		bannerImg.setVisibility(View.VISIBLE);

		mDummyLayer.setVisibility(View.GONE);

		tap_linear.setVisibility(View.VISIBLE);
		map_linear.setVisibility(View.GONE);

		// With map_priority the list matches the map just left: 1 gives the around list and 2 the
		// name list.
		if (map_priority) {
			if (mapChange == 1) {
				m_lvView1.setVisibility(View.VISIBLE);
				m_lvView2.setVisibility(View.GONE);
				if (m_lstYellow1.size() > 0) {
					lay_listview.setVisibility(View.VISIBLE);
					m_lvView1.setVisibility(View.VISIBLE);
					m_lvView2.setVisibility(View.GONE);
					mTab3Txt2.setText("" + leftTotalCnt);
					mTab3Txt1.setText(rFactory.getString("map_near_search"));
					lay_search_result_none.setVisibility(View.GONE);
				} else {

					if (map_priority) {
						setRegisterYellowBookView(true);
					} else {
						if (searchTask == false) {
							setRegisterYellowBookView(true);
						}
					}
				}
			} else if (mapChange == 2) {
				m_lvView1.setVisibility(View.GONE);
				m_lvView2.setVisibility(View.VISIBLE);
				if (m_lstYellow2.size() > 0) {
					lay_listview.setVisibility(View.VISIBLE);
					m_lvView1.setVisibility(View.GONE);
					m_lvView2.setVisibility(View.VISIBLE);
					mTab3Txt2.setText("" + rightTotalCnt);
					mTab3Txt1.setText(rFactory.getString("map_name_search"));
					lay_search_result_none.setVisibility(View.GONE);
				} else {

					if (map_priority) {
						setRegisterYellowBookView(false);
					} else {
						if (searchTask == false) {
							setRegisterYellowBookView(false);
						}
					}
				}
			}
		} else {
			m_lvView1.setVisibility(View.VISIBLE);
			m_lvView2.setVisibility(View.GONE);
			if (m_lstYellow1.size() > 0) {
				lay_listview.setVisibility(View.VISIBLE);
				m_lvView1.setVisibility(View.VISIBLE);
				m_lvView2.setVisibility(View.GONE);
				mTab3Txt2.setText("" + leftTotalCnt);
				mTab3Txt1.setText(rFactory.getString("map_near_search"));
				lay_search_result_none.setVisibility(View.GONE);
			} else {
				// Not again while the register view is being shown: it calls setTab3 itself.
				if (searchTask == false && lay_search_result_none.getVisibility() != View.VISIBLE) {
					setRegisterYellowBookView(true);
				}
			}
		}
	}

	/**
	 * Page 0 enables the left dot and any other page the right one; the page is stored so later
	 * resets can restore the indicator.
	 */
	private void setIndecator(int pos) {
		currentIndecator = pos;
		if (pos == 0) {

			img_left_signal.setEnabled(true);
			img_right_signal.setEnabled(false);
		} else {
			img_left_signal.setEnabled(false);
			img_right_signal.setEnabled(true);
		}
	}

	/**
	 * Opens the category picker for one category. Picking item itemIndex searches for
	 * YELLOW_LIST_STRING[category][itemIndex] and closes the dialog.
	 */
	private void showDetailDialog(int category) {

		PopupFavoriteDetailDialog detailDialog = new PopupFavoriteDetailDialog(
				mContext, category);

		final AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setTitle(R.string.category_search_title);
		alt_bld.setView(detailDialog);
		final Dialog dialog = alt_bld.create();
		detailDialog
				.setSelectedListener(new PopupFavoriteDetailDialog.PopupFavoriteDetailSelecteListener() {
					@Override
					public void selectedItem(int category, int itemIndex) {
						searchText(Constants.YELLOW_LIST_STRING[category][itemIndex]);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * A pending widget name search puts its keyword in the field; the search itself runs in
	 * StartMap, once the map exists. The location check is posted with a 100 ms delay on mHandler,
	 * so setInit must have run before this.
	 */
	protected void onResume() {

		if (DialWidgetData.WIDGET_SEARCH
				&& DialWidgetData.WIDGET_SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_NAME) {
			m_editSearch.setText(DialWidgetData.WIDGET_SEARCH_KEYWORD);
			searchTask = true;
		}

		// The delay lets the current message handling finish before the location check starts.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				locManager.checkLocation();
			}
		}, 100);

		setIndecator(currentIndecator);
	}

	// Builds the fixed-width request: a header, then pid (10 chars),
	// caller number (30 chars) and target number (30 chars), each space-padded.
	private String makefinalstring(String pid, String hpnum, String targetnum) {
		// The request starts with a fixed header and a run of spaces, then the three padded fields
		// below; connect sends it as one line.
		String finalstr = "000110012010060111";

		finalstr += "0000N70";
		finalstr += "                                                       ";

		// Padding: the pattern becomes pid followed by "% 11d", which prints 0 right-aligned in 11
		// characters, and the first 10 characters are kept. For pid "123" that gives "123" plus
		// seven spaces, and a pid of 10 or more characters is cut to its first 10.
		int packetSize = 10;
		String str = String.format(pid + "% "
				+ Integer.toString(packetSize + 1) + "d", 0).substring(0,
				packetSize);
		finalstr += str;

		// The two phone numbers use the same scheme with width 30, so an 11-digit number is
		// followed by 19 spaces.
		packetSize = 30;
		str = String.format(hpnum + "% "
				+ Integer.toString(packetSize + 1) + "d", 0).substring(0,
				packetSize);
		finalstr += str;

		packetSize = 30;
		str = String.format(targetnum + "% "
				+ Integer.toString(packetSize + 1) + "d", 0).substring(0,
				packetSize);
		finalstr += str;

		return finalstr;
	}

	/**
	 * Runs on a worker thread: opens the socket, sends one request line and reads replies until
	 * the stream ends or the socket closes. Each reply is handed to the UI thread, which dials the
	 * number found after the first 82 characters and closes the socket; the close makes the
	 * blocked read throw, and the outer catch logs that and ends the method.
	 */
	private void connect(String ip, int port, String pid, String hp,
			String target) {
		// Read buffer; a reply longer than 1024 bytes arrives over several reads.
		byte[] w = new byte[1024];
		try {
			socket = new Socket(ip, port);
			if (socket == null)
				return;
			in = socket.getInputStream();
			out = socket.getOutputStream();
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(out));
			String sfinal = makefinalstring(pid, hp, target);

			pw.println(sfinal);
			pw.flush();

			Thread.sleep(10);
			while (socket != null && socket.isConnected()) {
				final int size = in.read(w);
				Log.i(TAG, "free call infor receive(" + size + ")");
				// read returns -1 when the server closes the stream, which ends the loop; a read
				// of 0 bytes posts nothing.
				if (size < 0)
					break;
				if (size > 0) {
					txtReceive = new String(w, 0, size, "UTF-8");
					Log.i(TAG, "free call infor receive(" + txtReceive + ")");

					handler.post(new Runnable() {
						@Override
						public void run() {

							// Replies shorter than 82 characters are ignored, and one of exactly
							// 82 gives an empty number that is not dialed. A 95-character reply
							// yields characters 82 to 94, with every space removed.
							if (txtReceive.length() < 82)
								return;
							String callnumber = txtReceive.substring(82,
									txtReceive.length()).replaceAll(" ", "");

							Log.i(TAG, "free call infor callnumber("
									+ callnumber + ")");
							if (callnumber.length() != 0) {
								mContext.startActivity(new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:" + callnumber)));
								try {
									socket.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

					});
				}
			}
		} catch (Exception e) {
			LogTrace.W(e.toString());
		}
	}

	/**
	 * Second stage of onCreate: opens the recent-search store, starts the banner thread when none
	 * is running and installs the banner click listener, mHandler and the search-key listener.
	 * mHandler is the UI-thread hub: the worker threads report results, errors and location
	 * arrivals to it through flags in each message's Bundle.
	 */
	private void setInit() {
		sdbManager = new SearchDBManager(mContext);
		isMenu = false;
		try {
			bannerImg = (ImageView) mContext.findViewById(R.id.banner);

			// Only built while no banner thread exists, so a later instance reuses a running
			// thread instead of starting a second one.
			if (bannerThread == null) {
				bannerThread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							BannerTag bannerTag1 = new BannerTag();
							BannerTag bannerTag2 = new BannerTag();

							TelephonyManager telephonyManager = (TelephonyManager) mContext
									.getSystemService(Context.TELEPHONY_SERVICE);
							// getLine1Number can return null; the value becomes both myPhone and
							// the identity the banner client is built with.
							String phoneNum = telephonyManager.getLine1Number();
							myPhone = phoneNum;
							int width = mContext.getWindow().getWindowManager()
									.getDefaultDisplay().getWidth();
							int height = mContext.getWindow()
									.getWindowManager().getDefaultDisplay()
									.getHeight();
							OSG.deviceWidth = width;
							OSG.deviceHeight = height;

							osgProduct = new OSG(phoneNum);

							// The banner setup runs only when productSearch returns a result, and
							// it then reads products 0 to 3 of the banner list.
							if (osgProduct.productSearch() != null) {

								byte[] byteBannerImg, byteBannerImg2;
								byteBannerImg = byteBannerImg2 = null;

								// Up to two banner images are taken from the first four products of type 1
								if (osgProduct.getListBannerProduct().get(0)
										.getType() == 1) {
									byteBannerImg = osgProduct
											.getListBannerProduct().get(0)
											.getBannerImg();
									bannerTag1.setId(0);
									bannerTag1.setBmNum(0);
								}

								// Later type-1 products go to slot 1, each one overwriting the one
								// before. Types 1, 0, 1, 1 at indexes 0 to 3 give slot 0 the
								// product at index 0 and slot 1 the one at index 3.
								if (osgProduct.getListBannerProduct().get(1)
										.getType() == 1) {
									if (byteBannerImg == null) {
										byteBannerImg = osgProduct
												.getListBannerProduct().get(1)
												.getBannerImg();
										bannerTag1.setId(1);
										bannerTag1.setBmNum(0);
									} else {
										byteBannerImg2 = osgProduct
												.getListBannerProduct().get(1)
												.getBannerImg();
										bannerTag2.setId(1);
										bannerTag2.setBmNum(1);
									}
								}

								if (osgProduct.getListBannerProduct().get(2)
										.getType() == 1) {
									if (byteBannerImg == null) {
										byteBannerImg = osgProduct
												.getListBannerProduct().get(2)
												.getBannerImg();
										bannerTag1.setId(2);
										bannerTag1.setBmNum(0);
									} else {
										byteBannerImg2 = osgProduct
												.getListBannerProduct().get(2)
												.getBannerImg();
										bannerTag2.setId(2);
										bannerTag2.setBmNum(1);
									}
								}

								if (osgProduct.getListBannerProduct().get(3)
										.getType() == 1) {
									if (byteBannerImg == null) {
										byteBannerImg = osgProduct
												.getListBannerProduct().get(3)
												.getBannerImg();
										bannerTag1.setId(3);
										bannerTag1.setBmNum(0);
									} else {
										byteBannerImg2 = osgProduct
												.getListBannerProduct().get(3)
												.getBannerImg();
										bannerTag2.setId(3);
										bannerTag2.setBmNum(1);
									}
								}

								// Both tags are added even if one stayed unset, which keeps
								// arrBannerTag aligned with bm.
								arrBannerTag.add(bannerTag1);
								arrBannerTag.add(bannerTag2);

								bm = new Bitmap[2];

								bm[0] = BitmapFactory.decodeByteArray(
										byteBannerImg, 0, byteBannerImg.length);

								bm[1] = BitmapFactory
										.decodeByteArray(byteBannerImg2, 0,
												byteBannerImg2.length);

								// Alternate the two banners: first for 9 s, second for 1 s
								while (onLoop) {
									bannerSlideHandler.sendMessage(bannerSlideHandler
											.obtainMessage());
									SystemClock.sleep(9000);
									bannerSlideHandler2.sendMessage(bannerSlideHandler2
											.obtainMessage());
									SystemClock.sleep(1000);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			// isAlive is false for a thread not yet started, so a thread that is already running
			// is not started twice.
			if (!bannerThread.isAlive())
				bannerThread.start();

			// Set after the start; the banner thread reads it at the top of each cycle, so the
			// loop keeps going while it stays true.
			onLoop = true;

			bannerImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finds the product of the slot shown through arrBannerTag, reports the click
					// with a timestamp and opens the product's URL in a browser.
					if (bannerFocus != -1) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						String url = osgProduct.getListBannerProduct()
								.get(arrBannerTag.get(bannerFocus).getId())
								.getGifticonUrl();
						String bannerId = osgProduct.getListBannerProduct()
								.get(arrBannerTag.get(bannerFocus).getId())
								.getBannerId();

						// Adds the http scheme when the stored URL lacks it.
						if (!url.contains("http://")) {
							url = "http://" + url;
						}

						Uri uri = Uri.parse(url);

						Calendar currentCalendar = Calendar.getInstance();
						int year = currentCalendar.get(Calendar.YEAR);
						int month = currentCalendar.get(Calendar.MONTH) + 1;
						int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
						int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
						int min = currentCalendar.get(Calendar.MINUTE);
						int sec = currentCalendar.get(Calendar.SECOND);

						// Timestamp of fourteen digits: a four-digit year, then two digits each
						// for month, day, hour, minute and second.
						String clickTime = String.format("%04d%02d%02d%02d%02d%02d",
								year, month, day, hour, min, sec);

						osgProduct.bannerHit(bannerId, clickTime, 2);

						browserIntent.setData(uri);
						mContext.startActivity(browserIntent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Rebuilds the around list adapter when rows remain from an earlier visit and the menu is
		// hidden.
		reviewList();

		// Reads boolean flags from each message's Bundle: "FindLocation", "UpgradView",
		// "ConnectError", "addView" and "initView". One message may carry several of them. A
		// message without "initView", such as those sent by sendMessage, reaches the final else,
		// which sets searchTask to true.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Bundle b = msg.getData();
				b.getBoolean("error_report");

				// A location arrived: closes the wait dialog, stops location updates and starts
				// the search; clearing isStartSearch keeps the delayed timeout dialogs from
				// appearing.
				boolean bFind = b.getBoolean("FindLocation");
				if (bFind) {
					Util.DevLog("Find Location");
					// cancel() also runs the listener set by searchLocation if this reference is
					// the dialog that searchLocation created.
					m_ProgressDialog.cancel();
					isStartSearch = false;
					locManager.stopSearchLocation();
					searchLocation();
				}

				boolean bVersionup = b.getBoolean("UpgradView");
				if (bVersionup) {
					versionupDialog();
				}

				// The search failed: closes the dialog, reruns onResume's location check, tells
				// the user to retry and puts the keyboard back on the field.
				boolean bError = b.getBoolean("ConnectError");
				if (bError) {
					m_ProgressDialog.cancel();
					PhoneCallLog.state114 = false;
					onResume();

					new AlertDialog.Builder(mContext)
							.setTitle(
									mContext.getResources().getString(
											R.string.notice))
							.setMessage(
									mContext.getResources().getString(
											R.string.network_retry))
							.setCancelable(false)
							.setPositiveButton(
									mContext.getResources().getString(
											R.string.is_confirm),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(m_editSearch, 1);
					m_editSearch.requestFocus();
				}

				// A page load finished: refreshes the totals and counts, copies the worker's temp
				// lists into the shown lists and notifies both adapters. Clearing isSearch at the
				// end lets the adapters request another page.
				boolean addView = b.getBoolean("addView");

				if (addView) {
					if (osg1 != null) {
						osg1_searchSize = osg1.getPoi_search().getaPOISearch()
								.size();
						leftTotalCnt = osg1.getPoi_search().getiTotalCount();
						Log.d("addView osg1 lefttotalcount",
								String.valueOf(leftTotalCnt));
					}

					if (osg2 != null) {
						osg2_searchSize = osg2.getPoi_search().getaPOISearch()
								.size();
						rightTotalCnt = osg2.getPoi_search().getiTotalCount();
						Log.d("addView osg2 rightTotalCnt",
								String.valueOf(rightTotalCnt));
						mMapNameTxt2.setText("" + rightTotalCnt);
					}

					m_lstYellow1.clear();
					m_lstYellow1.addAll(m_lstYellow_temp1);
					m_lstYellow2.clear();
					m_lstYellow2.addAll(m_lstYellow_temp2);

					m_adtYellow1.notifyDataSetChanged();
					m_adtYellow2.notifyDataSetChanged();
					m_ProgressDialog.cancel();

					lay_search_result_none.setVisibility(View.GONE);
					img_no_search_result.setVisibility(View.GONE);
					img_search_word_too_short.setVisibility(View.GONE);
					isSearch = false;
				}

				// A new search finished. When searchTask is false, for example after the user
				// cancelled the progress dialog, the results are dropped and the screen is left as
				// it is.
				boolean initView = b.getBoolean("initView");

				if (initView) {
					if (searchTask) {

						if (osg1 != null) {
							osg1_searchSize = osg1.getPoi_search()
									.getaPOISearch().size();
							leftTotalCnt = osg1.getPoi_search()
									.getiTotalCount();

						}
						if (osg2 != null) {
							osg2_searchSize = osg2.getPoi_search()
									.getaPOISearch().size();
							rightTotalCnt = osg2.getPoi_search()
									.getiTotalCount();
							mMapNameTxt2.setText("" + rightTotalCnt);
						}

						try {
							m_lstYellow1.clear();
							m_lstYellow1.addAll(m_lstYellow_temp1);
						} catch (Exception e) {
							Util.Exception(e,
									"com.fenvario.SmartDial.yellowbook.YellowSearch");
						}
						try {
							m_lstYellow2.clear();
							m_lstYellow2.addAll(m_lstYellow_temp2);
						} catch (Exception e) {
							Util.Exception(e,
									"com.fenvario.SmartDial.yellowbook.YellowSearch");
						}

						// New adapters reset each list's scroll position. "name" makes the around
						// rows show the distance text, while "area" leaves it out of the name
						// rows.
						m_adtYellow1 = new YellowAdapter_1(mContext);
						m_adtYellow1.setType("name");
						m_lvView1.setAdapter(m_adtYellow1);

						m_adtYellow2 = new YellowAdapter_2(mContext);

						m_adtYellow2.setType("area");
						m_lvView2.setAdapter(m_adtYellow2);

						m_ProgressDialog.cancel();

						// Row clicks open the detail view. The POI id comes from the row tag that
						// getView sets, and the call type and cash fields come from the temp list
						// at the same position.
						m_lvView1
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									public void onItemClick(
											AdapterView<?> a_parent, View a_view,
											int a_position, long a_id) {
										Util.DevLog("m_lvView1.setOnItemClickListener()");
										searchText = m_editSearch.getText()
												.toString();
										String strPOI = (String) a_view.getTag();
										tmpPosion = a_position;
										tmpcallectcall = m_lstYellow_temp1.get(
												a_position).getCallectCall();
										String cashcon = m_lstYellow_temp1.get(
												a_position).get_Cashcon();

										String cashcon_code = m_lstYellow_temp1
												.get(a_position)
												.get_cashcon_code();

										InputMethodManager imm = (InputMethodManager) mContext
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(m_editSearch
												.getWindowToken(), 0);

										itemDetailView(strPOI, tmpcallectcall,
												cashcon, cashcon_code);
									}
								});

						m_lvView2
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> a_parent, View a_view,
											int a_position, long a_id) {
										Util.DevLog("m_lvView2.setOnItemClickListener()");
										searchText = m_editSearch.getText()
												.toString();
										tmpcallectcall = m_lstYellow_temp2.get(
												a_position).getCallectCall();
										tmpPosion = a_position;
										String strPOI = (String) a_view.getTag();
										InputMethodManager imm = (InputMethodManager) mContext
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(m_editSearch
												.getWindowToken(), 0);

										String cashcon = m_lstYellow_temp2.get(
												a_position).get_Cashcon();

										String cashcon_code = m_lstYellow_temp2
												.get(a_position)
												.get_cashcon_code();

										itemDetailView(strPOI, tmpcallectcall,
												cashcon, cashcon_code);

									}
								});

						// Choosing the view: no around results but some name results opens the
						// name map; no results at all shows the register prompt; otherwise the
						// around list is shown.
						if (m_lstYellow1.size() == 0) {

							if (m_lstYellow2.size() != 0) {

								setMapName();
								SetBackgroundTab(2);
								mTab3Txt2.setText("" + rightTotalCnt);
								mTab3Txt1.setText(rFactory
										.getString("map_name_search"));

								// Flips mtabChange, the same way TabChange does after a switch.
								if (mtabChange == true) {
									mtabChange = false;
								} else {
									mtabChange = true;
								}
							} else {
								PhoneCallLog.state114 = false;
								setRegisterYellowBookView(true);
							}

						} else {
							lay_listview.setVisibility(View.VISIBLE);
							lay_search_result_none.setVisibility(View.GONE);
							img_no_search_result.setVisibility(View.GONE);
							img_search_word_too_short.setVisibility(View.GONE);

							registerText.setVisibility(View.GONE);
							registerBT.setVisibility(View.GONE);
							cancelBT.setVisibility(View.GONE);
						}
					}
				} else {
					searchTask = true;
				}
			}
		};

		// Search key on the soft keyboard: makes the field non-focusable so the text a search sets
		// causes no autocomplete query, checks for a SIM and runs the search. Returning false lets
		// the keyboard go on with its own handling of the action.
		m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					PhoneCallLog.state114 = true;
					m_editSearch.length();

					int len = m_editSearch.length();
					m_editSearch.setSelection(len);

					// The field stays non-focusable until it is tapped again.
					m_editSearch.setFocusable(false);

					TelephonyManager telephonyManager = (TelephonyManager) mContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					int simState = telephonyManager.getSimState();

					if (simState == TelephonyManager.SIM_STATE_ABSENT) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.insert_usim),
								Toast.LENGTH_SHORT).show();
					} else {
						searchTask = true;
						autocompleteOnOff(false);
						searchButtonClick();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Shows the no-result message with a prompt to register the typed word, on the list tab.
	 * around picks which map tab stays visible and sets mtabChange so that the next TabChange
	 * moves to the other map.
	 */
	private void setRegisterYellowBookView(boolean around) {
		
		lay_listview.setVisibility(View.GONE);
		
		// Made visible before setTab3 is called, so the guard in setTab3 does not call this method
		// a second time.
		lay_search_result_none.setVisibility(View.VISIBLE);
		search_scroll.setVisibility(View.GONE);
		img_no_search_result.setVisibility(View.VISIBLE);
		img_search_word_too_short.setVisibility(View.GONE);
		map_linear.setVisibility(View.GONE);
		talmapview.ClearMarkers();
		talmapview.Clear_ImagePannel();
		setTab3();
		if (around) {
			mMapArround.setVisibility(View.VISIBLE);
			mMapName.setVisibility(View.GONE);
			mtabChange = false;
		} else {
			mMapArround.setVisibility(View.GONE);
			mMapName.setVisibility(View.VISIBLE);
			mtabChange = true;
		}
		 SetBackgroundTab(3);
		 String editSearch = "";
		 
		 	// Long words are cut for the prompt: a 30-character word shows its first 25 characters
		 	// and "..".
		 	if (m_editSearch.getText().toString().length() > 25) {
				editSearch = m_editSearch.getText().toString().substring(0, 25)+"..";	
			} else {
				editSearch = m_editSearch.getText().toString();
			}
		registerText.setText("\"" + editSearch + "\" 을(를) 스마트다이얼에 등록신청 하시겠습니까?");
		registerText.setVisibility(View.VISIBLE);
		registerBT.setVisibility(View.VISIBLE);
		cancelBT.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs from setInit and rebuilds the around list adapter when rows remain from an earlier
	 * visit and the menu is hidden; its row clicks open YellowItem_New for the row's POI id.
	 */
	private void reviewList() {
		if (search_scroll.getVisibility() == View.GONE) {
			if (m_lstYellow1 != null && m_lstYellow1.size() > 0) {
				lay_search_result_none.setVisibility(View.GONE);
				img_no_search_result.setVisibility(View.GONE);
				img_search_word_too_short.setVisibility(View.GONE);
				m_adtYellow1 = new YellowAdapter_1(mContext);
				m_adtYellow1.setType("name");

				m_lvView1.setAdapter(m_adtYellow1);
			    m_lvView1.setOnItemClickListener(new ListView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,int position, long arg3) {
						Util.DevLog("m_lvView1.setOnItemClickListener()");
				  		if(YellowMain_Activity.YellowItem_New == null){
								YellowMain_Activity.YellowItem_New = new YellowItem_New();
						} 
						
						String poi = (String)v.getTag();
						
						InputMethodManager imm = (InputMethodManager)mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(m_editSearch.getWindowToken(),0);
						
						YellowMain_Activity.YellowItem_New.onCreate(mContext, poi);
						YellowMain_Activity.YellowItem_New.onResume();
					}
			    });
			}
		}
	}

	/**
	 * Description : activity destroy시 발생
	 */
	protected void onDestroy() {
		// Stops the banner loop and the location search and releases the static state, so the next
		// onCreate starts from a clean set of statics.
		if (sdbManager != null) {
			LogTrace.I(" DB NULL ");
			sdbManager.closeDB();
			sdbManager = null;	
		}
		this.onLoop = false;
		// SystemClock.sleep does not end on interrupt, so the loop stops at its next onLoop check,
		// within about ten seconds.
		if(bannerThread != null && bannerThread.isAlive()){
			bannerThread.interrupt();
		}
		// Also a thread that has ended, which could not be started again on the next visit.
		bannerThread = null;
		PhoneCallLog.state114 = false;
		// Removing messages with what 0 drops pending slides, since the banner thread's
		// obtainMessage() calls use what 0.
		if (bannerSlideHandler != null) {
			bannerSlideHandler.removeMessages(0);
			bannerSlideHandler = null;
		}
		if (bannerSlideHandler2 != null) {
			bannerSlideHandler2.removeMessages(0);
			bannerSlideHandler2 = null;
		}
		if (locManager != null) {
			locManager.stopSearchLocation();
			locManager.resetLocation();
			locManager = null;
		}
		if (talmapview != null) {
			talmapview.Clear_Pannel();
		}
	}

	/**
	 * Stops location updates, clears the map panel and hides the keyboard; onResume starts the
	 * location check again.
	 */
	protected void onPause() {

		locManager.stopSearchLocation();
		
		if (talmapview != null) {
			talmapview.Clear_Pannel();
		}
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_editSearch.getWindowToken(),0);
	}

	/**
	 * Asks whether to open the location settings. "No" searches at once with a reset location;
	 * "Yes" opens the settings screen and sets PhoneCallLog.state114 to false.
	 */
	private void showCheckDlg() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    
	    builder.setTitle(mContext.getResources().getString(R.string.notice)); // Alert Dialog의 타이틀을 설정합니다.
	    builder.setMessage(mContext.getResources().getString(R.string.gps_wifi_setting));  // Alert Dialog의 메세지 내용을 설정합니다.
	    builder.setCancelable(false);
	    builder.setNegativeButton(mContext.getResources().getString(R.string.is_no),
	    new DialogInterface.OnClickListener() {  // OK 또는 NO 버튼을 클릭시 수행되는 메소드입니다.
		    public void onClick(DialogInterface arg0, int arg1) { 
		    	PhoneCallLog.state114 = true;
		    	m_editSearch.length();
		    	int length = m_editSearch.length();
		    	m_editSearch.setSelection(length);
		    	locManager.resetLocation();
		    	searchLocation();
		    }
	    });
	    builder.setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	PhoneCallLog.state114 = false;
		    	mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		    	return;
		     }
	    });
	    builder.show(); //  Alert Dialog의 설정한 다른 정보( OK, NO, Title 등)를 보여줍니다.  
	}

	/**
	 * Wi-Fi variant of showCheckDlg; here both buttons leave PhoneCallLog.state114 true.
	 */
	private void showCheckDlgwifi() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    builder.setTitle(mContext.getResources().getString(R.string.notice)); // Alert Dialog의 타이틀을 설정합니다.
	    builder.setMessage(mContext.getResources().getString(R.string.wifi_setting)); // Alert Dialog의 메세지 내용을 설정합니다.
	    builder.setCancelable(false);
	    builder.setNegativeButton(mContext.getResources().getString(R.string.is_no), new DialogInterface.OnClickListener() {  // OK 또는 NO 버튼을 클릭시 수행되는 메소드입니다.
		    public void onClick(DialogInterface arg0, int arg1) { 
		    	PhoneCallLog.state114 = true;
		    	m_editSearch.length();
		    	int length = m_editSearch.length();
		    	m_editSearch.setSelection(length);
		    	locManager.resetLocation();
		    	searchLocation();
		    }
	    });
	    builder.setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	PhoneCallLog.state114 = true;
		    	mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		     }
	    });
	    builder.show(); //  Alert Dialog의 설정한 다른 정보( OK, NO, Title 등)를 보여줍니다.    
	}

	/**
	 * GPS variant with the same button actions as showCheckDlgwifi.
	 */
	private void showCheckDlgGPS() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    builder.setTitle(mContext.getResources().getString(R.string.notice)); // Alert Dialog의 타이틀을 설정합니다.
	    
	    builder.setMessage(mContext.getResources().getString(R.string.gps_setting));  // Alert Dialog의 메세지 내용을 설정합니다.
	    builder.setCancelable(false);
	    builder.setNegativeButton(mContext.getResources().getString(R.string.is_no),
	    new DialogInterface.OnClickListener() {  // OK 또는 NO 버튼을 클릭시 수행되는 메소드입니다.
		    public void onClick(DialogInterface arg0, int arg1) { 
		    	PhoneCallLog.state114 = true;
		    	m_editSearch.length();
		    	int length = m_editSearch.length();
		    	m_editSearch.setSelection(length);
		    	locManager.resetLocation();
		    	searchLocation();
		    }
	    });
	    builder.setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	PhoneCallLog.state114 = true;
		    	mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		     }
	    });
	    builder.show(); //  Alert Dialog의 설정한 다른 정보( OK, NO, Title 등)를 보여줍니다.    
	}

	/**
	 * Runs on the worker thread started by searchLocation. It stores searchText and the screen
	 * size that OSG uses, then searches: by name and device location normally, or, with
	 * map_priority, from the map center only when CheckPos has set mapcenterChange.
	 */
	private void initView(String strSearch )
	{		
		searchText = strSearch;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		// The metrics come from the host's parent activity, so the host has to be embedded in one.
		mContext.getParent().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		OSG.deviceWidth = displayMetrics.widthPixels;
		OSG.deviceHeight = displayMetrics.heightPixels;
       
		if(strSearch!=null && !strSearch.equals("")){			
			if(map_priority){
				if(mapcenterChange){
					final SKPos pos = talmapview.Get_SKCenter();
					chage_mapos = pos;
					// Map calls are posted to the UI thread while searchStore runs here on the
					// worker thread. The marker redraw is posted after searchStore returns, so it
					// runs after the "initView" message that searchStore sent.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							talmapview.CheckMapRotater();
							talmapview.Set_location(pos);
						}
					});
					searchStore(true, pos);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setMapMarker(true, true);
						}
					});
				}
			}else{
				searchStore(false, null);
			}
		}
	}

	/**
	 * Runs on a worker thread. It clears the old results, runs the around search when a location
	 * or a map position is given and then the name search, turns each POI into a Yellow row in the
	 * temp lists and sends "initView". Without a mobile or Wi-Fi network it only empties the temp
	 * lists before sending that message.
	 */
	private void searchStore(boolean Update, SKPos pos)
	{
		ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A network that is still connecting counts as available.
		boolean isMobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean isWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		
		if(isMobile || isWifi)
		{
			TelephonyManager telephony = (TelephonyManager)mContext.getSystemService(Activity.TELEPHONY_SERVICE);
			
			String phoneNumber = telephony.getLine1Number();	
			// A new search starts at page 1, and leftTotalCnt goes back to 10 until the reply
			// gives the real total.
			leftPageCnt = 1; 
			rightPageCnt = 1;
			leftTotalCnt = 10;

			// Clearing the shown list is posted to the UI thread because the adapter reads it
			// there.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					m_lstYellow1.clear();
					if (m_adtYellow1 != null) {
						m_adtYellow1.notifyDataSetChanged();
					}
				}
			});
			if(m_lstYellow_temp1!=null){
				m_lstYellow_temp1.clear();
				m_lstYellow_temp1 = null;
			}
			m_lstYellow_temp1 = new ArrayList<Yellow>();
			if(m_lstYellow_temp2!=null){
				m_lstYellow_temp2.clear();
				m_lstYellow_temp2 = null;
			}
			m_lstYellow_temp2 = new ArrayList<Yellow>();
			
			// Update searches at pos; otherwise the device location is used, and with neither,
			// osg1 is set to null and the around search is skipped.
			if(location != null || Update){
				osg1 = new OSG(Utils.getStr(phoneNumber));
	            try {
		            OSGRet loRet;
		            if(Update){
			            // pos is divided by 360000.0 and passed where the other branch passes
			            // longitude and latitude.
			            double x = pos.x / 360000.0;
			            double y = pos.y / 360000.0;
			            loRet = osg1.search_area3(searchText, pagesize, leftPageCnt, x, y);
		            }else{
			            loRet = osg1.search_area3(searchText, pagesize, leftPageCnt, location.getLongitude(), location.getLatitude());
		            }
		            // retcode 402 asks for the update dialog while the search goes on; 999 reports
		            // a connection error and returns without "initView".
		            if(loRet.retcode == 402){
			            Message msg = mHandler.obtainMessage();
						Bundle data = new Bundle();
						data.putBoolean("UpgradView", true);
						msg.setData(data);
						mHandler.sendMessage(msg);
		            }else if(loRet.retcode == 999){
			            Message msg = mHandler.obtainMessage();
			            Bundle data = new Bundle();
			            data.putBoolean("ConnectError",true);
			            msg.setData(data);
			            mHandler.sendMessage(msg);
			            return;
		            }
	            } catch (Exception e) {
		            // Any failure in the area search is reported as a connection error, and the
		            // method returns without sending "initView".
		            Message msg = mHandler.obtainMessage();
		            Bundle data = new Bundle();
		            data.putBoolean("ConnectError",true);
		            msg.setData(data);
		            mHandler.sendMessage(msg);
		            return;
	            }
				
				LogTrace.D(" Search Result Full Count : " + osg1.getPoi_search().getaPOISearch().size());
							
				String strName, strAddress, strTel, strDistance, strCallectCall, strShopTalk, strShopTalkUrl;
				String strPOI, strPay;
				String strCashcon, strCashcon_Code, strGiftcon;
				int strX, strY;
				for(int i=0;i<osg1.getPoi_search().getaPOISearch().size();i++){					
					strName = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getName();
					strAddress = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrAddress(); 
					strDistance = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrDistance();
					strCallectCall = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getCallectCall();
					strShopTalk = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getShoptalk();
					strShopTalkUrl =  ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getShoptalk_url();
					// Around results without a distance value get no row in the list.
					if(strDistance == null || strDistance.length() == 0)
					{
						Log.i(TAG, "Invalid Item.");
						
					}else{
						// The distance is normalised through a double and cut to three characters:
						// "1.2345" becomes "1.2" and "12.5" becomes "12.". A double's string form
						// has at least three characters, so the cut cannot run past the end.
						double dbValue = Double.parseDouble(strDistance);
						strDistance = String.valueOf(dbValue);
						strDistance = strDistance.substring(0, 3);
						strTel = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrTEL();
						strPOI = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrPOI_ID();
						strPay = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getPay();
						// Coordinates arrive as strings and are parsed to int; the map code treats
						// 0 as an absent coordinate.
						strX = Integer.parseInt(((POI) osg1.getPoi_search().getaPOISearch().get(i)).getX());
						strY = Integer.parseInt(((POI) osg1.getPoi_search().getaPOISearch().get(i)).getY());
						strCashcon = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getcashcon();
						strCashcon_Code = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getcashcon_code();
						strGiftcon = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getgiftcon();
						m_lstYellow_temp1.add(new Yellow(strName, strDistance+"km", strAddress, strTel, strPOI, 
								strPay, strCallectCall, strShopTalk, strShopTalkUrl, strX, strY,strCashcon, 
								strCashcon_Code, strGiftcon));
					}
				}
			}else{
				osg1 = null;
				osg1_searchSize = 0;
			}
			// The name search runs even without a location, with the same line number as identity.
			osg2 = new OSG(Utils.getStr(phoneNumber));
			
			try{
				// A socket timeout returns without sending "initView".
				osg2.search_name3(searchText, pagesize, rightPageCnt) ;
			}catch(SocketTimeoutException ex){
				return;
			}
			
			String strName, strAddress, strTel;
			String strPOI, strPay, strCallectCall, strShopTalk, strShopTalkUrl;
			String strCashcon, strCashcon_Code, strGiftcon;
			int strX, strY;
			for(int i=0;i<osg2.getPoi_search().getaPOISearch().size();i++)
			{
				strName = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getName();
				strAddress = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getStrAddress();
				strTel = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getStrTEL();
				strPOI = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getStrPOI_ID();
				strPay = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getPay();
				strCallectCall = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getCallectCall();
				strShopTalk = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getShoptalk();
				strShopTalkUrl =  ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getShoptalk_url();
				strX = Integer.parseInt(((POI) osg2.getPoi_search().getaPOISearch().get(i)).getX());
				strY = Integer.parseInt(((POI) osg2.getPoi_search().getaPOISearch().get(i)).getY());
				strCashcon = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getcashcon();
				strCashcon_Code = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getcashcon_code();
				strGiftcon = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getgiftcon();
				// A row that fails to build is logged and skipped, and the loop goes on with the
				// next POI.
				try{
					m_lstYellow_temp2.add(new Yellow(strName, "", strAddress, strTel, strPOI,
							strPay, strCallectCall, strShopTalk, strShopTalkUrl, strX, strY ,
							strCashcon, strCashcon_Code, strGiftcon ));
				}catch(Exception ex){
					Util.Exception(ex, TAG);
				}
			}
			
		}else{
			
			if(m_lstYellow_temp2!=null){
				m_lstYellow_temp2.clear();
			}
			if(m_lstYellow_temp1!=null){
				m_lstYellow_temp1.clear();
			}
		}
		// Reached on the network path and on the no-network path, so the handler also hears about
		// a search that had no network.
		Message msg = mHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putBoolean("initView", true);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * Offers an update: the positive button starts an external activity by its fixed package and
	 * class name, and the negative button just closes the dialog.
	 */
	private void versionupDialog() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
        alt_bld.setMessage(mContext.getResources().getString(R.string.smartdial_update))
               .setCancelable(false)
               .setPositiveButton(mContext.getResources().getString(R.string.update),
                       new DialogInterface.OnClickListener() {
                           
                           public void onClick(DialogInterface dialog, int id) {
                        	   Intent i = new Intent("android.intent.action.MAIN");
                        	   i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
                        	   mContext.startActivity(i);
                           }
                       })
               .setNegativeButton(mContext.getResources().getString(R.string.cancel),
                       new DialogInterface.OnClickListener() {
                           
                           public void onClick(DialogInterface dialog, int id) {
                        	  
                           }
                       });
         AlertDialog alert = alt_bld.create();
         alert.setTitle(mContext.getResources().getString(R.string.new_update_notice));
         alert.show();
	}

	/**
	 * Builds the around-search list in m_lstYellow_temp1 from the results near the current
	 * location, every page loaded so far. If location is null no search runs and the handler
	 * still gets the "addView" message. If the search call throws, the method returns without
	 * posting that message.
	 */
	private void addLeftSearchStore() {

		if (location != null) {

			if (m_lstYellow_temp1 != null) { // clear
				m_lstYellow_temp1.clear();
				m_lstYellow_temp1 = null;
			}
			m_lstYellow_temp1 = new ArrayList<Yellow>();

			try {
				// Uses the device location, even when the first page was searched at a map
				// position.
				osg1.search_area3(searchText, pagesize, leftPageCnt,
						location.getLongitude(), location.getLatitude());
			} catch (Exception e) {
				return;
			}

			LogTrace.D(" Search Result 2222222222 Full Count : "
					+ osg1.getPoi_search().getaPOISearch().size());

			for (int i = 0; i < osg1.getPoi_search().getaPOISearch().size(); i++) {
				String strName = osg1.getPoi_search().getaPOISearch().get(i)
						.getName();

				String strAddress = osg1.getPoi_search().getaPOISearch()
						.get(i).getStrAddress();

				// 거리 문자열 처리
				String strDistance = osg1.getPoi_search().getaPOISearch()
						.get(i).getStrDistance();

				// 거리 미계산시 값이 없는 경우가 있음.
				if (strDistance == null || strDistance.length() == 0) {

					Log.i(TAG, "Invalid Item.");

					continue;
				}

				double distance = Double.parseDouble(strDistance);
				strDistance = String.valueOf(distance);

				// 앞 세 글자만 사용
				strDistance = strDistance.substring(0, 3);

				String strTel = osg1.getPoi_search().getaPOISearch().get(i)
						.getStrTEL();

				String strPOI = osg1.getPoi_search().getaPOISearch().get(i)
						.getStrPOI_ID();

				String strPay = osg1.getPoi_search().getaPOISearch().get(i)
						.getPay();
				String strCallectCall = osg1.getPoi_search().getaPOISearch()
						.get(i).getCallectCall();
				String strShopTalk = osg1.getPoi_search().getaPOISearch()
						.get(i).getShoptalk();
				String strShopTalkUrl = osg1.getPoi_search().getaPOISearch()
						.get(i).getShoptalk_url();
				int strX = Integer.parseInt(osg1.getPoi_search()
						.getaPOISearch().get(i).getX());
				int strY = Integer.parseInt(osg1.getPoi_search()
						.getaPOISearch().get(i).getY());
				// Cash 정보
				String strCashcon = osg1.getPoi_search().getaPOISearch().get(i)
						.getcashcon();
				String strCashcon_Code = osg1.getPoi_search().getaPOISearch()
						.get(i).getcashcon_code();
				String strGiftcon = osg1.getPoi_search().getaPOISearch().get(i)
						.getgiftcon();

				m_lstYellow_temp1.add(new Yellow(strName, strDistance + "km",
						strAddress, strTel, strPOI, strPay, strCallectCall,
						strShopTalk, strShopTalkUrl, strX, strY, strCashcon,
						strCashcon_Code, strGiftcon));
			}

		}

		// Sent even when location is null, so the handler still clears isSearch and closes the
		// progress dialog.
		Message msg = mHandler.obtainMessage();
		Bundle extras = new Bundle();

		extras.putBoolean("addView", true);
		msg.setData(extras);

		mHandler.sendMessage(msg);

	}

	/**
	 * Builds an indeterminate progress dialog that the user can cancel; the id is not read.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Common entry for suggestion taps, recommended cells, category picks and favourite icons:
	 * fills the field, closes the suggestions and runs the search.
	 */
	private void searchText(String searchWord) {
		m_editSearch.setText(searchWord);
		autocompleteOnOff(false);
		searchTask = true;
		searchButtonClick();
	}

	/**
	 * Handles the search button, the two call buttons and the detail-view actions (add contact,
	 * add favourite, navigation); any other id falls to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_yellow_search:

			searchTask = true;

			// 유심카드 체크
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				// 유심이 삽입되지 않은경우
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.insert_usim),
						Toast.LENGTH_SHORT).show();
			} else {
				searchTask = true;

				searchButtonClick();
			}
			break;
		case R.id.map_call: // 상세보기 전화걸기
		case R.id.lay_call_start: // 상세보기 전화걸기
			boolean around = false;
			// A call from a list counts as coming from the around list whenever the around list
			// view is visible; one from the map panel uses the panel's list and position.
			if (m_lvView1.getVisibility() == View.VISIBLE) {
				around = true;
			}

			// The detail call button uses the list row's call type and the fetched poi's number
			// unless the detail came from the map panel; the map_call button uses the panel's info
			// fields in every case.
			if (v.getId() == R.id.lay_call_start && !mapinfocall) {

				CallrectCall_Action(tmpcallectcall, poi.getStrTEL(),
						tmpPosion, around);
			} else {
				CallrectCall_Action(infoCallectCall, infoTel, tmpPosion,
						infoAround);
			}
			break;
		// Opens the contacts insert screen filled with the detail shop's number and name; an
		// exception is logged.
		case R.id.lay_add_person: // 주소록추가
			try{
				Intent newIntent = new Intent(
						android.content.Intent.ACTION_INSERT,
						ContactsContract.Contacts.CONTENT_URI);
				newIntent.putExtra(ContactsContract.Intents.Insert.PHONE, poi.getStrTEL());
				newIntent.putExtra(ContactsContract.Intents.Insert.NAME, poi.getName());
				mContext.startActivity(newIntent);
			}catch (Exception e) {
				Util.Exception(e, "com.fenvario.SmartDial.yellowbook.YellowItem");
			}
			break;
		// Needs a loaded detail; nothing happens while poi is null.
		case R.id.lay_add_favorite:
			if (poi != null) {
				Intent intent = new Intent(mContext,
						YellowFavorite_Activity.class);
				intent.putExtra("Name", poi.getName());
				intent.putExtra("Call", poi.getStrTEL());
				intent.putExtra("Address", poi.getStrAddress());
				intent.putExtra("Memo", "");
				intent.putExtra("Poi", strPOI);

				mContext.startActivity(intent);
			}

			break;

		// Navigation: the first use shows the charge notice through tMapdialog. After that, a shop
		// without coordinates gets a notice whose OK still saves the flag and starts the
		// navigation; a shop with coordinates starts it at once.
		case R.id.lay_tmap_start:
			SharedPreferenceManager spm=new SharedPreferenceManager(mContext);
			if(!spm.loadTmapInfoKey().equals("true")){
				tMapdialog(poi.getX(),poi.getY(),poi.getName());
			}else if(poi.getX()==null || poi.getX().equals("") || poi.getY()==null || poi.getY().equals("")){//해당 점포의 위치 값이 없는 경우
				 AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
			        alt_bld.setMessage("해당 정보는 위치 값이 존재하지 않아 길안내가 불가능합니다.")
			               .setCancelable(false)
			               .setPositiveButton("확인", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			        		new SharedPreferenceManager(mContext).saveTmapInfoKey("true");
			        		showAppInfo(mContext, poi.getX(), poi.getY(),poi.getName());
			           }
			          });
			         AlertDialog alert = alt_bld.create();
			          alert.setTitle("알림");
			          alert.show();
			}else{
				showAppInfo(mContext, poi.getX(), poi.getY(),poi.getName());
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Switches the screen to the search layout, then checks the word and the location before
	 * searching. A one-time service check runs first; words under two characters show the
	 * too-short message; otherwise the word is recorded and locManager is asked for a location,
	 * and each checkLocation code leads to searchLocation at once, after a wait, or through a
	 * settings dialog.
	 */
	private void searchButtonClick() {
		// 다른 탭에있다가 검색 버튼을 눌렸을 경우
		Log.e("", "YellowSearch searchbuttonclick");

		// A new search lets map moves re-search again until setResultMaker locks the map.
		arroundNoChnage = false;
		nameNoChnage = false;
		
		// 검색을 누를시 기존 검색 된 리스트가 안보이게 처리함.
		SetBackgroundTab(4); 

		MemuMapButtonChange(true);
		search_scroll.setVisibility(View.GONE); // 눌러진 경우 자동 스크롤은 empty처리해준다.
		tap_linear.setVisibility(View.VISIBLE);
		mSearchTab.setVisibility(View.VISIBLE);

		map_info_layer.setVisibility(View.GONE);

		mapcenterChange = false; // 맵이 센터가 바뀌었는지 체크하여 맵 화면으로 이동시 처리한다.

		if (map_priority) {
			
			// Called for its side effect: it sets mapcenterChange, which initView reads on the
			// worker thread.
			if ( CheckPos() ) {// 맵이 움직였는지 체크함.
			}

			if (map_linear.getVisibility() == View.GONE) { // map_linear이 보이지
															// 않는다면 버튼을 토글로 바꿈.
				setMapArround();
			}

		} else {
			setTab3();
		}

		mTab3Txt2.setText("" + leftTotalCnt);
		mTab3Txt1.setText(rFactory.getString("map_near_search"));

		// If the service check fails, the only way out of the dialog is its confirm button, which
		// finishes DialtactsActivity.staticContext; the key listener returns true, so the back key
		// is swallowed.
		if (!isDRM) {
			isDRM = true;
			if (!DialtactsActivity.runService()) {
				String resMsg = mContext.getResources().getString(
						R.string.fail_sync_arm);
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				alt_bld
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(
								mContext.getResources().getString(R.string.notice))
						.setMessage(resMsg)
						.setPositiveButton(
								mContext.getResources()
										.getString(R.string.is_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										DialtactsActivity.staticContext.finish();
									}
								});

				alt_bld.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int arg1,
							KeyEvent arg2) {
						return true;
					}
				});
				alt_bld.show();
				return;
			}
		}

		// Words of zero or one character are not searched: "a" shows the too-short message and
		// clears both lists, while "ab" goes on to the search.
		if (m_editSearch.getText().toString().length() < 2) {

			lay_listview.setVisibility(View.GONE);
			lay_search_result_none.setVisibility(View.VISIBLE);

			img_no_search_result.setVisibility(View.GONE);
			img_search_word_too_short.setVisibility(View.VISIBLE);

			if (m_lstYellow1 != null) { // 리스트 0번 clear
				m_lstYellow1.clear();
				if (m_adtYellow1 != null) {
					m_adtYellow1.notifyDataSetChanged();
				}
			}

			if (m_lstYellow2 != null) { // 리스트 0번 clear
				m_lstYellow2.clear();
				if (m_adtYellow2 != null) {
					m_adtYellow2.notifyDataSetChanged();
				}
			}

			setTab3();

			mMapArround.setVisibility(View.VISIBLE);
			mMapName.setVisibility(View.GONE);

			SetBackgroundTab(3);

			// 맵 지우기
			talmapview.ClearMarkers();
			talmapview.Clear_ImagePannel();
			mtabChange = false;
		} else {
			// The word is kept as a recent search (listed by RecentDelete_Activity).
			Calendar now = Calendar.getInstance();
			// The date is stored as a four-digit year and a two-digit month and day, separated by
			// dots.
			sdbManager.insertDB(m_editSearch.getText().toString(), String.format("%04d.%02d.%02d",
					now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
			// tabCheck is true on every path in this class, so the location check below runs; the
			// else branch would search without it.
			if (tabCheck) {
				// Posted to the front of the queue so the check runs before other pending UI work.
				mHandler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {

						code = locManager.checkLocation(mHandler);

						Log.e("", "상호검색 code = " + code);

						// Code -4: the wait dialog is shown and cancelled at once, and a retry
						// prompt follows straight after; its OK searches anyway.
						if (code == -4) {
							locManager.stopSearchLocation();
							m_ProgressDialog = ProgressDialog
									.show(
											mContext,
											"",
											mContext.getResources()
													.getString(
															R.string.receive_location_info),
											true, true);

							isStartSearch = true;
							m_ProgressDialog.cancel();
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {

									if (isStartSearch) {
										isStartSearch = false;
										locManager.stopSearchLocation();
										m_ProgressDialog.cancel();

										AlertDialog.Builder alt_bld = new AlertDialog.Builder(
												mContext);

										alt_bld
												.setMessage(
														R.string.plase_retry_connect)
												.setCancelable(false)
												.setPositiveButton(
														mContext.getResources()
																.getString(
																		R.string.is_confirm),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																searchLocation();

															}
														});
										AlertDialog alert = alt_bld.create();
										alert.setTitle(R.string.notice);
										alert.show();
									}
								}
							}, 0);
						} else if (code == 1) { // 정상완료
							// Code 1: a location is available, so the search starts now.
							locManager.stopSearchLocation();
							searchLocation();
						} else if (code == 2) {
							// Code 2: waits up to ten seconds for a location. If "FindLocation"
							// arrives first it clears isStartSearch and this runnable does
							// nothing; otherwise it searches with whatever location exists, or
							// tells the user to search by name and searches when they confirm.
							isStartSearch = true;
							m_ProgressDialog = ProgressDialog
									.show(
											mContext,
											"",
											mContext.getResources()
													.getString(
															R.string.receive_location_info),
											true, true);
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {

									if (isStartSearch) {
										isStartSearch = false;
										locManager.stopSearchLocation();
										m_ProgressDialog.cancel();

										if (locManager.isLocation()) {
											searchLocation();
										} else {
											AlertDialog.Builder alt_bld = new AlertDialog.Builder(
													mContext);

											alt_bld
													.setMessage(
															R.string.dont_know_location_try_name_search)
													.setCancelable(false)
													.setPositiveButton(
															mContext.getResources()
																	.getString(
																			R.string.is_confirm),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	searchLocation();

																}
															});
											AlertDialog alert = alt_bld.create();
											alert.setTitle(R.string.notice);
											alert.show();
										}
									}
								}
							}, 10000);

						} else if (code == 3) {
							// Code 3: the same steps as code 2 but checked at once, with no wait.
							isStartSearch = true;
							m_ProgressDialog = ProgressDialog
									.show(
											mContext,
											"",
											mContext.getResources()
													.getString(
															R.string.receive_location_info),
											true, true);
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {

									if (isStartSearch) {
										isStartSearch = false;
										locManager.stopSearchLocation();
										m_ProgressDialog.cancel();

										if (locManager.isLocation()) {
											searchLocation();
										} else {
											AlertDialog.Builder alt_bld = new AlertDialog.Builder(
													mContext);

											alt_bld
													.setMessage(
															R.string.dont_know_location_try_name_search)
													.setCancelable(false)
													.setPositiveButton(
															R.string.is_confirm,
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	searchLocation();

																}
															});
											AlertDialog alert = alt_bld.create();
											alert.setTitle(R.string.notice);
											alert.show();
										}

									}
								}
							}, 0);
						} else if (code == -1) { // 네트워크 접근 불가능
							showCheckDlg();
						} else if (code == -2) { // wifi 접근불가능
							showCheckDlgwifi();
						} else if (code == -3) { // GPS접근 불가능
							showCheckDlgGPS();
						}
					}
				});
			} else {

				locManager.stopSearchLocation();
				searchLocation();

			}
		}

	}

	/**
	 * Shows the search progress dialog and runs initView on a new thread with the current field
	 * text. The location is read here, on the UI thread, and the worker then reads the location
	 * field.
	 */
	private void searchLocation() {

		PhoneCallLog.state114 = true;
		if (tabCheck) {
			location = locManager.getLocation();
		} else {
			location = null;
		}

		// The dialog cannot be cancelled by the back key through the dialog itself; onBackPressed
		// cancels it explicitly, which runs the listener below.
		m_ProgressDialog = ProgressDialog.show(mContext, "", mContext
				.getResources().getString(R.string.search_shop_name), true,
				false);
		
		// Runs on every cancel, whether from the back key or from the result handler: marks the
		// search as stopped and centers the map on the result set that has items, around results
		// first.
		m_ProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				searchTask = false;

				// With 0 around results and 12 name results, the map centers on the name results.
				if (osg1_searchSize > 0) {
					mTab3Txt2.setText("" + leftTotalCnt);
					mTab3Txt1.setText(rFactory.getString("map_near_search"));

					if (m_lstYellow_temp1.size() > 0)
						setSearchCenter(true, false);

				} else if (osg2_searchSize > 0 && osg1_searchSize == 0) {
					mTab3Txt2.setText("" + rightTotalCnt);
					mTab3Txt1.setText(rFactory.getString("map_name_search"));

					if (m_lstYellow_temp2.size() > 0)
						setSearchCenter(false, false);
				}
			}
		});

		// 키보드를 감춰줌
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_editSearch.getWindowToken(), 0);

		// The search runs off the UI thread because initView makes network calls.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				initView(m_editSearch.getText().toString());

			}
		});
		thread.start();
	}

	/**
	 * Leaves this screen by switching the host's tab bar to tab 0.
	 */
	private void exitdialog() {
		DialtactsActivity.m_TabHost.setCurrentTab(0);
	}

	/**
	 * Unwinds one layer per press, in this order: favourite edit mode, the progress dialog, the
	 * autocomplete list, the web page history, the web view, the no-result message and the result
	 * screen; with the start menu already shown it leaves the tab.
	 */
	public void onBackPressed() {
		if (isMenu == true) {
			sv_favorite_my_list.endEditMode();
			isMenu = false;

		} else if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
			m_ProgressDialog.cancel();

		} else {
			// 닫기 버튼 눌렀을 때 나오는 EXIT Dlg 보여줌
			if (search_scroll.getVisibility() == 0) {
				// Visibility 0 is View.VISIBLE: with the menu shown, back leaves the tab, and the
				// checks below still run for the same press.
				exitdialog();

			}
			if (mAutoCompleteArr.getVisibility() == 0)// 자동 완성 창이
			{
				autocompleteOnOff(false);
				if (menuMapChange == true) {
					mSearchTab.setVisibility(View.VISIBLE);
				} else {
					mSearchTab.setVisibility(View.VISIBLE);
					search_scroll.setVisibility(View.VISIBLE);
				}
			} else if (web_linear.getVisibility() == View.VISIBLE) {
				// Pages visited inside the detail web view are walked back first; the last back
				// clears the page and returns to the search screen.
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					wv.clearView();
					wv.clearCache(true);
					wv.clearHistory();
					web_linear.setVisibility(View.GONE);
					search_linear.setVisibility(View.VISIBLE);
					search_header.setVisibility(View.VISIBLE);
				}

			} else if (search_scroll.getVisibility() == View.GONE) {// 옐로
																	// 페이지가
																	// 안 보이면
																	// 백버튼을
																	// 눌럿을 때
																	// 리스트화면
																	// 보이게 해줌
				if (lay_search_result_none.getVisibility() == View.VISIBLE) {
					// From the no-result or too-short message, back returns to the start menu with
					// the map.
					lay_search_result_none.setVisibility(View.GONE);
					search_scroll.setVisibility(View.VISIBLE);
					tap_linear.setVisibility(View.GONE);
					map_linear.setVisibility(View.VISIBLE);
					MemuMapButtonChange(false);
				} else {

					// ListView Clear
					if (m_lstYellow1 == null) {
						m_lstYellow1 = new ArrayList<Yellow>();
					}
					// Otherwise back clears the around list and restores the start menu, map and
					// banner, as the cancel button does.
					m_lstYellow1.clear();
					if (m_adtYellow1 == null) {
						m_adtYellow1 = new YellowAdapter_1(mContext);
					}
					if (m_adtYellow1 != null) {
						// The notify runs through runOnUiThread, so the adapter is told about the
						// change on the UI thread.
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								m_adtYellow1.notifyDataSetChanged();
							}
						});
					}

					lay_search_result_none.setVisibility(View.GONE);// 에러 배경화면
																	// 설정
					img_no_search_result.setVisibility(View.GONE);
					img_search_word_too_short.setVisibility(View.GONE);
					registerText.setVisibility(View.GONE);
					registerBT.setVisibility(View.GONE);
					cancelBT.setVisibility(View.GONE);

					setIndecator(currentIndecator);// 페이지 인디케이트바 재설정

					lay_listview.setVisibility(View.VISIBLE);// 리스트뷰 보여줌
					m_lvView1.setVisibility(View.GONE);
					m_lvView2.setVisibility(View.GONE);

					tap_linear.setVisibility(View.GONE);// 탭 뷰 없엠

					MemuMapButtonChange(false);
					map_info_layer.setVisibility(View.GONE);
					bannerImg.setVisibility(View.VISIBLE);

					talmapview.ClearMarkers();
					talmapview.Clear_ImagePannel();

					mDummyLayer.setVisibility(View.VISIBLE);

					map_linear.setVisibility(View.VISIBLE);
					search_scroll.setVisibility(View.VISIBLE);// 옐로페이지 보이게 함
					SetBackgroundTab(4);// 옐로 페이지 버튼색 바꿈
				}

			} else {
				exitdialog();
			}
		}
	}

	/**
	 * Rebuilds the menu for the visible view. Ids are reused: in the web view 0 adds a contact and
	 * 1 a favourite; elsewhere 0 repeats the search, 1 opens recent searches, 2 the listing
	 * request and 3 edits the favourite icons. onOptionsItemSelected tells them apart by the same
	 * web view visibility test.
	 */
	public Menu onPrepareOptionsMenu(Menu menu) {
		final Resources r = mContext.getResources();

		menu.clear();

		if (web_linear.getVisibility() == View.VISIBLE) {
			menu.add(0, 0, 0, r.getString(R.string.add_address)).setIcon(
					rFactory.getDrawable("icon_option_add_address"));
			menu.add(0, 1, 0, r.getString(R.string.add_favorite)).setIcon(
					rFactory.getDrawable("icon_option_add_favorite"));
		} else if (search_scroll.getVisibility() == View.GONE)
		{
			// On the result list with the menu hidden only the repeat-search item is offered; on a
			// map tab the menu stays empty.
			if (selectedTab == 3) {
				menu.add(0, 0, 0, r.getString(R.string.search_retry)).setIcon(
						rFactory.getDrawable("option_button_search"));
			}
		} else {
			menu.add(0, 0, 0, r.getString(R.string.search_retry)).setIcon(
					rFactory.getDrawable("option_button_search"));

			menu.add(0, 3, 0, r.getString(R.string.edit_favorite_icon)).setIcon(
					rFactory.getDrawable("option_button_edit"));
			// Recent searches (id 1 outside the web view) and the listing request (id 2).
			menu.add(0, 1, 0, r.getString(R.string.laste_search));
			menu.add(0, 2, 0, r.getString(R.string.application_smart_dail));
		}

		return menu;
	}

	/**
	 * Acts on the ids that onPrepareOptionsMenu adds and returns the item it was given.
	 */
	public MenuItem onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			if (web_linear.getVisibility() == View.VISIBLE) {
				try {
					Intent newIntent = new Intent(Intent.ACTION_INSERT,
							ContactsContract.Contacts.CONTENT_URI);
					newIntent.putExtra("phone", poi.getStrTEL());
					newIntent.putExtra("name", poi.getName());
					mContext.startActivity(newIntent);
				} catch (Exception e) {
					Util.Exception(e,
							"com.fenvario.SmartDial.yellowbook.YellowItem");
				}
			} else {

				// Repeat search: the same SIM check and searchButtonClick as the search key.
				PhoneCallLog.state114 = true;
				String text = m_editSearch.getText().toString();

				int len = text.length();
				m_editSearch.setSelection(len);

				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(mContext.TELEPHONY_SERVICE);
				if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
					Toast.makeText(mContext, R.string.insert_usim,
							Toast.LENGTH_SHORT).show();
					break;
				}
				searchTask = true;
				searchButtonClick();
			}
			break;
		case 1:
			if (web_linear.getVisibility() == View.VISIBLE) {
				if (poi != null) {
					Intent intent = null;
					intent = new Intent(mContext, YellowFavorite_Activity.class);
					intent.putExtra("Name", poi.getName());
					intent.putExtra("Call", poi.getStrTEL());
					intent.putExtra("Address", poi.getStrAddress());
					intent.putExtra("Memo", "");
					intent.putExtra("Poi", strPOI);
					mContext.startActivity(intent);
				}

			} else {
				// Clears the selection state of the recent-search screen before opening it.
				if (RecentDelete_Activity.checkList != null) {
					RecentDelete_Activity.isCheckAll = false;
					RecentDelete_Activity.checkList.clear();
				}
				Intent intent = null;
				intent = new Intent(mContext, RecentDelete_Activity.class);
				mContext.startActivity(intent);

			}
			break;
		case 2:
			Intent intent = null;
			intent = new Intent(mContext, YellowAdd_Activity.class);
			mContext.startActivity(intent);
			break;
		case 3:
			isMenu = true;

			boolean isEmpty = true;
			// Checks the eight favourite-list slots; if none is in use a toast says so, and the
			// list still opens in edit mode.
			for (int i = 0; i < 8; i++) {
				boolean isExist = SharedPrefData.getBooleanSharedData(mContext,
						SharedPrefData.SHARED_KEY_IS_EXIST_YELLOW_MY_LIST + i,
						false);
				if (isExist == true) {
					isEmpty = false;
					break;
				}
			}
			if (isEmpty) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.type_business_nothing), 1000).show();
			}
			yellow_center_view.showMyList();
			sv_favorite_my_list.removeYellowItem();

			break;
		}
		return item;
	}

	// Loads the next page of name search results and tells the handler to add them.
	private void addRightSearchStore() {
		// A fresh list is built on each call from osg2's search list, which holds every page
		// loaded so far, so the handler receives all of them.
		if (m_lstYellow_temp2 != null) {
			m_lstYellow_temp2.clear();
			m_lstYellow_temp2 = null;
		}
		m_lstYellow_temp2 = new ArrayList<Yellow>();

		try {
			// A socket timeout returns without sending "addView".
			osg2.search_name3(searchText, pagesize, rightPageCnt);
		} catch (SocketTimeoutException e) {
			return;
		}

		for (int i = 0; i < osg2.getPoi_search().getaPOISearch().size(); i++) {
			POI item = (POI) osg2.getPoi_search().getaPOISearch().get(i);
			String strName = item.getName();
			String strAddress = item.getStrAddress();
			String strTel = item.getStrTEL();
			String strPOI = item.getStrPOI_ID();
			String strPay = item.getPay();
			String strCallectCall = item.getCallectCall();
			String strShopTalk = item.getShoptalk();
			String strShopTalkUrl = item.getShoptalk_url();
			int strX = Integer.parseInt(item.getX());
			int strY = Integer.parseInt(item.getY());
			String strCashcon = item.getcashcon();
			String strCashcon_Code = item.getcashcon_code();
			String strGiftcon = item.getgiftcon();

			m_lstYellow_temp2.add(new Yellow(strName, "", strAddress, strTel,
					strPOI, strPay, strCallectCall, strShopTalk,
					strShopTalkUrl, strX, strY, strCashcon, strCashcon_Code,
					strGiftcon));
		}

		Message msg = mHandler.obtainMessage();
		Bundle extras = new Bundle();
		extras.putBoolean("addView", true);
		msg.setData(extras);
		mHandler.sendMessage(msg);
	}

	/**
	 * Opens the detail web page for a marker's poiid; for a poiid of 0 or less only the views
	 * switch and no page loads.
	 */
	private void weblView(int poiid) {
		search_linear.setVisibility(View.GONE);
		search_header.setVisibility(View.GONE);
		web_linear.setVisibility(View.VISIBLE);
		lay_web_tab.setVisibility(View.GONE);

		if (poiid > 0) {

			// Reuses the dialog field, which initMap may already have set, and restyles it as a
			// spinner for page loads.
			if (dialog == null)
				dialog = new ProgressDialog(mContext);

			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setTitle("");
			dialog.setMessage(mContext.getResources().getString(
					R.string.loading_detail_info));
			dialog.setProgress(0);
			dialog.setMax(100);

			webview_linear.removeAllViews();

			wv = new WebView(mContext);
			wv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			wv.requestFocus();
			// JavaScript alerts from the page are shown as native dialogs; confirming answers the
			// page through result.confirm().
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setWebViewClient(new YellowWebViewClient());
			wv.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					new AlertDialog.Builder(mContext).setTitle("알림")
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.confirm();
										}
									}).setCancelable(false).create().show();

					return true;
				}
			});
			wv.loadUrl("http://www.placeguide.example/sd/detailInfo/" + poiid);
			webview_linear.addView(wv);
		}
	}

	/**
	 * Opens the detail view for a shop: sets the call icon, loads the web page, builds the
	 * error-report popup and, when the id changed, fetches the detail into poi. The detail fields
	 * are then sent to mHandler as string and boolean messages.
	 */
	private void itemDetailView(final String strPOI,
			final String CallectCall, String strCashcon, String strCashCode) {
		// The shown shop's id, which the favourite and menu items hand on as "Poi".
		this.strPOI = strPOI;
		search_linear.setVisibility(View.GONE);
		search_header.setVisibility(View.GONE);
		web_linear.setVisibility(View.VISIBLE);
		lay_web_tab.setVisibility(View.GONE);

		// "0" means a normal call and gets the plain call icon; any other value gets the free-call
		// icon.
		if (CallectCall.equals("0")) {
			addCallIcon.setImageDrawable(rFactory
					.getDrawable("icon_option_add_call"));
		} else {
			addCallIcon.setImageDrawable(rFactory
					.getDrawable("icon_option_add_freecall"));
		}

		if (strPOI != null) {
			setWeb(strPOI, strCashcon, strCashCode);
		}

		try {

			mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
			// The error-report popup is built on each open and replaces the previous one.
			final View v = View.inflate(mContext, R.layout.popup_errorreport,
					null);
			v.findViewById(R.id.popup_yes).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							CheckBox chk1 = (CheckBox) v
									.findViewById(R.id.popup_chk_addr);
							CheckBox chk2 = (CheckBox) v
									.findViewById(R.id.popup_chk_tel);
							CheckBox chk3 = (CheckBox) v
									.findViewById(R.id.popup_chk_detail);

							// A report needs at least one box checked; it then shows a progress
							// dialog for two seconds before closing both and showing the sent
							// notice.
							if (chk1.isChecked() || chk2.isChecked()
									|| chk3.isChecked()) {

								errorReportPopup = ProgressDialog.show(
										mContext,
										"",
										mContext.getResources().getString(
												R.string.error_commit), true,
										true);

								new Handler().postDelayed(new Runnable() {
									public void run() {
										errorReportPopup.dismiss();
										m_popErrorReport.dismiss();
										Dial();

									}

								}, 2000);
							}
						}
					});
			v.findViewById(R.id.popup_no).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							m_popErrorReport.dismiss();
						}
					});

			// The popup size is in dp scaled to pixels: with density 1.5, 273 by 284 becomes 409
			// by 426 px.
			final float density = mContext.getResources().getDisplayMetrics().density;

			m_popErrorReport = new PopupWindow(v, (int) (density * 273),
					(int) (density * 284), true);

			Util.DevLog("strPOI = " + strPOI);

			try {
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(mContext.TELEPHONY_SERVICE);
				String phoneNumber = tm.getLine1Number();

				// A new client per open, identified by the line number.
				osg = new OSG(phoneNumber);

				// Detail is only reloaded when a different POI is shown
				if (strPOI.equals(beforeText)) {

				} else {
					// Runs on the caller's thread. A null or failed reply sends a message and
					// returns before beforeText changes, so the same id is fetched again on the
					// next open.
					OSGRet ret = osg.poi_detail(strPOI);
					if (ret == null) {
						sendMessage("OSGRetNull", true);
						return;
					}

					if (!ret.success) {

						sendMessage("errorMSG_1", true);
						return;
					}
					poi = osg.getPoi();
				}

			} catch (NullPointerException e) {

			}
			beforeText = strPOI;

			if (poi.getName() != null) {
				sendMessage("DetailName_setText", poi.getName());
			}

			sendMessage("DetailFrontIcon", true);

			String strFullAddr = poi.getStrAddress();
			String strAddr1 = poi.getAddr1();
			String strAddr2 = poi.getAddr2();

			if (strAddr1.equals("") || strAddr1.equals("")) {
				sendAddress = strFullAddr;
			} else {
				sendAddress = strFullAddr;
			}

			if (strAddr1 != null && strAddr1.length() > 0) {
				strAddr1 = poi.getAddr1();
			}
			if (strAddr2 != null && strAddr2.length() > 0) {
				strAddr2 = poi.getAddr2();
			}

			sendMessage("DetailAddress_setText", strFullAddr);

			// Joins the two address parts with "-" only when both are non-empty: "12" and "3" give
			// "12-3", while "12" and "" give "12".
			if (strAddr1.equals("") || strAddr2.equals("")) {
				sendMessage("DetailAddress_setText2", strAddr1 + strAddr2);
			} else {
				sendMessage("DetailAddress_setText2", strAddr1 + "-" + strAddr2);
			}

			String strFullTel = poi.getStrTEL();

			String strTelAll = "";
			strTelAll = formatPhoneNumber(strFullTel);
			sendMessage("DetailTel_setText", strTelAll);

			String DetailDetail = "";
			if (poi.getIntroduce() != null) {
				DetailDetail = poi.getIntroduce();
				// Introductions of 200 characters or more are cut to 200 and end with a newline;
				// opening hours are then appended when both times are present.
				if (DetailDetail.length() >= 200) {
					DetailDetail = DetailDetail.substring(0, 200) + "\n";
				}

				if (poi.getTimeopen().length() > 0
						&& poi.getTimeclose().length() > 0) {
					String time = mContext.getResources().getString(
							R.string.weekday)
							+ " : ";
					time += poi.getTimeopen();
					time += " ~ " + poi.getTimeclose();
					DetailDetail += time;
				}

			}
			sendMessage("DetailTime_setText", DetailDetail);

			String PostDetail = mContext.getResources().getString(
					R.string.review)
					+ " (";
			// The title is the label followed by the count in parentheses, for example "(5)".
			PostDetail += poi.getReviewCount() + ")";
			sendMessage("DetailPostingTitle_setText", PostDetail);

			sendMessage("DetailPostingReviewer_setText", poi.getReviewerID());
			sendMessage("DetailPostingReview1_setText",
					poi.getReviewContents() + "");
			int star = poi.getReviewerStar();

			Util.DevLog("Start Count = " + star);

			sendMessage("DetailPostingStar_img", String.valueOf(star));
			sendMessage("DetailPostingIcon_img", true);

			// 이벤트 정보 체크
			if (poi.getEventData() != null && poi.getEventData().size() > 0) {
				sendMessage("yellow_eventTV", true);
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

    /**Desc:메뉴/지도 버튼 이미지 변경
     * Param:change true면 검색 목록을 숨기고 메뉴 버튼 표시
     * Return:없음
     */
    private void MemuMapButtonChange(boolean change)
    {
        if(change)
        {
            search_scroll.setVisibility(View.GONE);
            map_button.setBackgroundDrawable(rFactory.getDrawable("menu_btn"));
            // menuMapChange keeps this state for the map button click and for onBackPressed.
            menuMapChange = true;
        }
        else
        {
            search_scroll.setVisibility(View.VISIBLE);
            map_button.setBackgroundDrawable(rFactory.getDrawable("map_btn"));
            menuMapChange = false;
        }
    }

    /**Desc:검색 결과 매장의 상세정보 웹 페이지 표시
     * Param:poiid, mapfromsearch(osg2 결과 사용 여부), index(결과 목록 위치)
     * Return:없음
     */
    private void weblView_map(int poiid, boolean mapfromsearch, int index)
    {
        // Detail page for a marker index: mapfromsearch true reads osg2's results, false reads
        // osg1's, and the POI id at index picks the page.
        search_linear.setVisibility(View.GONE);
        search_header.setVisibility(View.GONE);
        web_linear.setVisibility(View.VISIBLE);
        lay_web_tab.setVisibility(View.GONE);

        if(dialog == null)
            dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("");
        dialog.setMessage(mContext.getResources().getString(com.fenvario.SmartDial.R.string.loading_detail_info));
        dialog.setProgress(0);
        dialog.setMax(100);

        webview_linear.removeAllViews();
        wv = new WebView(mContext);
        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        wv.requestFocus();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new YellowWebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                new AlertDialog.Builder(mContext).setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();

                return true;
            }

        });
        String strCashcon;
        String strInfoPOI;

        if(mapfromsearch)
        {
            strCashcon = osg2.getPoi_search().getaPOISearch().get(index).getcashcon();
            osg2.getPoi_search().getaPOISearch().get(index).getcashcon_code();
            strInfoPOI = osg2.getPoi_search().getaPOISearch().get(index).getStrPOI_ID();
        }
        else
        {
            strCashcon = osg1.getPoi_search().getaPOISearch().get(index).getcashcon();
            osg1.getPoi_search().getaPOISearch().get(index).getcashcon_code();
            strInfoPOI = osg1.getPoi_search().getaPOISearch().get(index).getStrPOI_ID();
        }

        if(strCashcon.equals("Y") && !TextUtils.isEmpty(strCashcon) )
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strInfoPOI);
        }
        else
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strInfoPOI);
        }

        webview_linear.addView(wv);
    }

    /**Desc:현재 로케일 형식으로 전화번호 포맷
     * Param:number
     * Return:포맷된 번호, 비어 있으면 빈 문자열
     */
    private String formatPhoneNumber(String number)
    {
        // Empty or null input gives ""; any other number goes through the shared static buffer, so
        // calls have to stay on one thread.
        String s;
        if(TextUtils.isEmpty(number))
        {
            s = "";
        }
        else
        {
            if(sFormattingType == -1)
                sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
            sEditable.clear();
            sEditable.append(number);
            PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
            s = sEditable.toString();
        }
        return s;
    }

    /**Desc:전송 완료 안내 창
     * Param:없음
     * Return:없음
     */
    private void Dial()
    {
        // Shows the report-sent notice; its button only closes it.
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);

        alt_bld.setMessage(R.string.send_done)
                .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.is_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

        AlertDialog alert = alt_bld.create();
        alert.show();

    }

    /**Desc:핸들러로 메시지 전달 : 스트링
     * Param:msg 키, data 값
     * Return:없음
     */
    private void sendMessage(String msg, String data) {
        // Each call sends one message holding a single string entry under the key msg.
        Message m = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString(msg, data);
        m.setData(b);
        mHandler.sendMessage(m);
    }

    /**Desc:핸들러로 메시지 전달 : 불리언 (값은 항상 true)
     * Param:val 키, data 사용 안 함
     * Return:없음
     */
    private void sendMessage(String val, Boolean data)
    {
        Message m = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean(val, true);
        m.setData(b);
        mHandler.sendMessage(m);
    }

    /** Desc:TMap 요금 안내 후 확인 시 TMap 실행
     * Param:pox, posy, name 목적지
     * Return:없음
     */
    private void tMapdialog(String pox, String posy, String name)
    {
        // First navigation use: shows the charge notice; accepting saves the flag, so later uses
        // skip this notice, and starts the navigation.
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
        alt_bld.setMessage(R.string.tmap_charge_info)
                .setCancelable(false)
                .setPositiveButton(R.string.is_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferenceManager sharedManager = new SharedPreferenceManager(mContext);
                                sharedManager.saveTmapInfoKey("true");
                                showAppInfo(mContext, pox, posy, name);
                            }
                        })
                .setNegativeButton(R.string.is_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(R.string.notice);
        alert.show();
    }

    /**Desc:설치된 TMap 버전에 맞춰 목적지 안내 실행, 없으면 설치/업데이트 안내
     * Param:context, pox, poy, name 목적지
     * Return:없음
     */
    public void showAppInfo(Context context, String pox, String poy, String name)
    {
        // Picks a launch method from which data folders exist on external storage. With the newer
        // folders it scans launcher activities for one of two class names and either starts that
        // activity or broadcasts a route URL; with the older folder it starts a fixed component
        // with a byte-encoded destination; with none it shows an update notice.
        File tMap2dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap");
        File tMap3dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap3");
        File tMap4dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap4");

        // Tmap3 또는 Tmap4 폴더가 있을 때
        if(tMap3dir.isDirectory() || tMap4dir.isDirectory())
        {
            Boolean State = false;
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
            int nCount = mApps.size();
            ActivityInfo aInfo = new ActivityInfo();

            // The loop breaks on a match, so aInfo then names the matched activity, and its name
            // picks the launch style below.
            for(int i = 0 ; i < nCount ; i++)
            {
                aInfo = mApps.get(i).activityInfo;
                if(aInfo.name.equals("com.skt.skaf.l001mtm091.IntroActivity") || aInfo.name.equals("com.skt.tmap.activity.TmapIntroActivity")) {
                    State = true;
                    break;
                }
            }

            if(!State) // 티맵이 설치되어 있지 않으면
            {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                alt_bld.setMessage(R.string.not_installed_tmap)
                        .setCancelable(false)
                        .setPositiveButton(R.string.is_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
                                mContext.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.is_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alert = alt_bld.create();
                alert.setTitle(R.string.notice); // 공지
                alert.show();
                return;
            }
            else
            {
                if(aInfo.name.equals("com.skt.skaf.l001mtm091.IntroActivity"))
                {
                    String sendString = "A1,"+ pox + "," + poy + "," + name;
                    Intent intent2 = new Intent(Intent.ACTION_MAIN);
                    intent2.setClassName("com.skt.skaf.l001mtm091", "com.skt.skaf.l001mtm091.IntroActivity");
                    intent2.putExtra("TMAP", sendString);
                    intent2.putExtra("EXTRA_TMAP", sendString);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent2);
                }
                else
                {
                    // The goal coordinates are passed twice, as goalx/goaly and goalgx/goalgy,
                    // with the name appended as it is.
                    String strUrl = "tmap://route?goalx="+pox+"&goaly="+poy+"&goalgx="+pox+"&goalgy="+poy+"&goalname="+name;
                    Intent intent2 = new Intent("android.intent.action.TMAP4_START");
                    intent2.putExtra("url",strUrl);
                    mContext.sendBroadcast(intent2);
                }
            }
        }
        else if(tMap2dir.isDirectory())
        {
            Boolean State = false;
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
            int nCount = mApps.size();
            ActivityInfo aInfo = new ActivityInfo();

            for(int i = 0 ; i < nCount ; i++)
            {
                aInfo = mApps.get(i).activityInfo;
                if(aInfo.name.equals("com.skt.skaf.l001mtm091.l001mtm091")) {
                    State = true;
                    break;
                }
            }

            if(!State) // 설치 되어 있지 않으면
            {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                alt_bld.setMessage(R.string.not_installed_tmap)
                        .setCancelable(false)
                        .setPositiveButton(R.string.is_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
                                mContext.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.is_no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                AlertDialog alert = alt_bld.create();
                alert.setTitle(R.string.notice); // 공지
                alert.show();
                return;
            }

            ComponentName compName = new ComponentName("com.skt.skaf.l001mtm091","com.skt.skaf.l001mtm091.l001mtm091");
            Intent actIntent = new Intent(Intent.ACTION_MAIN);
            actIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            actIntent.setComponent(compName);
            String sendString = "A1,+" + poi.getX() + ",+" + poi.getY() + "," + poi.getName();
            Util.DevLog("sendString = " + sendString);

            try
            {
                // The destination string is sent as EUC-KR bytes and falls back to the platform
                // charset if that encoding is unsupported.
                actIntent.putExtra("com.skt.skaf.COL.URI",sendString.getBytes("EUC-KR"));
            }
            catch (UnsupportedEncodingException e3)
            {
                e3.printStackTrace();
                actIntent.putExtra("com.skt.skaf.COL.URI",sendString.getBytes());
            }

            actIntent.putExtra("com.skt.skaf.COL.REQUESTER", "com.fenvario.SmartDial.DialtactsActivity");
            actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(actIntent);
        }
        else
        {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
            alt_bld.setMessage(R.string.tmap_update)
                    .setCancelable(false)
                    .setPositiveButton(R.string.is_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert = alt_bld.create();
            alert.setTitle(R.string.notice); // 공지
            alert.show();
            return;
        }
    }

    /**Desc:상호검색 결과 탭 클릭시 웹화면 처리
     * Param:strPOI, strCashcon, strCashcon_code
     * Return:없음
     */
    private void setWeb(String strPOI, String strCashcon, String strCashcon_code)
    {
        // Loads the detail page for strPOI in a new WebView that replaces the old one; page loads
        // show and cancel the shared dialog.
        if(dialog == null)
            dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("");
        dialog.setMessage(mContext.getResources().getString(com.fenvario.SmartDial.R.string.loading_detail_info));
        dialog.setProgress(0);
        dialog.setMax(100);

        webview_linear.removeAllViews();
        wv = new WebView(mContext);
        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        wv.requestFocus();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new YellowWebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                new AlertDialog.Builder(mContext).setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();

                return true;
            }

        });

        Log.e("","상호검색 strPOI = " + strPOI);

        if(strCashcon.equals("Y") && !TextUtils.isEmpty(strCashcon))
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strPOI);
        }
        else
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strPOI);
        }

        webview_linear.addView(wv);
    }

    /**Desc:선택된 탭에 따라 탭 배경, 아이콘, 글자색 변경
     * Param:arround 탭 번호(1~4)
     * Return:없음
     */
    private void SetBackgroundTab(int arround)
    {
        // Applies the tab look: 1 selects the around map tab and hides the name tab, 2 the
        // reverse, 3 highlights the list tab and dims both map tabs, and 4 is the start state with
        // the around tab shown. Only cases 1, 2 and 4 change which map tab is visible.
        switch(arround)
        {
            case 1: // 근처 매장
                mMapName.setVisibility(View.GONE);
                mMapArround.setVisibility(View.VISIBLE);
                mMapArround.setBackgroundDrawable(rFactory.getDrawable("address_tab_sel"));
                mMapArroundPin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapArroundRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_list"));
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
            break;
            case 2: // 상호 매장
                mMapArround.setVisibility(View.GONE);
                mMapName.setVisibility(View.VISIBLE);
                mMapName.setBackgroundDrawable(rFactory.getDrawable("address_tab_sel"));
                mMapNamePin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapNameRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_list"));
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
            break;
            case 3: // 상호검색 탭
                mMapArround.setBackgroundDrawable(rFactory.getDrawable("address_tab_nor"));
                mMapName.setBackgroundDrawable(rFactory.getDrawable("address_tab_nor"));
                mMapArroundPin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_icon_pin"));
                mMapArroundRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_arrow"));
                mMapNamePin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_icon_pin"));
                mMapNameRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_list"));
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
            break;
            case 4: // 근처 매장 탭으로 복귀
                mTab3.setEnabled(true); // 클릭 가능
                mMapName.setVisibility(View.GONE);
                mMapArround.setVisibility(View.VISIBLE);
                mMapArround.setBackgroundDrawable(rFactory.getDrawable("address_tab_sel"));
                mMapArroundPin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapArroundRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mMapNamePin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapNameRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_list"));
                mtabChange = false;
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
            	}
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
             break;
        }
    }

	/**
	 * Switches between the two maps, updates the list tab's label and total, then flips
	 * mtabChange: true opens the around map and becomes false, so the next call opens the name
	 * map.
	 */
	private void TabChange(){
		if(mtabChange){
			setMapArround();
			mTab3Txt2.setText(""+leftTotalCnt);
			mTab3Txt1.setText(rFactory.getString("map_near_search"));
			SetBackgroundTab(1);
		} else {
			setMapName();
			mTab3Txt2.setText(""+rightTotalCnt);
			mTab3Txt1.setText(rFactory.getString("map_name_search"));
			SetBackgroundTab(2);
		}

		if(mtabChange)
			mtabChange = false;
		else
			mtabChange = true;
	}

	/**
	 * Fills the info fields and the map info panel for one result. mapfromsearch selects the
	 * source: 0 and 2 are around results, 1 and 3 name results; 0 and 1 read the Yellow temp
	 * lists, 2 and 3 the raw POIs of osg1 or osg2. index is the position in that source, as the
	 * marker ids from setMapMarker and setResultMaker carry it.
	 */
	private void MapDetailInfo(int mapfromsearch, int index){

		// Clearing first means that fields a case does not set, such as the distance for name
		// results, stay null.
		MapInfoInit();
		tmpPosion = index;
		infoAround = mapfromsearch == 0 || mapfromsearch == 2;
		switch(mapfromsearch){
		case 0:
			infoName = m_lstYellow1.get(index).getName();
			infoAddress = m_lstYellow_temp1.get(index).getAddress();
			infoTel = m_lstYellow_temp1.get(index).getM_strTel();
			infoPOI = m_lstYellow_temp1.get(index).getM_strPOI();
			infox = Integer.toString(m_lstYellow_temp1.get(index).getX());
			infoy = Integer.toString(m_lstYellow_temp1.get(index).getY());
			infoPay = m_lstYellow_temp1.get(index).getPay();
			infoCallectCall = m_lstYellow_temp1.get(index).getCallectCall();
			infoShopTalk = m_lstYellow_temp1.get(index).getM_ShopTalk();
			infoShopTalkUrl = m_lstYellow_temp1.get(index).getM_ShopTalk_Url();
			// The distance comes from osg1's POI at the same index and is cut to three characters,
			// as in searchStore.
			infoDistance = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrDistance();
			infoDistance = String.valueOf(Double.parseDouble(infoDistance));
			infoDistance = infoDistance.substring(0, 3);
			infocashcon = m_lstYellow_temp1.get(index).get_Cashcon();
			infocashcon_code = m_lstYellow_temp1.get(index).get_cashcon_code();
			break;
		case 1:
			infoName = m_lstYellow2.get(index).getName();
			infoAddress = m_lstYellow_temp2.get(index).getAddress();
			infoTel = m_lstYellow_temp2.get(index).getM_strTel();
			infoPOI = m_lstYellow_temp2.get(index).getM_strPOI();
			infox = Integer.toString(m_lstYellow_temp2.get(index).getX());
			infoy = Integer.toString(m_lstYellow_temp2.get(index).getY());
			infoPay = m_lstYellow_temp2.get(index).getPay();
			infoCallectCall = m_lstYellow_temp2.get(index).getCallectCall();
			infoShopTalk = m_lstYellow_temp2.get(index).getM_ShopTalk();
			infoShopTalkUrl = m_lstYellow_temp2.get(index).getM_ShopTalk_Url();
			infocashcon = m_lstYellow_temp2.get(index).get_Cashcon();
			infocashcon_code = m_lstYellow_temp2.get(index).get_cashcon_code();
			break;
		case 2: //NearSearch
			infoName = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getName();
			infoAddress = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrAddress();
			infoTel = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrTEL();
			infoPOI = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID();
			infox = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getX();
			infoy = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getY();
			infoPay = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getPay();
			infoCallectCall = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getCallectCall();
			infoShopTalk = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getShoptalk();
			infoShopTalkUrl = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getShoptalk_url();
			infoDistance = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrDistance();
			infoDistance = String.valueOf(Double.parseDouble(infoDistance));
			infoDistance = infoDistance.substring(0, 3);
			infocashcon = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getcashcon();
			infocashcon_code = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getcashcon_code();
			break;
		case 3://NameSearch
			infoName = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getName();
			infoAddress = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrAddress();
			infoTel = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrTEL();
			infoPOI = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID();
			infox = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getX();
			infoy = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getY();
			infoPay = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getPay();
			infoCallectCall = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getCallectCall();
			infoShopTalk = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getShoptalk();
			infoShopTalkUrl = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getShoptalk_url();
			infocashcon = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getcashcon();
			infocashcon_code = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getcashcon_code();
			break;
		}

		RelativeLayout map_lay = (RelativeLayout)mContext.findViewById(R.id.map_lay);
		map_lay.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_bg"));

		if(infoName != null){
			TextView map_post = (TextView)mContext.findViewById(R.id.map_post);
			map_post.setText( infoName );
			map_post.setSelected(true);
			map_post.setTextColor(rFactory.getResourceColor("information_name_text_color"));
		}

		if(infoAddress != null){
			TextView map_addr = (TextView)mContext.findViewById(R.id.map_addr);
			// Around results show the distance before the address, for example "1.2km " and then
			// the address.
			if(infoDistance != null){
			    String tempdist = infoDistance+"km "+infoAddress;
				map_addr.setText(tempdist);
				map_addr.setTextColor(rFactory.getResourceColor("information_text_color"));
			}else{
				map_addr.setText(infoAddress);
			}

			map_addr.setSelected(true);

		}

		if(infoPay != null){
			boolean tmpPay = false;
			boolean tmpcash = false;
			ImageView map_icon = (ImageView)mContext.findViewById(R.id.map_icon);
			ImageView map_icon1 = (ImageView)mContext.findViewById(R.id.map_icon_1);

			// A pay code from "1" to "4" shows one badge and a cashcon of "Y" the other.
			if(infoPay.equals("1") || infoPay.equals("2")|| infoPay.equals("3") || infoPay.equals("4")) tmpPay = true;

			if(infocashcon == null) tmpcash = false;
			else if(infocashcon.equals("Y")) tmpcash = true;


			if(tmpPay && tmpcash) {
				map_icon.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okmyshop"));
				map_icon1.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okcashcon"));
				map_icon.setVisibility(View.VISIBLE);
				map_icon1.setVisibility(View.VISIBLE);
			} else if(tmpPay && !tmpcash){
				map_icon.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okmyshop"));
				map_icon.setVisibility(View.VISIBLE);
				map_icon1.setVisibility(View.INVISIBLE);
			} else if(!tmpPay && tmpcash){
				map_icon.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okcashcon"));
				map_icon.setVisibility(View.INVISIBLE);
				map_icon1.setVisibility(View.VISIBLE);
			} else if(!tmpPay && !tmpcash){
				map_icon.setVisibility(View.INVISIBLE);
				map_icon1.setVisibility(View.INVISIBLE);
			}
		}

		Button map_back = (Button) mContext.findViewById(R.id.map_back);
		map_back.setBackgroundDrawable(rFactory.getDrawable("sel_smd_search_cancel"));
		map_back.setOnClickListener(this);

		ImageView map_call = (ImageView) mContext.findViewById(R.id.map_call);

		if(infoCallectCall != null){
			if(infoCallectCall.equals("0")){
				map_call.setImageDrawable(rFactory.getDrawable("sel_smd_search_call"));
			} else {
				map_call.setImageDrawable(rFactory.getDrawable("sel_smd_search_free_call"));
			}
		}
		// map_call reaches the map_call case of onClick, which reads these info fields.
		map_call.setOnClickListener(this);



		ImageView map_detail = (ImageView) mContext.findViewById(R.id.map_detail);
		map_detail.setImageDrawable(rFactory.getDrawable("sel_smd_search_detail"));
		map_detail.setOnClickListener(this);

		ImageView map_point = (ImageView) mContext.findViewById(R.id.map_point);
		map_point.setOnClickListener(this);

		ImageView map_share = (ImageView) mContext.findViewById(R.id.map_share);
		map_share.setImageDrawable(rFactory.getDrawable("sel_smd_search_shopshare"));
		map_share.setOnClickListener(this);

		if(!TextUtils.isEmpty(infoShopTalkUrl)){
			map_point.setVisibility(View.VISIBLE);
			map_point.setImageDrawable(rFactory.getDrawable("sel_smd_search_shoptalk"));
		} else {
			map_point.setVisibility(View.INVISIBLE);
		}

		// map_point, map_back, map_detail and map_share get their own listeners here, which
		// replace the onClick(this) set above.
		map_point.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(infoShopTalkUrl));
				YellowSearch.this.mContext.startActivity(intent);
			}
		});

		map_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				map_info_layer.setVisibility(View.GONE);
				bannerImg.setVisibility(View.VISIBLE);
			}
		});

		// Opening the detail from the panel sets mapinfocall, so the detail call button uses the
		// panel's fields.
		map_detail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mapinfocall = true;
				itemDetailView(infoPOI, infoCallectCall, infocashcon, infocashcon_code);
			}
		});

		map_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String smdURL = ""; 
				
				//캐시콘 정보가 있는 경우
				if(!TextUtils.isEmpty(infocashcon) && infocashcon.equals("Y")){	
					// With cashcon "Y" the share link also carries the cashcon flag and code as
					// query parameters.
					smdURL = "http://shop-share.example/index.html?poiid="+ infoPOI + "&req=sd&cashcon="+ infocashcon +"&ocb="+ infocashcon_code;
				} else {					
					smdURL = "http://shop-share.example/index.html?poiid="+ infoPOI + "&req=sd";
				}

				// Shared as plain text: a title line, then name, number, address and link, one per
				// line.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String smdString = "[스마트 다이얼] \n" + infoName + "\n" + infoTel + "\n" + infoAddress +  "\n" + smdURL;
				intent.putExtra(Intent.EXTRA_TEXT, smdString);
	            mContext.startActivity(intent);		

			}
		});
	}

	/**
	 * Places a call to a shop and logs it against the shop's POI id. "0" dials directly and logs
	 * type 0, "1" asks the server on a new thread to set up a free call (type 1), and any other
	 * value dials directly as type 2. around picks osg1 or osg2, and index is the position in that
	 * client's result list; a null call type does nothing after the first checks.
	 */
	private void CallrectCall_Action(String callectcall_value, String number, int index, Boolean around){
		mapinfocall = false;
		if(TextUtils.isEmpty(number))
		    return;

		final int index1 = index;
		final String callectcall_value1 = callectcall_value;
		final String number1 = number;
		// International numbers go to Util.internationalCall and are not logged.
		if(Util.isInternationalCall(number)) {
		    Util.internationalCall(mContext, number);
		} else {
				if(callectcall_value != null){
					Log.e("eeee", "COLECT CALL x -> "+number);
					int callectCall;
					if(callectcall_value.equals("0")){// Normal Call
						callectCall = 0;
						Calendar c= java.util.Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH)+1;
						int day =  c.get(Calendar.DAY_OF_MONTH);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int min= c.get(Calendar.MINUTE);
						// Twelve digits: a four-digit year, then two digits each for month, day,
						// hour and minute.
						String date = String.format("%04d%02d%02d%02d%02d", year, month, day, hour, min);

						if(around){
							Log.e("YellowSearch", "callLog: "+ ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						} else {
							Log.e("YellowSearch", "callLog: "+ ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg2.callLog( ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						}

						mContext.startActivity(new Intent("android.intent.action.CALL",Uri.parse("tel:"+number)));
						SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
						// The host is finished after dialing only when the "maintain" preference
						// is false; an absent value counts as true.
						if( !prefs.getBoolean( "maintain", true) ){
							mContext.finish();
						}
					} else if(callectcall_value.equals("1")){// Free Call
						callectCall = 1;
						Log.e("eeee", "COLECT CALL1 -> "+callectcall_value);
						Calendar c= java.util.Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH)+1;
						int day =  c.get(Calendar.DAY_OF_MONTH);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int min= c.get(Calendar.MINUTE);
						String date = String.format("%04d%02d%02d%02d%02d", year, month, day, hour, min);

						if(around){
							Log.e("YellowSearch", "callLog: "+ ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);

							// connect blocks on the socket, so it runs on its own thread, and the
							// finish check waits until connect returns.
							Thread t = new Thread() { 
								@Override 
								public void run() { 
									try {
										Log.e("eeee", "COLECT CALL3 -> "+callectcall_value1+" / pid: "+((POI) osg1.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID() +" / myphone: "+myPhone+" / number: "+number1);
										connect(System.getProperty("smartdial.server", "203.0.113.10"), 47770, ((POI) osg1.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID(), myPhone, number1);
										SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
										if( !prefs.getBoolean( "maintain", true) ){
											mContext.finish();
										}
									} catch(Exception e) {

									}
							    }
							}; 
							t.start();
						} else {
							Log.e("YellowSearch", "callLog: "+ ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg2.callLog( ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
							
							Thread t2 = new Thread() { 
								@Override
								public void run() { 
									try {  
										Log.e("eeee", "COLECT CALL3 -> "+callectcall_value1+" / pid: "+((POI) osg2.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID() +" / myphone: "+myPhone+" / number: "+number1);
										connect(System.getProperty("smartdial.server", "203.0.113.10"), 47770, ((POI) osg2.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID(), myPhone, number1);
										SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
										if( !prefs.getBoolean( "maintain", true) ){
											mContext.finish();
										}
									} catch(Exception e) {

									}
							    }
							}; 
							t2.start();
						}
					} else {						
						callectCall = 2;
						Calendar c= java.util.Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH)+1;
						int day =  c.get(Calendar.DAY_OF_MONTH);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int min= c.get(Calendar.MINUTE);
						String date = String.format("%04d%02d%02d%02d%02d", year, month, day, hour, min);

						if(around){
							Log.e("YellowSearch", "callLog: "+ ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						} else {
							Log.e("YellowSearch", "callLog: "+ ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg2.callLog( ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						}

						mContext.startActivity(new Intent("android.intent.action.CALL",Uri.parse("tel:"+number)));
						SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
						if( !prefs.getBoolean( "maintain", true) ){
							mContext.finish();
						}
					}
				}
			}
	}

	/**
	 * The cashcon fields are not reset here because every case of MapDetailInfo sets them.
	 */
	private void MapInfoInit(){
		infoName = null;
		infoAddress = null;
		infoTel = null;
		infoPOI = null;
		infoPay = null;
		infoCallectCall = null;
		infoShopTalk = null;
		infoShopTalkUrl = null;
		infoDistance = null;
	}

	/**
	 * True only when the map license file exists as a regular file.
	 */
	protected static boolean CheckRootPath() {
	    boolean rval = false;

	    String mapfile = TALMAPDB.getLicenseFilePath();
	    File file = new File(mapfile);

	    if (file.exists()) {
	        if (file.isFile())
	            rval = true;
	    }

	    return rval;
	}

	/**
	 * Logs the external storage path and returns CheckRootPath's answer.
	 */
	protected static boolean CheckData() {
	    boolean rval = true;

	    File path = Environment.getExternalStorageDirectory();

	    Log.d( "Sample", path.getAbsolutePath());

	    if (!CheckRootPath()) {
	        rval = false;
	    }

	    return rval;
	}

	/**
	 * Copies the license file from assets when it is absent; then, if no map view exists yet,
	 * shows a loading dialog and starts the map update check with mMapHandler, which is handed
	 * this object.
	 */
	public void initMap() {
		if (!CheckData())
			initialize(mContext);

		if (talmapview == null) {
			Log.i("Sample", TALMAPDB.getRootPath());

			dialog = ProgressDialog.show(mContext, "", "로딩 중입니다. 잠시 기다려주세요.", true);
			mMapHandler = new MapHandler();
			mMapHandler.mActivity = this;
			SKMap.CheckUpdate("", TALMAPDB.getRootPath(), mMapHandler, false);
		}
	}

	/**
	 * Builds the map view with InitInfo, then wires its event listener and adds it to the layout
	 * through initMapUI.
	 */
	public void CreateMap() {
		talmapview = new SKMapView(mContext, TALMAPDB.getRootPath());
		talmapview.GetCode(28931);
		talmapview.InitInfo("", "");
		initMapUI();
		talmapview.initMapUI();
	}

	/**
	 * The same steps as CreateMap without InitInfo, plus a touch listener; it also runs a pending
	 * widget name search once, clearing the flag so it does not run again.
	 */
	public void StartMap() {
		talmapview = new SKMapView(mContext, TALMAPDB.getRootPath());
		talmapview.GetCode(28931);
		initMapUI();
		talmapview.initMapUI();
		talmapview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					talmapview.CheckMapRotater();
				}
				// Returning false leaves the touch to the map's own handling.
				return false;
			}
		});

		if(DialWidgetData.WIDGET_SEARCH == true && DialWidgetData.WIDGET_SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_NAME){
			DialWidgetData.WIDGET_SEARCH = false;
			searchButtonClick();			
		}
		
	}

	public void FailMap() {
		Toast.makeText(mContext, "지도초기화에 실패했습니다.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Connects map events to the screen and puts the map view first in map_linear, centered on the
	 * device, or on 0,0 without a location, with the own-location marker "9999".
	 */
	private void initMapUI() {
		talmapview
				.setOnWindowEvent(new SKMapView.OnWindowEvent() {

					@Override
					public void onEvent(String index , SKPos pos, boolean update, boolean change_info, int poiid) {

						// update marks a map move: on the around tab it searches again at the new
						// position, and on the name tab it redraws or re-searches. Otherwise the
						// event is a marker or panel tap.
						if (update) {
							// 탭 주변검색 결과이고 맵을 움직 였을경우. 
							if (mMapArround.getVisibility() == 0 && !arroundNoChnage && tap_linear.getVisibility() == 0) {
								// Runs only while the around tab and the tab bar are visible and
								// arroundNoChnage has not locked the around map.
								searchTask = true;

								m_ProgressDialog= ProgressDialog.show(mContext, "", "업데이트 중..", true, true);	
								m_ProgressDialog.setCancelable(false);

								// The search runs on a worker thread, and the markers are redrawn
								// on the UI thread afterwards.
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {

										// 주변 검색
										// 이전 맵 좌표 저장.
										chage_mapos = pos;

										talmapview.Set_location(chage_mapos);

										searchStore(true, pos);

										mHandler.post(new Runnable() {

											@Override
											public void run() {

												setMapMarker(true, true);

											}
										});

									}
								});
								thread.start();						

							} // 이름검색일경우 변경 되었으며. 검색중이아닐때. 
							else if (mMapName.getVisibility() == 0 && nameChange && !nameNoChnage
									) {
								// Cleared first, so later move events skip this branch while it
								// stays false.
								nameChange = false;
								// Without a location the name results are only redrawn, after a
								// one-second progress dialog, and no new search runs.
								if (location == null) {
									final ProgressDialog m_process = ProgressDialog.show(mContext, "", "업데이트 중..", true, true);
									mHandler.postDelayed(new Runnable() {

										@Override
										public void run() {
											m_process.cancel();
											// 이전 맵 좌표 저장.
											chage_mapos = pos;

											talmapview.Set_location(chage_mapos);

											setMapMarker(false, true);					
										}
									}, 1000);
								} else {
									searchTask = true;

									m_ProgressDialog= ProgressDialog.show(mContext, "", "업데이트 중..", true, true);	
									m_ProgressDialog.setCancelable(false);
									Thread thread = new Thread(new Runnable() {
										@Override
										public void run() {
											searchStore(false, pos);
											mHandler.post(new Runnable() {

												@Override
												public void run() {

													setMapMarker(false, true);

												}
											});
										}
									});
									thread.start();
								}
							}

						}// end update if..
						else {
							// 업체정보값이아니고 9999, 8888, 7777이 아닐경우
							if((index.equals("9999") || change_info) == false && (index.equals("8888") || index.equals("7777")) == false){
								// 주변 검색일경우 마커 그려주고
								if(mMapArround.getVisibility() == 0)
								{
									// Marker ids are list positions, so index fills the panel from
									// the around or the name source.
									map_visable(0, index, true);
								}
								else
								{
									map_visable(1, index, true);
								}
							}
							else
							{
								// 배너 보여주고. 업체 정보 숨김.
								bannerImg.setVisibility(View.VISIBLE);
								map_info_layer.setVisibility(View.GONE);								
							}

							// 해당 업체 보기를 클릭시 웹뷰를 열어줌.
							if(poiid > 0)
								weblView(poiid);	
							
							// poiid가 -1일경우 맵 웹뷰를 열어줌.
							else if(poiid == -1)
							{
								if (mMapArround.getVisibility() == 0) {

									// poiid -1 opens the detail of the marker at index, from
									// osg1's results on the around tab and from osg2's otherwise.
									weblView_map(poiid, false, Integer.parseInt(index));								
								}
								else{
									weblView_map(poiid, true, Integer.parseInt(index));
								}
							}
						} // end else..

					}

					@Override
					public void onEvent() {

					}
				});
		// Index 0 places the map under the other children of map_linear.
		map_linear.addView(talmapview.getRootView(), 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		location = locManager.getLocation();

		talmapview.ClearMarkers();
		talmapview.Clear_ImagePannel();

		if (location == null) {
			// 위치 서비스 off 일경우 0,0 센터 위치.
			talmapview.Set_SKCenter(0.0000000,0.0000000);
			// 0,0 을 중심으로 내 위치 마커 그림.
			talmapview.Set_My_SKMarker("9999","내위치", 0.0000000,0.0000000);
		} else {
			// 위치 서비스 on 일경우 현재 gps좌표 센터 위치
			talmapview.Set_SKCenter(location.getLongitude(),location.getLatitude());
			// gps기준으로 내 위치 마커 그림.
			talmapview.Set_My_SKMarker("9999","내위치", location.getLongitude(),location.getLatitude());
		}		

	}

	/**
	 * 맵에 마커 표시 설정.
	 * 
	 * @param around
	 *            : 주변 검색 일때 true, 이름 검색일때 false;
	 * @param update : 뷰가 변경되었을때 true.
	 * */

	public void setMapMarker(boolean around,boolean update) {		

		// Redraws the own-location marker and one marker per result with a non-zero coordinate;
		// marker ids are list positions, which map events give back as index. With update false
		// the zoom is fitted to all markers. A pending listChange recenters once through
		// setSearchCenter with listup true, which does not redraw.
		talmapview.ClearMarkers();
		talmapview.Clear_ImagePannel();

		location = locManager.getLocation();

		if (location == null) {
			// 위치 서비스 off 일경우 0,0 센터 위치.
			talmapview.Set_SKCenter(0.0000000,0.0000000);
		} else {
			// 업데이트로 맵 좌표가 바뀌었거나 이름 검색일경우 센터 안바뀜.
			// 리스트가 변경되었을경우 에만 센터 변경.
			if (update == true && chage_mapos != null) {

			} else {
				if (update == true&& mMapName.getVisibility() == 0) {							

				} else if (listChange) {
					listChange = false;
					setSearchCenter(around, true);

				}								

			}		

			// 내 위치 표시.
			talmapview.Set_My_SKMarker("9999", "내위치",
					location.getLongitude(), location.getLatitude());

		}

		ArrayList<SKPos> skpos = new ArrayList<SKPos>();

		// 주변검색 맵버튼일경우.
		if (around) {
			if (m_lstYellow_temp1 != null) {
				for (int i = 0; i < m_lstYellow_temp1.size(); i++) {

					String strName = m_lstYellow_temp1.get(i).getName();
					int strx = m_lstYellow_temp1.get(i).getX();
					int stry = m_lstYellow_temp1.get(i).getY();
					String Pay = m_lstYellow_temp1.get(i).getPay();
					String Url = m_lstYellow_temp1.get(i).getM_ShopTalk_Url();
					infoShopTalkUrl = Url;
					// Marker style: 2 for a shop-talk URL, else 1 for a pay code of "1" to "4" or
					// cashcon "Y", else 3 for giftcon "Y", else 0.
					int stPay = 0;
					String tmpcash = m_lstYellow_temp1.get(i).get_Cashcon();
					String tmpgiftcon = m_lstYellow_temp1.get(i).get_Giftcon();
					
					if(tmpcash == null) tmpcash= "N";
					if(tmpgiftcon == null) tmpgiftcon= "N";

					if(TextUtils.isEmpty(Url) == false && ( Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y") ))
					{
						stPay =2;
					}
					else if(TextUtils.isEmpty(Url) == false)
					{
						stPay =2;
					}
					else if(Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y"))
					{
						stPay =1;
					}
					else if(tmpgiftcon.equals("Y"))
					{
						stPay =3;
					}

					String index = Integer.toString(i);
					// Skipped only when both coordinates are 0, so x 0 and y 5 still gets a
					// marker.
					if (strx != 0 || stry != 0) {
						// 업데이트 일경우는 마커만 그림
						if(update)
						{							
							talmapview.Set_SKMarker(index, strName, strx, stry, stPay);
						}
						else
						{
							// Coordinates are multiplied by 10 before Convert_location, the same
							// scale the center code uses.
							SKPos Pos = talmapview.Convert_location(new SKPos(strx * 10, stry * 10));
							talmapview.Set_SKMarker(index, strName, strx, stry, stPay);
							skpos.add(Pos);
						}
					}
				}

			}
		}// 이름검색 맵버튼일경우.
		else {
			if (m_lstYellow_temp2 != null) {
				for (int i = 0; i < m_lstYellow_temp2.size(); i++) {

					String strName = m_lstYellow_temp2.get(i).getName();
					int strx = m_lstYellow_temp2.get(i).getX();
					int stry = m_lstYellow_temp2.get(i).getY();
					String Pay = m_lstYellow_temp2.get(i).getPay();
					String Url = m_lstYellow_temp2.get(i).getM_ShopTalk_Url();
					infoShopTalkUrl = Url;
					int stPay = 0;
					String tmpcash = m_lstYellow_temp2.get(i).get_Cashcon();
					String tmpgiftcon = m_lstYellow_temp2.get(i).get_Giftcon();
					
					if(tmpcash == null) tmpcash= "N";
					if(tmpgiftcon == null) tmpgiftcon= "N";

					if(TextUtils.isEmpty(Url) == false && ( Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y") ))
					{
						stPay =2;
					}
					else if(TextUtils.isEmpty(Url) == false)
					{
						stPay =2;
					}
					else if(Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y"))
					{
						stPay =1;
					}
					else if(tmpgiftcon.equals("Y"))
					{
						stPay =3;
					}

					String index = Integer.toString(i);
					if (strx != 0 || stry != 0) {
						if(update)
						{										
							talmapview.Set_SKMarker(index, strName, strx, stry, stPay);
						}
						else
						{
							SKPos Pos = talmapview.Convert_location(new SKPos(strx * 10, stry * 10));
							talmapview.Set_SKMarker(index, strName, strx, stry, stPay);
							skpos.add(Pos);
						}
					}
				}

			}
		}			
		if(!update)
			talmapview.SetMapLevelFromPosList(skpos, 0);
	}

	// 검색 결과(최대 10개) 기준으로 맵 센터 설정.
	private void setSearchCenter(boolean Around,boolean listup) {

		// Centers the map on the first ten results of one list: with several, on the middle of
		// their bounding box from max_location; with one, on that shop, or on the device when it
		// lacks coordinates. With listup false it then redraws through setResultMaker.
		SKPos mpos = new SKPos();
		int cnt = 0;

		if (Around) {
			// 주변검색 결과 최대,최소값 가져옴.
			if(m_lstYellow_temp1.size() > 10)
			{
				cnt = 10;
			}
			else
			{
				cnt =m_lstYellow_temp1.size();
			}
			// Zero results set no center, and the map stays where it is.
			if (cnt > 1) {
				int[] arr = max_location(true, cnt);
				mpos.x = arr[0];
				mpos.y = arr[1];				
			} else if (cnt == 1) {
				if (m_lstYellow_temp1.get(0).getX() != 0 && m_lstYellow_temp1.get(0).getY() != 0) {
					mpos = talmapview.Convert_location(new SKPos(m_lstYellow_temp1.get(0).getX() * (int)10, m_lstYellow_temp1.get(0).getY() * (int)10));
					talmapview.Set_Change_SKCenter(mpos);
				} else {
					Toast.makeText(mContext, "x: " + m_lstYellow_temp1.get(0).getX(), Toast.LENGTH_SHORT).show();
					Toast.makeText(mContext, "y: " + m_lstYellow_temp1.get(0).getY(), Toast.LENGTH_SHORT).show();
					talmapview.Set_SKCenter(location.getLongitude(),location.getLatitude());
				}
			}

			if(!listup)
				setResultMaker(true);
		} else {		
			if (m_lstYellow_temp2.size() > 10) {
				cnt = 10;
			}
			else
			{
				cnt = m_lstYellow_temp2.size();
			}

			if (cnt > 1) {
				int[] arr = max_location(false, cnt);
				mpos.x = arr[0];
				mpos.y = arr[1];		
			} else if (cnt == 1) {
				if (m_lstYellow_temp2.get(0).getX() != 0 && m_lstYellow_temp2.get(0).getY() != 0) {
					mpos = talmapview.Convert_location(new SKPos(m_lstYellow_temp2.get(0).getX() * (int)10, m_lstYellow_temp2.get(0).getY() * (int)10));
					talmapview.Set_Change_SKCenter(mpos);
				} else {
					Toast.makeText(mContext, "x: " + m_lstYellow_temp2.get(0).getX(), Toast.LENGTH_SHORT).show();
					Toast.makeText(mContext, "y: " + m_lstYellow_temp2.get(0).getY(), Toast.LENGTH_SHORT).show();
					talmapview.Set_SKCenter(location.getLongitude(),location.getLatitude());
				}
			}

			if(!listup)
				setResultMaker(false);

		}// 이름검색 End..

	}

	private void setResultMaker(boolean Around)
	{	
		// Draws up to ten result markers and the own-location marker. A single result gets the
		// one-marker style, opens the info panel and sets zoom level 4; otherwise the zoom fits
		// the markers. Small result sets also lock the map against move-triggered searches.
		talmapview.ClearMarkers();
		talmapview.Clear_ImagePannel();

		// 결과가 1개일경우 윈도우 창 생성.
		int cnt = 0;

		location = locManager.getLocation();

		if (location == null) {
			// 위치 서비스 off 일경우 0,0 센터 위치.
			talmapview.Set_SKCenter(0.0000000,0.0000000);
		} else {			 
			if (Around ) {
				// 검색 결과가 1개일경우 해당 업체 위치로 센터 이동.
				if(m_lstYellow_temp1.size() == 1)
				{
					int strx = m_lstYellow_temp1.get(0).getX();
					int stry = m_lstYellow_temp1.get(0).getY();
					if (m_lstYellow_temp1.get(0).getX() != 0 && m_lstYellow_temp1.get(0).getY() != 0) {
						SKPos Pos = talmapview.Convert_location(new SKPos(strx * (int)10, stry * (int)10));
						talmapview.Set_Change_SKCenter(Pos);
					} 
					else {
						talmapview.Set_SKCenter(location.getLongitude(),location.getLatitude());
					}
				}
			}
			else
			{
				if(m_lstYellow_temp2.size() == 1)
				{
					int strx = m_lstYellow_temp2.get(0).getX();
					int stry = m_lstYellow_temp2.get(0).getY();
					if (m_lstYellow_temp2.get(0).getX() != 0 && m_lstYellow_temp2.get(0).getY() != 0) {
						SKPos Pos = talmapview.Convert_location(new SKPos(strx * (int)10, stry * (int)10));
						talmapview.Set_Change_SKCenter(Pos);
					} 
					else {
						talmapview.Set_SKCenter(location.getLongitude(),location.getLatitude());
					}
				}
				
			}

			// 내 위치 표시.
			talmapview.Set_My_SKMarker("9999", "내위치",
					location.getLongitude(), location.getLatitude());
		}

		ArrayList<SKPos> skpos = new ArrayList<SKPos>();

		// 주변검색 맵버튼일경우.
		if (Around) {
			if (m_lstYellow_temp1 != null) {
				// 1개일경우는 마커위에 윈도우창생성
				if (m_lstYellow_temp1.size() <= 10)
				{
					// Ten or fewer around results lock the around map; for the name list the limit
					// is fewer than ten.
					cnt = m_lstYellow_temp1.size();
					// 마커값이 10개 이하일때는 검색시 외에는 움직이지 않게.
					arroundNoChnage = true;
				}
				else
				{
					cnt = 10;
				}
				for (int i = 0; i < cnt ; i++) {
					String strName = m_lstYellow_temp1.get(i).getName();
					int strx = m_lstYellow_temp1.get(i).getX();
					int stry = m_lstYellow_temp1.get(i).getY();
					String Pay = m_lstYellow_temp1.get(i).getPay();
					String Url = m_lstYellow_temp1.get(i).getM_ShopTalk_Url();
					infoShopTalkUrl = Url;
					int stPay = 0;
					String tmpcash = m_lstYellow_temp1.get(i).get_Cashcon();
					String tmpgiftcon = m_lstYellow_temp1.get(i).get_Giftcon();
					
					if(tmpcash == null) tmpcash= "N";
					if(tmpgiftcon == null) tmpgiftcon= "N";

					if(TextUtils.isEmpty(Url) == false && ( Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y") ))
					{
						stPay =2;
					}
					else if(TextUtils.isEmpty(Url) == false)
					{
						stPay =2;
					}
					else if(Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y"))
					{
						stPay =1;
					}
					else if(tmpgiftcon.equals("Y"))
					{
						stPay =3;
					}

					String index = Integer.toString(i);
					if (strx != 0 || stry != 0) {					

						SKPos Pos = talmapview.Convert_location(new SKPos(strx * (int)10, stry * (int)10));
						if(cnt != 1)
						{
							talmapview.Set_SKMarker(index, strName, strx, stry, stPay);
							skpos.add(Pos);
						}
						else{
							talmapview.Set_One_SKMarker(index, strName, strx, stry, stPay);	
							map_visable(0, index, true);
						}							

					}
				}

			}
		}// 이름검색 맵버튼일경우.
		else {
			if (m_lstYellow_temp2 != null) {
				if (m_lstYellow_temp2.size() < 10)
				{
					cnt = m_lstYellow_temp2.size();
					// 마커값이 10개 미만일때는 검색시 외에는 움직이지 않게.
					nameNoChnage = true;
				}
				else
				{
					cnt = 10;
				}
				for (int i = 0; i < cnt ; i++) {
					String strName = m_lstYellow_temp2.get(i).getName();
					int strx = m_lstYellow_temp2.get(i).getX();
					int stry = m_lstYellow_temp2.get(i).getY();
					String Pay = m_lstYellow_temp2.get(i).getPay();
					String Url = m_lstYellow_temp2.get(i).getM_ShopTalk_Url();
					infoShopTalkUrl = Url;
					int stPay = 0;
					String tmpcash = m_lstYellow_temp2.get(i).get_Cashcon();
					String tmpgiftcon = m_lstYellow_temp2.get(i).get_Giftcon();
					
					if(tmpcash == null) tmpcash= "N";
					if(tmpgiftcon == null) tmpgiftcon= "N";

					if(TextUtils.isEmpty(Url) == false && ( Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y") ))
					{
						stPay =2;
					}
					else if(TextUtils.isEmpty(Url) == false)
					{
						stPay =2;
					}
					else if(Pay.equals("1") || Pay.equals("2") || Pay.equals("3") || Pay.equals("4") || tmpcash.equals("Y"))
					{
						stPay =1;
					}
					else if(tmpgiftcon.equals("Y"))
					{
						stPay =3;
					}
					String index = Integer.toString(i);
					if (strx != 0 || stry != 0) {					

						SKPos Pos = talmapview.Convert_location(new SKPos(strx * (int)10, stry * (int)10));
						if(cnt != 1)
						{
							talmapview.Set_SKMarker(index, strName, strx, stry, stPay);
							skpos.add(Pos);
						}
						else{
							talmapview.Set_One_SKMarker(index, strName, strx, stry, stPay);	
							map_visable(1, index, true);
						}					
					}
				}

			}
		}
		if(cnt==1){
			talmapview.SetLevel(4);
		}
		else{
			talmapview.SetMapLevelFromPosList(skpos, 0);
		}
	}

	/**
	 * Fixed map file locations, all built on ROOTPATH plus the map data folder;
	 * getLicenseFilePath, for one, gives that folder plus "/SKMap.dat".
	 */
	public static class TALMAPDB {
		public static String getRootPath() {
			return ROOTPATH + getMapDataPath();
		}

		public static String getMapDataPath() {
			return "/mnt/sdcard/SmartDial/MapData";
		}

		public static String getMapCachePath() {
			return getRootPath() + "/Cache";
		}

		public static String getLicenseFilePath() {
			return getRootPath() + "/SKMap.dat";
		}

		public static String getMapThemeFile() {
			return "/SKMap.TMT";
		}

		public static String getMapThemePath() {
			return getRootPath() + getMapThemeFile();
		}

		public static String getMapImgPath() {
			return getRootPath() + "/Image";
		}

		public static String getFontPath() {
			return "/system/fonts/";
		}

		public static String getMapDataURL(){
	        return "http://www.talmap.co.kr/MapData/";
		}

		public static String getAdminFilePath() {
			return getRootPath() + "/Map.TMA";
		}
	}

	/**
	 * Copies the license file from assets into the map data folder when the file is absent or
	 * empty; an absent file has length 0, so it is copied too.
	 */
	public static void initialize(final Context ctx) {
		long filesize;
		String File_Name = null;
		File outfile = null;
		AssetManager assets;
		int k;
		// The loop runs once, for k equal to 0, which selects the license file.
		for (k=0; k<1; k++){
			switch (k) {
			default: break;
			case 0:
				File_Name = "SKMap.dat";
				File folder = new File(ROOTPATH+"/mnt/sdcard/SmartDial/MapData");
				folder.mkdirs();
				outfile = new File(ROOTPATH+"/mnt/sdcard/SmartDial/MapData/"+File_Name);
				break;
				
			}

			if(outfile.length()<=0){
				assets = ctx.getResources().getAssets();
				try {
					InputStream is = assets.open(File_Name, AssetManager.ACCESS_BUFFER);
					// The whole asset is read with one read call into a buffer sized by
					// available().
					filesize = is.available();
					byte[] tempdata = new byte[(int)filesize];
					is.read(tempdata);
					is.close();
					outfile.createNewFile();
					
					FileOutputStream fo = new FileOutputStream(outfile);
					fo.write(tempdata);
					fo.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			
		}
	}

	/**
	 * Feeds the host's touch events to the gesture detector and returns its answer, so the
	 * detector decides whether each touch is consumed.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mGesDetector.onTouchEvent(ev);
	}

    /**
     * Returns the autocomplete frame, or null when it is absent.
     */
    private FrameLayout getFrame() {
        View view = mAutoCompleteArr;
        boolean isExistFrameLayout = view != null && view instanceof FrameLayout;

        if (isExistFrameLayout == false) {
            view = null;
        } else {
            view = (FrameLayout)view;
        }
        return (FrameLayout)view;
    }

    private boolean addListView() {
        boolean isOK = false;
        try {
            FrameLayout frame = getFrame();
            if (frame == null) {
                isOK = false;
            } else {
                isOK = addListView(frame);
            }
        } catch (Exception e) {
            Log.e("Autocomplete", e.toString());
        }
        return isOK;
    }

    /**
     * Adds a new ListView and an empty-text view over it; setEmptyView makes the text show only
     * while the list has no items.
     */
    private boolean addListView(FrameLayout frame) {
    	boolean isOK;
        if (frame == null) {
            isOK = false;
        } else {
            TextView tv = new TextView(mContext);
            ListView lv = new ListView(mContext);

            lv.setEmptyView(tv);
            tv.setText(R.string.no_txt);
            tv.setGravity(Gravity.LEFT);
            tv.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.search_text_font));
            tv.setTextColor(rFactory.getResourceColor("balck_color"));

            // Perform the layout
            frame.addView(lv, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            frame.addView(tv, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

            isOK = true;
        }
        return isOK;
    }

    /**
     * Removes every child of the frame, so the next focus gain builds a fresh list.
     */
    private boolean removeListView() {
        boolean isOK = false;
        try {
            FrameLayout frame = getFrame();
            if (frame == null) {
                isOK = false;
            } else {
                frame.removeAllViews();
            }
        } catch (Exception e) {
            Log.e("Autocomplete", e.toString());
        }
        return isOK;
    }

    /**
     * Returns the first ListView child of the frame, or null when there is none or no frame
     * exists.
     */
    private ListView getListView() {
        FrameLayout frame = getFrame();
        if (frame != null) {
            int  childCount = frame.getChildCount();
            View child;
            for (int i=0; i<childCount; i++) {
                child = frame.getChildAt(i);
                if (child != null && child instanceof ListView) {
                    return (ListView)child;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Measures the distance between the map's location center and its current view center and
     * reports whether it is over 1 km. In both cases it sets mapcenterChange, which lets initView
     * search from the map center.
     */
    private boolean CheckPos(){
    	boolean distance=false;
    	double[ ] pos = talmapview.Get_locationCenter();
    	
		SKPos pos1 = talmapview.Get_SKCenter();
		
		// The view center is divided by 360000.0 before it is compared with the other point.
		double x=(double)pos1.x/360000.0;
		double y=(double)pos1.y/360000.0;
		
		double p1Lat = pos[0];		//위도
		double p1Lon = pos[1];		//경도
		double p2Lat = x;			//위도
		double p2Lon = y;			//경도

		float[] results = new float[2];
		
		Location.distanceBetween(p1Lat, p1Lon, p2Lat, p2Lon, results);
		DecimalFormat df = new DecimalFormat(",##0.00");
		
		// results[0] is in metres: 1500 m gives 1.5 and returns true, while 800 m returns false.
		if(results[0]/1000>1) {
			distance = true;
			mapcenterChange=true;
			}
		else {
			distance = false;
			mapcenterChange=true;
			}
		return distance;
	}

	/**
	 * Adapter over m_lstYellow1 for the around list. Each row shows name, distance, address and a
	 * badge, and its call button logs and places the call as CallrectCall_Action does. Drawing the
	 * last loaded row while the server total is larger starts the next page load.
	 */
	private class YellowAdapter_1 extends BaseAdapter {
		private Context mContext;

         private String type = "";

		public YellowAdapter_1(Context context) {
			mContext = context;
		}

        public void setType(String _type) {
            type = _type;
        }
		
		@Override
		public int getCount() {

			return m_lstYellow1.size();

		}

		@Override
		public Object getItem(int arg0) {
			return m_lstYellow1.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled when convertView is given, and the fields below are set again for
			// the new item.
			View v = convertView;
			if (v == null) {
		           LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row_yellow_item_new, null);
			}
			try {

					final Yellow p = m_lstYellow1.get(position);
	                final int index = position;
	
					if (p != null) {
						v.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
	
						final TextView tvName = (TextView) v.findViewById(R.id.yellow_name);
                        final TextView tvName_km = (TextView) v.findViewById(R.id.yellow_name_km);
						final TextView tvAddress = (TextView) v.findViewById(R.id.yellow_address);
						final ImageView btnCall = (ImageView) v.findViewById(R.id.yellow_call);
						final ImageView okmyshop = (ImageView) v.findViewById(R.id.yellow_okmyshop);

						tvName.setTextColor(rFactory.getResourceColor("list_text_big_color"));
                        tvName_km.setTextColor(rFactory.getResourceColor("list_text_small_color"));
						tvAddress.setTextColor(rFactory.getResourceColor("list_text_small_color"));
						btnCall.setBackgroundDrawable(rFactory.getDrawable("icon_dialer_list_call"));
						okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_okmyshop"));
						
						// Shop-talk rows turn the badge into a link to their URL; other rows show
						// a pay badge, a gift badge or none.
						if(p.getM_ShopTalk().equals("Y")){
							okmyshop.setBackgroundDrawable(rFactory.getDrawable("shop_talk_small"));
							okmyshop.setVisibility(View.VISIBLE);
							okmyshop.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p.getM_ShopTalk_Url()));
									mContext.startActivity(intent);							
								}
							});
						}else{
							okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_okmyshop"));
							if(p.getPay().equals("1") || p.getPay().equals("2") || p.getPay().equals("3") || p.getPay().equals("4")) {
								okmyshop.setVisibility(View.VISIBLE);
							}else if(p.get_Giftcon().equals("Y")){
								okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_gifticon"));
								okmyshop.setVisibility(View.VISIBLE);
							}else{
								okmyshop.setVisibility(View.INVISIBLE);
							}
								
						}

						if (tvName != null) {
							String name;
							tvName.setText(p.getName());
							
							if(p.getPay().equals("1")) {name = p.getName();}
							else { name = p.getName();}
							tvName.setText(name);
						}
						// Rows whose call type is not "0" get the free-call icon.
						if(!p.getCallectCall().equals("0")) {
							btnCall.setBackgroundDrawable(rFactory.getDrawable("call_free_icon"));
						}

                        if (tvName_km != null && type.equals("name")) {
                            tvName_km.setText(p.getM_strName_km());
                        }
						if (tvAddress != null ) {
								tvAddress.setText(p.getAddress());
						}
	
						if (btnCall != null) {
							btnCall.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View arg0) {
	
	                                final String number = p.getM_strTel();
	                                if (!TextUtils.isEmpty(number)) {
	                                    if(Util.isInternationalCall(number)){
	                                    	Util.internationalCall(mContext,number);
	                                    }else{
	                                    	
		                                	if(p.getCallectCall().equals("0")){
		                                		// 일반통화 로그 저장
	                                        	int callectCall=0;
	                                        	Calendar c = Calendar.getInstance();					// 현재 날짜 구하기 					
	                                        	int year = c.get ( Calendar.YEAR ); 
	                                        	int month = c.get (c.MONTH) + 1; 
	                                        	int day = c.get ( Calendar.DAY_OF_MONTH ); 
	                                        	int hour = c.get ( Calendar.HOUR_OF_DAY );
	                                        	int minute = c.get ( Calendar.MINUTE );
	                                        	
	                                        	String date = String.format("%04d%02d%02d%02d%02d", year , month , day , hour , minute);
	                                        	// The POI id is taken from the row's own item.
	                                        	osg1.callLog( p.getM_strPOI() , date , callectCall);
												
												mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
												if(!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)){
													((Activity)mContext).finish();
												}
		                                	}else if(p.getCallectCall().equals("1")){
		                                		// 통화 전 로그 저장
	                                        	int callectCall=1;
	                                        	
	                                        	Calendar c = Calendar.getInstance();					// 현재 날짜 구하기 					
	                                        	int year = c.get ( Calendar.YEAR ); 
	                                        	int month = c.get (c.MONTH) + 1; 
	                                        	int day = c.get ( Calendar.DAY_OF_MONTH ); 
	                                        	int hour = c.get ( Calendar.HOUR_OF_DAY );
	                                        	int minute = c.get ( Calendar.MINUTE );
	                                        	
	                                        	String date = String.format("%04d%02d%02d%02d%02d", year , month , day , hour , minute);
	        									osg1.callLog( p.getM_strPOI() , date , callectCall);
	                                        	
	                                        	
	                                        	Thread cThread = new Thread() {
	                                                @Override
	                                                public void run() {
	                                                	try {
	                                                		String ipaddr = System.getProperty("smartdial.server", "203.0.113.10");	// 로그저장을 위한 IP 와 PORT
	                                        				int port = 47770;
	                                        				connect ( ipaddr,port,p.getM_strPOI(),myPhone,number );
														if(!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)){
															((Activity)mContext).finish();
														}
                                     
	                                                	} catch (Exception e) {
	                                                	}        
	                                                }     
	                                        	}; 
	                                        	cThread.start();
	                                        	
		                                	}else{
		                                		// 통화 전 로그 저장
	                                        	int callectCall=2;
	                                        	Calendar c = Calendar.getInstance();					// 현재 날짜 구하기 					
	                                        	int year = c.get ( Calendar.YEAR ); 
	                                        	int month = c.get (c.MONTH) + 1; 
	                                        	int day = c.get ( Calendar.DAY_OF_MONTH ); 
	                                        	int hour = c.get ( Calendar.HOUR_OF_DAY );
	                                        	int minute = c.get ( Calendar.MINUTE );
	                                        	
	                                        	String date = String.format("%04d%02d%02d%02d%02d", year , month , day , hour , minute);
	        									osg1.callLog( p.getM_strPOI() , date , callectCall);
	        									
	                                        	
	        									mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	        									if(!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)){
	        										((Activity)mContext).finish();
	        									}
		                                	}
	                                    }
									}
								}
							});
						}
                        // The row click listeners read this POI id from the row tag.
                        v.setTag(p.getM_strPOI());
					}
			} catch (Exception ei) {

				ei.printStackTrace();

				
			}

			// With a total of 45 and 30 rows, drawing row 29 sets isSearch, moves to page 2 and
			// loads on a new thread; later draws of row 29 do nothing until "addView" clears
			// isSearch.
			if (leftTotalCnt> m_lstYellow1.size() && 

                position == m_lstYellow1.size() - 1 && isSearch == false) {

					isSearch = true;
					leftPageCnt = leftPageCnt + 1;
					m_ProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.list_adding), true, true);

					final Thread thread = new Thread(new Runnable(){
						@Override
						public void run(){
							addLeftSearchStore();
							// Set after the load so the next setMapMarker recenters on the new
							// rows.
							listChange=true;
						}
					});

					thread.start();

			}

			return v;
		}

	}

	/**
	 * visable true with an index fills and shows the info panel in place of the banner; true with
	 * a null index does nothing; false hides the panel and shows the banner.
	 */
	private void map_visable(int mapfromsearch, String index, boolean visable) {
		if(visable) {
            if(index != null) {
                bannerImg.setVisibility(View.GONE);
                MapDetailInfo(mapfromsearch, Integer.parseInt(index));
                map_info_layer.setVisibility(RelativeLayout.VISIBLE);
            }
        } else {
            bannerImg.setVisibility(View.VISIBLE);
            map_info_layer.setVisibility(RelativeLayout.GONE);
        }
	 }

	/**
	 * The autocomplete frame and the map button take turns: one is visible while the other is
	 * gone.
	 */
	private void autocompleteOnOff(boolean On) {
		if(On){
			mAutoCompleteArr.setVisibility(View.VISIBLE);
			map_button.setVisibility(View.GONE);
		}else{
			txtComplete = true;
			mAutoCompleteArr.setVisibility(View.GONE);
			map_button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method name : max_location Description : 좌표를 계산하는 method
	 */
	private int[] max_location(boolean arround, int cnt) {
		// Returns the converted center of the bounding box of the first cnt results, leaving out
		// any with a zero coordinate. X values 100 and 300 with y values 50 and 70 give 200,60,
		// which is multiplied by 10 before Convert_location. If no result qualifies, (MIN_VALUE +
		// MAX_VALUE) / 2 is 0 for both axes.
		int maxx=Integer.MIN_VALUE;
		int minx=Integer.MAX_VALUE;
		int maxy=Integer.MIN_VALUE;
		int miny=Integer.MAX_VALUE;

			if(arround){
				for (int i = 0; i < cnt; i++) {
					int x = m_lstYellow_temp1.get(i).getX();
					int y = m_lstYellow_temp1.get(i).getY();
	
					// A single zero coordinate excludes the result here, while setMapMarker needs
					// both to be 0 to skip a marker.
					boolean isInvalidCoor = x == 0 || y == 0;
					if (!isInvalidCoor) {
						if(maxx<x) maxx=x;		//가장큰수
						if(maxy<y) maxy=y;
						if(x<minx) minx=x;		//가장작은수
						if(y<miny) miny=y;
					}
				}
			}else{
				for (int i = 0; i < cnt; i++) {
					int x = m_lstYellow_temp2.get(i).getX();
					int y = m_lstYellow_temp2.get(i).getY();
	
					boolean isInvalidCoor = x == 0 || y == 0;
					if (!isInvalidCoor) {
						if(maxx<x) maxx=x;		//가장큰수
						if(maxy<y) maxy=y;
						if(x<minx) minx=x;		//가장작은수
						if(y<miny) miny=y;
					}
				}
			}

		int totalx=(maxx+minx)/2;
		int totaly=(maxy+miny)/2;
	
		SKPos Pos;
	
		//중심 좌표를 SK좌표로 변환
		Pos=talmapview.Convert_location(new SKPos(totalx*10, totaly*10));
		int centerX = Pos.x;
		int centerY = Pos.y;
	
		int[] totlocation={centerX, centerY};
		
		return totlocation;
	}

    //adapter2
    private class YellowAdapter_2 extends BaseAdapter {

        /**
         * Adapter over the static m_lstYellow2 for the name list. Rows and call buttons work as in
         * YellowAdapter_1 but log through osg2, and drawing the last row starts
         * addRightSearchStore.
         */
        private Context mContext;
        private String type = "";
        
        public YellowAdapter_2(Context context) {
            mContext = context;
        }
        
        public void setType(String _type){
            type = _type;
        }

        public int getCount() {
            return m_lstYellow2.size();
        }

        public Object getItem(int position) {
            return m_lstYellow2.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_yellow_item_new, null);
            }
            try{
                Yellow p = (Yellow)m_lstYellow2.get(position);
                // Calls are logged with the POI id of the row's own item.
                final int index=position;
                if (p != null)
                {
                    v.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
                    TextView tvName = (TextView)v.findViewById(R.id.yellow_name);
                    TextView tvName_km = (TextView)v.findViewById(R.id.yellow_name_km);
                    TextView tvAddress = (TextView)v.findViewById(R.id.yellow_address);
                    ImageView btnCall = (ImageView)v.findViewById(R.id.yellow_call);
                    ImageView okmyshop = (ImageView)v.findViewById(R.id.yellow_okmyshop);
                    
                    tvName.setTextColor(rFactory.getResourceColor("list_text_big_color"));
                    tvName_km.setTextColor(rFactory.getResourceColor("list_text_small_color"));
                    tvAddress.setTextColor(rFactory.getResourceColor("list_text_small_color"));

                    btnCall.setBackgroundDrawable(rFactory.getDrawable("icon_dialer_list_call"));

    				if(p.getM_ShopTalk().equals("Y")){
    					okmyshop.setBackgroundDrawable(rFactory.getDrawable("shop_talk_small"));
                    	okmyshop.setVisibility(View.VISIBLE);
                    	
    				    okmyshop.setOnClickListener(new View.OnClickListener() {
    			        	public void onClick(View v) {
    				              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p.getM_ShopTalk_Url()));
    				              mContext.startActivity(intent);
    				           }
    				        });
    					
    				}else{
    					
        				okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_okmyshop"));
                        if(p.getPay().equals("1")||p.getPay().equals("2")||p.getPay().equals("3")||p.getPay().equals("4")) {
                        	okmyshop.setVisibility(View.VISIBLE);
                        }else {
                        	if(p.get_Giftcon().equals("Y")) {
                        		okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_gifticon"));
                        		okmyshop.setVisibility(View.VISIBLE);
                        	}else {
                        		okmyshop.setVisibility(View.INVISIBLE);
                        	}
                        }
    				}

                    if(tvName != null) {
                    	tvName.setText(p.getName());
                    	
                    	String new_name = "";
                    	if(p.getPay().equals("1"))
                    		new_name = p.getName();
                    	else
                    		new_name = p.getName();
                    	tvName.setText(new_name);
                    }
                    
                    if(!p.getCallectCall().equals("0")){
                    	btnCall.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_free_icon));
                    }

                    Log.d("Dev Log","type = "+type);
                    Log.d("Dev Log","p.getM_strName_km() = "+p.getM_strName_km());
                    
                    // mHandler sets the type to "area", so the distance text is left as the layout
                    // has it.
                    if(tvName_km != null && type.equals("name")) {
                    	tvName_km.setText(p.getM_strName_km());
                    }
                    
                    if(tvAddress != null) {
                    	tvAddress.setText(p.getAddress());
                    }
               
                    if(btnCall != null) {
                    	btnCall.setOnClickListener(new View.OnClickListener() {
                        	public void onClick(View v) {
                           	String number = p.getM_strTel();
                               if (!TextUtils.isEmpty(number))
                               {
                                   if (Util.isInternationalCall(number))
                                   {
                                	   Util.internationalCall(mContext, number);
                                   }
                                   else
                                   {
                                    Log.e("eeee","COLECT CALL x -> "+p.getCallectCall());
                                  	if(p.getCallectCall().equals("0")){
                                        int callectCall = 0;

                                        Calendar c = Calendar.getInstance();
                                        int year = c.get(Calendar.YEAR);
                                        int month = c.get(Calendar.MONTH) + 1;
                                        int day = c.get(Calendar.DAY_OF_MONTH);
                                        int hour = c.get(Calendar.HOUR_OF_DAY);
                                        int minute = c.get(Calendar.MINUTE);
                                        String date = String.format("%04d%02d%02d%02d%02d",
                                          year, month, day, hour, minute);

                                        Log.e("YellowSearch", "callLog: "+p.getM_strPOI() + " / "+date);

                                        osg2.callLog(p.getM_strPOI(),date,callectCall);
                                        
                                        mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number)));
                                        if(!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true))
                                        	((Activity)mContext).finish();
                                  	}
                                  	else if(p.getCallectCall().equals("1")){
                                          	int callectCall = 1;
                                          	Log.e("eeee","COLECT CALL1 -> "+p.getCallectCall());
                                            Calendar c = Calendar.getInstance();
                                            int year = c.get(Calendar.YEAR);
                                            int month = c.get(Calendar.MONTH) + 1;
                                            int day = c.get(Calendar.DAY_OF_MONTH);
                                            int hour = c.get(Calendar.HOUR_OF_DAY);
                                            int minute = c.get(Calendar.MINUTE);
                                            String date = String.format("%04d%02d%02d%02d%02d",
                                            year, month, day, hour, minute);
                                            Log.e("YellowSearch", "callLog: "+p.getM_strPOI() + " / "+date);
                                        
                                            osg2.callLog(p.getM_strPOI(),date,callectCall);
                                        
                                        // collect call: place the call through the server
                                        Thread cThread = new Thread(){
                                            public void run() {
                                            	try{         
                                            	      Log.e("eeee","COLECT CALL3 -> "+p.getCallectCall()+" / pid: "+p.getM_strPOI()+" / myphone: "+myPhone+" / number: "+number);
                                                      connect(System.getProperty("smartdial.server", "203.0.113.10"),47770,p.getM_strPOI(),myPhone,number);
                                                      if(!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true))
                                                          ((Activity)mContext).finish();
                                            	}catch(Exception e){
                                            		
                                            	}
                                            	
                                            }
                                        };
                                        cThread.start();                    
                                  	}else{
                                        int callectCall = 2;

                                        Calendar c = Calendar.getInstance();
                                        int year = c.get(Calendar.YEAR);
                                        int month = c.get(Calendar.MONTH) + 1;
                                        int day = c.get(Calendar.DAY_OF_MONTH);
                                        int hour = c.get(Calendar.HOUR_OF_DAY);
                                        int minute = c.get(Calendar.MINUTE);
                                        String date = String.format("%04d%02d%02d%02d%02d",
                                          year, month, day, hour, minute);

                                        Log.e("YellowSearch", "callLog: "+p.getM_strPOI() + " / "+date);

                                        osg2.callLog(p.getM_strPOI(),date,callectCall);
                                        
                                        mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number)));
                                        if(!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true))
                                        	((Activity)mContext).finish();                    		 
                             
                                  	}                                 	 
                                   }
                               }
                           }
                        });
                    }
                    
                    v.setTag(p.getM_strPOI());
                }
            }catch(Exception e){e.printStackTrace();}
            
            
            
            // The same paging rule as YellowAdapter_1, using rightTotalCnt and rightPageCnt.
            if(rightTotalCnt > m_lstYellow2.size() && position == m_lstYellow2.size()-1 && !isSearch){
                Util.DevLog("Add List");
                isSearch = true;
                rightPageCnt++;
                
                m_ProgressDialog = ProgressDialog.show(mContext,
                        "", mContext.getResources().getString(R.string.list_adding), true, true);
                Thread thread = new Thread(new Runnable(){
                    public void run(){
                        addRightSearchStore(); 
                        listChange = true;
                    }
                });        
                thread.start();        
            }

            return v;
        }

    }

    /**
     * Name and time pair with getters.
     */
    class list{
        private String Name;
        private String Time;
        public list(String _Name,String _Time){
            Name = _Name;
            Time = _Time;
        }
        public String getName(){
            return Name;
        }
        public String getTime(){
            return Time;
        }
    }

    /**
     * Keeps links out of the detail WebView: tel links open the dialer and all other links open in
     * an external viewer. It uses the shared dialog field, so dialog has to be set before a page
     * loads; weblView, weblView_map and setWeb set it first.
     */
    private class YellowWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if ("tel".equalsIgnoreCase(uri.getScheme())) {
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                if(!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true))
                    mContext.finish();
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells the WebView not to load the URL itself.
            return true;
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the dialog at the start of each page load; it is cancelled when the page
            // finishes or fails.
            if(!dialog.isShowing()){
                dialog.show();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(dialog.isShowing()){
                dialog.cancel();
            }
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            if(dialog.isShowing()){
                dialog.cancel();
            }
        }
    }
}
