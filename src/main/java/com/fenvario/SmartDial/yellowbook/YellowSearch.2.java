package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.ui.component.SlideView;
import com.fenvario.SmartDial.ui.component.YellowSearchIconSelectListener;
import com.fenvario.SmartDial.ui.component.YellowSearchMyList;
import com.fenvario.SmartDial.ui.component.YellowSearchPOP;
import com.fenvario.SmartDial.util.AutoComplete;
import com.fenvario.SmartDial.util.Constants;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.util.Util;
import com.sk.gis.map.SKPos;

/**
 * Builds the yellow-book search screen inside a host Activity that is passed to onCreate, and
 * handles clicks for the search icon and the option rows.
 */
public class YellowSearch implements View.OnClickListener {

	private SKPos chage_mapos = null;
	private Activity mContext = null;
	private RelativeLayout mSearchTab;
	private LinearLayout mMapArround, mMapName, mTab3;
	private ImageView mMapArroundPin, mMapArroundRow, mMapNamePin, mMapNameRow, mTab3Icon;
	private TextView mMapArroundTxt1, mMapNameTxt1, mMapNameTxt2, mTab3Txt1, mTab3Txt2;
	private String searchText = null;
	
	private int selectedTab = 0;
	/**
	 * The two loops in onCreate assume both id arrays hold exactly four slots.
	 */
	private int[] layoutIds = {
			R.id.recommend_search_icon_1,R.id.recommend_search_icon_2,
			R.id.recommend_search_icon_3,R.id.recommend_search_icon_4
	};
	private int[] categoryLayoutIds = {
			R.id.category_search_icon_1,R.id.category_search_icon_2,
			R.id.category_search_icon_3,R.id.category_search_icon_4
	};
	/**
	 * Page index that cancel restores to the indicator.
	 */
	private int currentIndecator = 0;
	
	private ImageView img_left_signal;
	private ImageView img_right_signal;
	private ResourceFactory rFactory;
	private ScrollView lay_search_icon;
	private LinearLayout lay_web_tab;
	private RelativeLayout search_linear, map_linear, search_header;
	private LinearLayout web_linear, tap_linear, search_scroll;
	private LinearLayout lay_search_result_none;
	private TextView img_no_search_result;
	private TextView img_search_word_too_short;
	protected AutoComplete mAutoComplete;
	private ListView m_lvView1 = null;
	private ListView m_lvView2 = null;
	private LinearLayout BG;
	private LinearLayout lay_listview;
	private FrameLayout mAutoCompleteArr;
	private LinearLayout lay_call_start; 
	private ImageView addCallIcon,addAddressIcon,addFavoriteIcon;
	private TextView addCallText;
	private View mDummyLayer;
	private RelativeLayout map_info_layer;
	private Button map_button;
	/**
	 * Read by the map button to decide whether to fade the menu out or back in.
	 */
	private Boolean menuMapChange = false; 
	public EditText m_editSearch;
	private TextView registerText;
	private Button registerBT;
	private Button cancelBT;
	private LinearLayout webview_linear;
	private Boolean txtComplete = false;
	private GestureDetector mGesDetector;
	private Handler mHandler;

	private boolean map_priority;

	private SlideView yellow_center_view;
	private YellowSearchMyList sv_favorite_my_list;

	public static SK_LocationManager locManager;
	
	public static TextView tv_pop_search;

