package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.ui.component.SlideView;
import com.fenvario.SmartDial.ui.component.YellowSearchMyList;
import com.fenvario.SmartDial.util.AutoComplete;
import com.fenvario.SmartDial.util.AutoCompleteListener;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.SmartDial.util.SearchDBManager;
import com.sk.gis.map.SKPos;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/*
 * Yellow-pages search screen: banner slideshow, search text watcher,
 * autocomplete item click handler and autocomplete response handler.
 */
public class YellowSearch implements View.OnClickListener {

    private static final String IP = "203.0.113.10";
    private static final int PORT = 47770; //Number of open port on the server
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;

    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private final String TAG = YellowSearch.class.getName();
    
    private boolean isMenu = false ;
      
    
    /**
     * This list is static, so every YellowSearch instance shares it and it outlives any single
     * screen; m_lstYellow1 belongs to one instance.
     */
    private static ArrayList<Yellow> m_lstYellow2 = new ArrayList<Yellow>();
    private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();

	private SKPos chage_mapos = null;
	
	public static TextView tv_pop_search;
	private Handler mHandler;
	
    private int pagesize = 30;  
    
 	private Activity mContext = null;
    private String searchText = null;    
    private int selectedTab = 0;
    private int leftPageCnt = 1;
    private int leftTotalCnt = 10;
    private int rightPageCnt = 1;
    private int rightTotalCnt = 10;
    private Boolean isSearch = false;
    private Boolean isStartSearch = false;
    private boolean isDRM = false; 
    private boolean tabCheck = true;
    private boolean searchTask = true;	
    private boolean mapcenterChange = false;
    public int bannerCnt = 0;		
    boolean onLoop = true;
    int osg1_searchSize = 0;
    int osg2_searchSize = 0;
    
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
	private List<BannerTag> arrBannerTag = new ArrayList<BannerTag>();
    private int bannerFocus = -1;
    
    public SKMapView talmapview = null;	    
    private MapHandler mMapHandler = null;

	private String myPhone = ""; 
    
    
    private Handler bannerSlideHandler2 = new Handler( ) {
		/*
		 PUBLIC 배너 광고 슬라이드 핸들러2
		 - 해당 핸들러는 페이드 아웃 에니메이션 구현
		 */
		@Override
		public void handleMessage(Message msg) {
			// Only a banner that is not GONE is faded out. ani is shared with bannerSlideHandler,
			// so each handler replaces the animation the other one last loaded.
			if( bannerImg.getVisibility() != View.GONE ) {
				ani = AnimationUtils.loadAnimation(mContext,
						R.anim.banner_fade_out);
			
				bannerImg.startAnimation(ani);	
			}
		}
	};
	
	private Handler bannerSlideHandler = new Handler( ) {
		/*
		  PUBLIC 배너 슬라이드 핸들러
		  - 해당 핸들러는 이미지 설정 및 페이드 인 에니메이션 구현
		*/        
		@Override
		public void handleMessage(Message msg) {         				
			// While the banner is GONE the message does nothing: no image is set and bannerCnt
			// does not advance, so the slideshow resumes with the same image once the banner is
			// shown again.
			if( bannerImg.getVisibility() != View.GONE ) {													
				
				// bannerCnt(이미지 view변화 카운트가 짝수일 시 0번째, 홀수일 시 1번째 이미지 강제적으로 뿌림)				
				if(bannerCnt%2 == 0)
					bannerFocus = 0;
				else
					bannerFocus = 1;
	
				// bm must hold at least two bitmaps: an even bannerCnt shows bm[0] and an odd one
				// shows bm[1], so the banner alternates between these two images.
				bannerImg.setImageBitmap(bm[bannerFocus]);// 이미지 설정
				
				ani = AnimationUtils.loadAnimation(mContext,
					R.anim.banner_fade_in);
					
				bannerImg.startAnimation(ani); // 페이드 인 에니메이션
				// All callbacks are empty, so nothing is chained to the end of the fade-in; the
				// fade-out runs only when bannerSlideHandler2 receives a message.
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
				bannerCnt++;		
				
				// The count wraps at 10, an even number, so the alternation carries on across the
				// reset: count 9 shows bm[1], then 10 becomes 0 and the next message shows bm[0].
				if(bannerCnt == 10)
					bannerCnt = 0;  
			}
 		}
	};      
        
	private ProgressDialog m_ProgressDialog;
	private PopupWindow m_popErrorReport;	
	
	public static SK_LocationManager locManager;

	//GPS 사용
	private Location location;
	private String strPOI;
	
