package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.PhoneCallLog;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.SmartDial.util.SharedPreferenceManager;
import com.fenvario.util.Util;
import java.util.ArrayList;

public class YellowSearch implements View.OnClickListener {

	public static SK_LocationManager locManager;

	private final String TAG = YellowSearch.class.getName();

	private POI poi;
	private String strPOI;
	private OSG osg1;
	private ResourceFactory rFactory;

	private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();
	private static ArrayList<Yellow> m_lstYellow2 = new ArrayList<Yellow>();
	private ArrayList<Yellow> m_lstYellow_temp1;
	private ArrayList<Yellow> m_lstYellow_temp2;

	private YellowAdapter_1 m_adtYellow1;
	private YellowAdapter_2 m_adtYellow2;

	private ListView m_lvView1;
	public EditText m_editSearch;
	private ProgressDialog m_ProgressDialog;

	private int pagesize = 30;

	private Activity mContext = null;
	private String searchText = null;
	private Location location;

	private int leftPageCnt = 1;

	private Handler mHandler;

	private int leftTotalCnt = 10;
	private int rightTotalCnt = 10;

	private Boolean isStartSearch = false;
	private boolean isDRM = false;
	private boolean tabCheck = true;

	private boolean searchTask = true;
	private boolean mapcenterChange = false;
	private boolean map_priority;

	int osg1_searchSize = 0;
	int osg2_searchSize = 0;

	public SKMapView talmapview = null;

	private TextView mTab3Txt1;
	private TextView mTab3Txt2;
	private Boolean mtabChange = false;
	private Boolean arroundNoChnage = false;

	private Boolean nameNoChnage = false;
	private Boolean mapinfocall = false;

	// 상세보기 부분에서 사용되는 객체들
	private RelativeLayout map_linear;

	private LinearLayout mMapArround;
	private LinearLayout mMapName;
	private LinearLayout search_scroll;
	private RelativeLayout map_info_layer;
	private LinearLayout tap_linear;
	private RelativeLayout mSearchTab;

	private LinearLayout lay_call_start;
	private LinearLayout lay_listview;
	private LinearLayout lay_search_result_none;
	private TextView img_no_search_result;
	private TextView img_search_word_too_short;

	String infoTel = null;
	String infoCallectCall = null;

	private String tmpcallectcall = null;

	private int tmpPosion = 0;