	/**
	 * Binds the whole screen to superActivity: sets its content view, themes every view and wires
	 * all listeners.
	 */
	public void onCreate(Activity superActivity) {
		com.fenvario.SmartDial.yellowbook.YellowMain_Activity.sceneMode = YellowMain_Activity.SceneMode.Search;
		
		mContext = superActivity;

		// locManager is static, so each onCreate replaces the instance shared with other code.
		locManager = new SK_LocationManager(mContext);
		locManager.startSearchLocation(mHandler);

		rFactory = ResourceFactory.getInstance(mContext);
		
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace",mContext.MODE_PRIVATE);

		// A missing preference counts as false.
		if(pref.getBoolean("map_priority", false)){
			map_priority = true;
		}else{
			map_priority = false;
		}
		
		// The layout must be set before any findViewById call below, or those lookups return null.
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
		// This model gets a wider left padding (87 instead of 60); the other sides are the same.
		if(Build.MODEL.equals("IM-A860S"))
			m_editSearch.setPadding(87, 5, 25, 5);
		else
			m_editSearch.setPadding(60, 5, 25, 5);
		
		// Tapping the box forces the soft keyboard open and swaps the tab bar and menu for the
		// autocomplete area.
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
				// mSearchTab and mAutoCompleteArr are looked up further down in onCreate; this
				// only runs on a later click, so both are set by then.
				mSearchTab.setVisibility(View.GONE);
				search_scroll.setVisibility(View.GONE);
				mAutoCompleteArr.setVisibility(View.VISIBLE);
				autocompleteOnOff(true);
			}
		});

		// Gaining focus builds a fresh list and AutoComplete; losing it removes the list and sets
		// mAutoComplete to null, so other code must check it for null.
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
		// Returning false lets the default editor action handling run.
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


		// If looking up the theme color throws, the generic tab title color is used instead; tab1
		// starts with the unselected color, tab2 and tab3 with the selected one.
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
				// Only a clear upward fling counts: the start point must be more than 120px below
				// the end point and the vertical speed must exceed 200 px/s.
				if (((e1.getY() - e2.getY()) > 120) && (Math.abs(velocityY) > 200)) {
					if(search_scroll.getVisibility() == View.VISIBLE ){
						search_scroll.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.yellow_menu_fade_out));
						MemuMapButtonChange(true);
					}
				}
				// Returning false leaves the touch unconsumed by the fling handler.
				return false;
			}
		});

		search_scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				// The detector's result decides whether the scroll view also handles the touch
				// itself.
				return mGesDetector.onTouchEvent(ev);
			}
		});

		map_info_layer = (RelativeLayout)mContext.findViewById(R.id.map_info_layer);
		map_button = (Button)mContext.findViewById(R.id.map_button);
		map_button.setBackgroundDrawable(rFactory.getDrawable("map_btn"));
		map_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// menuMapChange picks the direction: fade the menu out and switch to the map, or
				// fade it back in.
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

		for(int i = 0;i < 4;i++){
			LinearLayout search_icon_1 = (LinearLayout)mContext.findViewById(layoutIds[i]);
			// Each slot takes a quarter of the display width so the four fill one row, e.g. a
			// 480px wide screen gives 120px per slot.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(disp.getWidth() / 4, LinearLayout.LayoutParams.FILL_PARENT);
			search_icon_1.setLayoutParams(params);
			search_icon_1.setBackgroundDrawable(rFactory.getDrawable("bg_yellow_search_icon"));
			ImageView img_search_icon = (ImageView)search_icon_1.findViewById(R.id.img_search_icon);
			TextView tv_search_icon_title = (TextView)search_icon_1.findViewById(R.id.tv_search_icon_title);

			tv_search_icon_title.setTextColor(rFactory.getResourceColor("sub_scroll_title_color"));

			// Slots past the end of the recommend list show the "ready" label with no icon and get
			// no click listener.
			if(Constants.YELLOW_RECOMMAND_LIST.length > i){
				img_search_icon.setBackgroundDrawable(rFactory.getDrawable(Constants.YELLOW_RECOMMAND_ICON_INDEX[i]));
				tv_search_icon_title.setText(Constants.YELLOW_RECOMMAND_LIST[i]);
				search_icon_1.setTag(Constants.YELLOW_RECOMMAND_LIST[i]);
				// The first three slots search with the word stored in their tag; the fourth dials
				// a fixed number instead.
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
							// ACTION_CALL places the call without the dialer confirmation step and
							// needs the CALL_PHONE permission.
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

		// The left indicator starts pressed because the slide view opens on its first page.
		img_left_signal.setPressed(true);
		
		// Page changes keep the indicator in step with the slide view.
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
		
		for(int i = 0;i < 4;i++){
			LinearLayout search_icon_1 = (LinearLayout)mContext.findViewById(categoryLayoutIds[i]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(disp.getWidth() / 4, LinearLayout.LayoutParams.FILL_PARENT);
			search_icon_1.setLayoutParams(params);
			search_icon_1.setBackgroundDrawable(rFactory.getDrawable("bg_yellow_search_icon"));
			ImageView img_search_icon = (ImageView)search_icon_1.findViewById(R.id.img_search_icon);
			// Slot 0 uses its icon name as is; the other slots prefix it with "search_icon_".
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
						// Opens the link in whatever app handles ACTION_VIEW for it, usually the
						// browser.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.store.example/campaign/main.do?Ch_id=CH0004"));
						mContext.startActivity(intent);
					}
				});
			}else{
				// Slot i is tagged i-1 because slot 0 is the link slot, so slot 1 opens detail 0
				// and slot 3 opens detail 2.
				search_icon_1.setTag(i-1);
				search_icon_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tags are only set on the non-link slots, so a null tag is skipped.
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

		// The tab layout stays hidden until there is something to show.
		tap_linear.setVisibility(View.GONE);

		registerBT = (Button)mContext.findViewById(R.id.btn_register);
		registerBT.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_calling"));
		registerBT.setTextColor(rFactory.getResourceColor("clr_call_detail_calling"));
		registerBT.setText(mContext.getResources().getString(R.string.storesearch_regit));
		registerBT.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(mContext, YellowRegist_Activity.class);
				// The current search text is passed on as "Name" to the register screen.
				i.putExtra("Name", m_editSearch.getText().toString());
				mContext.startActivity(i);
			}
		});


		cancelBT = (Button)mContext.findViewById(R.id.btn_cancel);
		cancelBT.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_calling"));
		cancelBT.setTextColor(rFactory.getResourceColor("clr_call_detail_calling"));
		cancelBT.setText(mContext.getResources().getString(R.string.cancel));
		// Cancel clears the search text and result views and brings back the menu, map and page
		// indicator it had before the search.
		cancelBT.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				m_editSearch.setText("");
				lay_listview.setVisibility(View.VISIBLE);
				mDummyLayer.setVisibility(View.VISIBLE);
				m_lvView1.setVisibility(View.GONE);
				m_lvView2.setVisibility(View.GONE);
				registerBT.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				registerText.setText("");
				registerText.setVisibility(View.GONE);

				// Restores the indicator to the page that was current before the search.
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
				// In the tab 3 state the first two tabs switch within it; otherwise the map
				// position is cleared and the tabs are changed.
				if(selectedTab == 3) {
					setMapArround();
					SetBackgroundTab(1);
				}else{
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
		mTab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTab3();
			}
		});

		// These run last, once every view above is bound.
		setInit();
		initMap();  

		oneSetTab();
	}
}