	private POI poi;
	
	private OSG osg;
	private OSG osgProduct;
	private OSG osg1;
	private OSG osg2;
	
	private DialogInterface dlgOut;
	private int code; 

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
	private FrameLayout  FL, mAutoCompleteArr;
	private TextView img_no_search_result, img_search_word_too_short, registerText;

	private TextView addCallText;
	private LinearLayout webview_linear;
	private WebView wv;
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
	
	
	
	private static final int FORMATTING_TYPE_INVALID = -1;
	private int tempPinky;
	private static int sFormattingType = FORMATTING_TYPE_INVALID;	
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
	
	//placename tap
	private LinearLayout mMapName, mMapArround;
	private ImageView mMapNamePin, mMapNameRow, mMapArroundPin, mMapArroundRow;
	private TextView mMapNameTxt1, mMapNameTxt2, mMapArroundTxt1, mMapArround1Txt2;

	private int[] layoutIds = new int[] { R.id.recommend_search_icon_1,
			R.id.recommend_search_icon_2, R.id.recommend_search_icon_3,
			R.id.recommend_search_icon_4 };
	
	private int[] categoryLayoutIds = new int[] { R.id.category_search_icon_1,
			R.id.category_search_icon_2, R.id.category_search_icon_3,
			R.id.category_search_icon_4 };
	

	private int currentIndecator = 0;
	
	
	private Socket socket;

	public static Thread bannerThread;

	private String sendAddress = "";
	private boolean map_priority;
	private YellowAdapter_1 m_adtYellow1;
	private YellowAdapter_2 m_adtYellow2;

	private String beforeText = "";

	private Boolean menuMapChange = false;

	private Boolean mtabChange = false;

	private Boolean txtComplete = false;
	
	private ListView m_lvView1;
	private ListView m_lvView2;
	private ArrayList<Yellow> m_lstYellow_temp1;
	private ArrayList<Yellow> m_lstYellow_temp2;
	private Boolean listChange = false;

	private Boolean arroundNoChnage = false;

	private Boolean nameChange = true;
	private Boolean arroundChage = true;

	private Boolean nameNoChnage = false;
	private Boolean mapinfocall = false;
	private ProgressDialog errorReportPopup;
	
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
	private String tmpcallectcall = null;
	
	private int tmpPosion  = 0;

	
	private final Handler handler = new Handler();
	
	private OutputStream out;
	private InputStream in;

	protected static String ROOTPATH = "";
	protected static String FONTPATH = "";

	private String txtReceive = "";

	private ResourceFactory rFactory;

	public Handler bannerHandler;

	
	private TextView TV;
	private Button map_button; 
	private SearchDBManager sdbManager;

	private GestureDetector mGesDetector;
	
	protected AutoComplete mAutoComplete;
	
	final TextWatcher mTw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Only reacts while the field is focusable; otherwise a text change sends no query and
			// leaves txtComplete unchanged.
			if (m_editSearch.isFocusable()) {
				// Cleared on every edit so that the autocomplete response for the new text is
				// allowed to fill the list (see mAcl).
				txtComplete = false;
				try {
					String reqText = m_editSearch.getText().toString();
					Log.i("Autocomplete", "Input keyword : " + reqText);
					
					// Empty text never sends a query; it clears the suggestion list by detaching
					// its adapter instead.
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
	
	
	
	final AdapterView.OnItemClickListener mIcl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			//sim 상태 체크 
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE); 
			// With no SIM the tapped suggestion is dropped after a toast; no search runs and the
			// suggestion list stays open.
			if(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT){ 
				Toast.makeText(mContext, mContext.getResources().getString(R.string.insert_usim), Toast.LENGTH_SHORT).show();
			}else{
				// Items are Strings because mAcl fills this list with an ArrayAdapter<String>.
				String keyword = (String) arg0.getItemAtPosition(position);
				
				searchText(keyword);			
				// The suggestion list is hidden once the chosen keyword has been handed to the
				// search.
				autocompleteOnOff(false);
			}			
		}
	};
	
	final AutoCompleteListener mAcl = new AutoCompleteListener() {
		@Override
		public void onResponse(String[] result) {
			ListView lv = getListView();
			if (lv != null) {
				
				// A transparent cache color hint stops the ListView from painting a solid color
				// behind its rows while scrolling.
				lv.setCacheColorHint(mContext.getResources().getColor(android.R.color.transparent));
				
				// A null result, or a response that arrives while txtComplete is true, clears the
				// suggestions instead of showing them. A late response for text already marked
				// complete is therefore discarded.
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
	
	
}