	/**
	 * Builds the around-search list in m_lstYellow_temp1 from one page of results near the current
	 * location. If location is null no search runs and the handler still gets the "addView"
	 * message. If the search call throws, the method returns without posting that message.
	 */
	private void addLeftSearchStore() {

		if (location != null) {

			if (m_lstYellow_temp1 != null) { // clear
				m_lstYellow_temp1.clear();
				m_lstYellow_temp1 = null;
			}
			m_lstYellow_temp1 = new ArrayList<Yellow>();

			try {
				osg1.search_area3(searchText, pagesize, leftPageCnt,
						location.getLongitude(), location.getLatitude());
			} catch (Exception e) {
				return;
			}

			// Every element of the loop is read from the result list that search_area3 has just
			// filled, so this must stay after that call.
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

		// The view is built from a Message so that the list is shown on the handler's thread, not
		// on the search thread.
		Message msg = mHandler.obtainMessage();
		Bundle extras = new Bundle();

		extras.putBoolean("addView", true);
		msg.setData(extras);

		mHandler.sendMessage(msg);

	}

	/**
	 * Gives a progress dialog that the user can cancel, with an indeterminate spinner.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Puts the word in the search field and then takes the same path as the search button, with
	 * autocomplete turned off. The SIM check in onClick is skipped here.
	 */
	private void searchText(String searchWord) {
		m_editSearch.setText(searchWord);
		autocompleteOnOff(false);
		searchTask = true;
		searchButtonClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_yellow_search:

			searchTask = true;

			// 유심카드 체크
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// With no SIM card only a toast is shown and no search starts.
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
			// The call is counted as coming from the around list whenever the around list view is
			// visible.
			if (m_lvView1.getVisibility() == View.VISIBLE) {
				around = true;
			}

			// A tap on the detail call button uses the selected POI's number unless the map info
			// layer made the call. Otherwise the number saved from the map info is used.
			if (v.getId() == R.id.lay_call_start && !mapinfocall) {

				CallrectCall_Action(tmpcallectcall, poi.getStrTEL(),
						tmpPosion, around);
			} else {
				CallrectCall_Action(infoCallectCall, infoTel, tmpPosion,
						around);
			}
			break;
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

		case R.id.lay_tmap_start:
			SharedPreferenceManager spm=new SharedPreferenceManager(mContext);
			// Until the stored key is "true", the app info dialog is shown first. Only after that
			// does a missing coordinate stop guidance.
			if(!spm.loadTmapInfoKey().equals("true")){
				tMapdialog(poi.getX(),poi.getY(),poi.getName());
			}else if(poi.getX()==null || poi.getX().equals("") || poi.getY()==null || poi.getY().equals("")){//해당 점포의 위치 값이 없는 경우
				 AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
			        alt_bld.setMessage("해당 정보는 위치 값이 존재하지 않아 길안내가 불가능합니다.")
			               .setCancelable(false)
			               .setPositiveButton("확인", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			        		// Pressing OK stores the key as "true", so the next tap goes straight
			        		// to the coordinate check.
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
	 * Resets the tab and map state for a new search, checks the service once, and checks the word
	 * length. It then starts a location search or a name search.
	 */
	private void searchButtonClick() {
		// 다른 탭에있다가 검색 버튼을 눌렸을 경우
		Log.e("", "YellowSearch searchbuttonclick");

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

		// The service check runs only once per instance, because isDRM stays true even when the
		// check fails.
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

				// The key listener eats every key, including back. The only way out is the OK
				// button, which finishes the main activity.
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

		// Words shorter than 2 characters never reach the server. Both result lists and the map
		// markers are cleared, and the "too short" message is shown.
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
			if (tabCheck) {
				// postAtFrontOfQueue runs the location check ahead of any message already waiting
				// on the handler.
				mHandler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {

						code = locManager.checkLocation(mHandler);

						Log.e("", "상호검색 code = " + code);

						// In this case the progress dialog is opened and cancelled at once. The
						// retry notice is then posted with no delay, and its OK button still runs
						// the search.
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

							// isStartSearch is a one-shot flag. Each delayed runnable acts only if
							// it finds the flag set, and clears it first.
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
							locManager.stopSearchLocation();
							searchLocation();
						} else if (code == 2) {
							// Gives the location provider 10000 ms (10 s) before searching. With
							// no fix, a notice is shown and its OK button still runs the search.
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
							// Same as code 2, except that it checks at once instead of waiting.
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

				// On the name tab the location state is left alone. searchLocation then sets
				// location to null, so only the name search is used.
				locManager.stopSearchLocation();
				searchLocation();

			}
		}

	}

	// location
	private int code;

	/**
	 * Sets the location to use, shows the progress dialog and starts the search on a worker
	 * thread. location is null on the name tab, so addLeftSearchStore adds no results there.
	 */
	private void searchLocation() {

		PhoneCallLog.state114 = true;
		if (tabCheck) {
			location = locManager.getLocation();
		} else {
			location = null;
		}

		// The last argument makes the dialog non-cancelable by the user, so the cancel listener
		// runs only when cancel() is called in code.
		m_ProgressDialog = ProgressDialog.show(mContext, "", mContext
				.getResources().getString(R.string.search_shop_name), true,
				false);
		
		m_ProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Clearing searchTask marks the search as ended. The around results are shown
				// first when there are any, and the name results only when the around search found
				// none.
				searchTask = false;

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
		// The keyboard is hidden before the dialog and the worker thread start, so it does not
		// cover the results.
		imm.hideSoftInputFromWindow(m_editSearch.getWindowToken(), 0);

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// initView runs on the worker thread, off the UI thread. The search text is read
				// when the thread runs, not when the button was pressed.
				initView(m_editSearch.getText().toString());

			}
		});
		thread.start();
	}

	private void exitdialog() {
		// Leaving this screen means switching the host's tab bar back to tab 0.
		DialtactsActivity.m_TabHost.setCurrentTab(0);
	}
	
}
