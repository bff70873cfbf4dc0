package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.PhoneCallLog;
import com.fenvario.SmartDial.ui.component.SlideView;
import com.fenvario.SmartDial.ui.component.YellowSearchMyList;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SharedPrefData;
import com.fenvario.util.Util;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

// Yellow Book search screen: back-key handling, the options menu, and the
// search result, detail and web views.
public class YellowSearch implements View.OnClickListener {

	/**
	 * Checks run in priority order: leaving my-list edit mode comes first, then cancelling a
	 * running progress dialog, and only then view-dependent navigation.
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
				// Back walks the WebView history first. Only when there is no history left is the
				// page cleared and the search list shown again.
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					wv.clearView();
					wv.clearCache(true);
					wv.clearHistory();
					web_linear.setVisibility(View.GONE);
					search_linear.setVisibility(0);
					search_header.setVisibility(0);
				}

			} else if (search_scroll.getVisibility() == View.GONE) {// 옐로
																	// 페이지가
																	// 안 보이면
																	// 백버튼을
																	// 눌럿을 때
																	// 리스트화면
																	// 보이게 해줌
				if (lay_search_result_none.getVisibility() == View.VISIBLE) {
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
					m_lstYellow1.clear();
					if (m_adtYellow1 == null) {
						m_adtYellow1 = new YellowAdapter_1(mContext);
					}
					if (m_adtYellow1 != null) {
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

					// The page indicator is restored to currentIndecator rather than reset to the
					// first page.
					setIndecator(currentIndecator);// 페이지 인디케이트바 재설정

					lay_listview.setVisibility(0);// 리스트뷰 보여줌
					m_lvView1.setVisibility(View.GONE);
					m_lvView2.setVisibility(View.GONE);

					tap_linear.setVisibility(View.GONE);// 탭 뷰 없엠

					MemuMapButtonChange(false);
					map_info_layer.setVisibility(View.GONE);
					bannerImg.setVisibility(0);

					talmapview.ClearMarkers();
					talmapview.Clear_ImagePannel();

					mDummyLayer.setVisibility(0);

					map_linear.setVisibility(0);
					search_scroll.setVisibility(0);// 옐로페이지 보이게 함
					SetBackgroundTab(4);// 옐로 페이지 버튼색 바꿈
				}

			} else {
				exitdialog();
			}
		}
	}

	public Menu onPrepareOptionsMenu(Menu menu) {
		final Resources r = mContext.getResources();

		// The menu is rebuilt on every call so that item ids match the panel that is visible now.
		// Id 0 means "add to contacts" over the web view and "search again" elsewhere.
		menu.clear();

		if (web_linear.getVisibility() == View.VISIBLE) {
			menu.add(0, 0, 0, r.getString(R.string.add_address)).setIcon(
					rFactory.getDrawable("icon_option_add_address"));
			menu.add(0, 1, 0, r.getString(R.string.add_favorite)).setIcon(
					rFactory.getDrawable("icon_option_add_favorite"));
		} else if (search_scroll.getVisibility() == View.GONE)
		{
			if (selectedTab == 3) {
				menu.add(0, 0, 0, r.getString(R.string.search_retry)).setIcon(
						rFactory.getDrawable("option_button_search"));
			}
		} else {
			menu.add(0, 0, 0, r.getString(R.string.search_retry)).setIcon(
					rFactory.getDrawable("option_button_search"));

			menu.add(0, 3, 0, r.getString(R.string.edit_favorite_icon)).setIcon(
					rFactory.getDrawable("option_button_edit"));
		}

		return menu;
	}

	public MenuItem onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// This must test the same visibility as onPrepareOptionsMenu, or id 0 would run the
			// wrong action.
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

				PhoneCallLog.state114 = true;
				String text = m_editSearch.getText().toString();

				int len = text.length();
				// Moves the cursor to the end of the current query text.
				m_editSearch.setSelection(len);

				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(mContext.TELEPHONY_SERVICE);
				// Without a SIM the search is skipped, and break leaves the switch before
				// searchTask is set.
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
			// Favourite slots are keys suffixed 0 to 7. One existing slot is enough to mark the
			// list non-empty. The list is shown even when it is empty, with a toast.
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

	public SKMapView talmapview = null;

	private ResourceFactory rFactory;

	private RelativeLayout search_header;

	private RelativeLayout search_linear;

	private LinearLayout lay_web_tab;

	private LinearLayout web_linear;

	ProgressDialog dialog;

	private LinearLayout webview_linear;
	private Button cancelBT;

	private WebView wv;

	private boolean isMenu = false;

	private OSG osg;

	private OSG osg2;

	private POI poi;

	private ImageView addCallIcon;
	private ImageView bannerImg;
	private ProgressDialog errorReportPopup;
	private TextView img_no_search_result;
	private TextView img_search_word_too_short;
	private LinearLayout lay_listview;
	private LinearLayout lay_search_result_none;
	private FrameLayout mAutoCompleteArr;
	private View mDummyLayer;
	private Handler mHandler;
	private RelativeLayout mSearchTab;
	private ProgressDialog m_ProgressDialog;
	private YellowAdapter_1 m_adtYellow1;
	public EditText m_editSearch;
	private ArrayList<Yellow> m_lstYellow_temp2;
	private ListView m_lvView1;
	private ListView m_lvView2;
	private PopupWindow m_popErrorReport;
	private RelativeLayout map_info_layer;
	private RelativeLayout map_linear;
	private Button registerBT;
	private TextView registerText;
	private LinearLayout search_scroll;
	private String strPOI;
	private YellowSearchMyList sv_favorite_my_list;
	private LinearLayout tap_linear;
	private SlideView yellow_center_view;
	private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();
	private int pagesize = 30;
	private Activity mContext = null;
	private String searchText = null;
	private int selectedTab = 0;
	private int rightPageCnt = 1;
	private boolean searchTask = true;
	private int currentIndecator = 0;
	private String sendAddress = "";
	private String beforeText = "";
	private Boolean menuMapChange = false;

	// Loads the next page of name search results and tells the handler to add them.
	private void addRightSearchStore() {
		// A fresh list is built on each call, so the handler only ever receives the page just
		// loaded.
		if (m_lstYellow_temp2 != null) {
			m_lstYellow_temp2.clear();
			m_lstYellow_temp2 = null;
		}
		m_lstYellow_temp2 = new ArrayList<Yellow>();

		try {
			// Fetches page rightPageCnt with pagesize entries. On timeout the method returns
			// without messaging the handler, so nothing is added.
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
			// Coordinates must be numeric strings. A non-numeric value throws
			// NumberFormatException out of this method.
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
		// The "addView" flag tells the handler to append m_lstYellow_temp2 rather than replace the
		// list.
		extras.putBoolean("addView", true);
		msg.setData(extras);
		mHandler.sendMessage(msg);
	}

	private void weblView(int poiid) {
		search_linear.setVisibility(View.GONE);
		search_header.setVisibility(View.GONE);
		web_linear.setVisibility(View.VISIBLE);
		lay_web_tab.setVisibility(View.GONE);

		// For poiid of 0 or less the web panel is shown but nothing is loaded into it.
		if (poiid > 0) {

			if (dialog == null)
				dialog = new ProgressDialog(mContext);

			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setTitle("");
			dialog.setMessage(mContext.getResources().getString(
					R.string.loading_detail_info));
			dialog.setProgress(0);
			dialog.setMax(100);

			// A new WebView replaces the previous one each time, so earlier history and state are
			// not carried over.
			webview_linear.removeAllViews();

			wv = new WebView(mContext);
			wv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			wv.requestFocus();
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setWebViewClient(new YellowWebViewClient());
			wv.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					// The alert cannot be cancelled, so the script's alert is released only
					// through OK, which calls result.confirm(). Returning true stops the default
					// dialog.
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
			// The POI id is appended to the detail page path.
			wv.loadUrl("http://www.placeguide.example/sd/detailInfo/" + poiid);
			webview_linear.addView(wv);
		}
	}

	private void itemDetailView(final String strPOI,
			final String CallectCall, String strCashcon, String strCashCode) {
		search_linear.setVisibility(View.GONE);
		search_header.setVisibility(View.GONE);
		web_linear.setVisibility(View.VISIBLE);
		lay_web_tab.setVisibility(View.GONE);

		// CallectCall must not be null; this runs outside the try. "0" selects the normal call
		// icon, and any other value selects the free-call icon.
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

			mContext.getSharedPreferences("PrefSpace", 0);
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

							// The report is sent only if at least one of the address, phone or
							// detail boxes is ticked.
							if (chk1.isChecked() || chk2.isChecked()
									|| chk3.isChecked()) {

								errorReportPopup = ProgressDialog.show(
										mContext,
										"",
										mContext.getResources().getString(
												R.string.error_commit), true,
										true);

								mHandler = new Handler();
								// After 2000 ms both the progress popup and the report popup are
								// closed, and then Dial() runs.
								mHandler.postDelayed(new Runnable() {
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

			final float density = mContext.getResources().getDisplayMetrics().density;

			// The size is given in dp and converted to pixels. At density 2.0 this gives 546 x 568
			// px.
			m_popErrorReport = new PopupWindow(v, (int) (density * 273),
					(int) (density * 284), true);

			Util.DevLog("strPOI = " + strPOI);

			try {
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(mContext.TELEPHONY_SERVICE);
				String phoneNumber = tm.getLine1Number();

				osg = new OSG(phoneNumber);

				// Detail is only reloaded when a different POI is shown
				if (strPOI.equals(beforeText)) {

				} else {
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

			// Address parts are joined with "-" only when both are non-empty. For example, "12"
			// and "3" give "12-3", while "12" and "" give "12".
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
				// The introduction is cut to its first 200 characters plus a newline. Opening
				// hours are appended only when an introduction exists and both times are
				// non-empty.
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
			// With a review count of 5, this gives the review label followed by " (5)".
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

}
