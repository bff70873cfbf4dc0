package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.SmartDial.widget.DialWidgetData;
import com.sk.gis.map.SKMap;
import com.sk.gis.map.SKPos;
import java.util.ArrayList;

/**
 * Drives the map tab for yellow-page results: m_lstYellow_temp1 holds the nearby-search list and
 * m_lstYellow_temp2 the name-search list, and each redraw rebuilds every marker from one of them.
 */
public class YellowSearch implements View.OnClickListener {

	public static SK_LocationManager locManager;

	private ArrayList<Yellow> m_lstYellow_temp1;		// 주변 검색 결과
	private ArrayList<Yellow> m_lstYellow_temp2;		// 이름 검색 결과
	
	private ProgressDialog m_ProgressDialog = null;
	ProgressDialog dialog;
	
	private ImageView bannerImg;
	private RelativeLayout map_info_layer;
	private RelativeLayout map_linear;

	// 맵 탭 버튼
	private LinearLayout mMapArround;				// 맵주변검색
	private LinearLayout mMapName;					// 맵검색
	
	private Location location;
	private Handler mHandler;

	// 맵 탭 부분
	private LinearLayout tap_linear;
	
	private SKPos chage_mapos = null;
	private Activity mContext = null;
	private boolean searchTask = true;
	public SKMapView talmapview = null;
	private MapHandler mMapHandler = null;

	private Boolean listChange = false;
	private Boolean arroundNoChnage = false;					// 주변 검색 결과 10개 이하 일경우 TRUE
	private Boolean nameChange = true;							// 이름 검색 결과 변경 되었는지.
	private Boolean nameNoChnage = false;						// 이름 검색 결과 10개 미만 일경우 TRUE
	
	String infoShopTalkUrl = null;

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

	public void CreateMap() {
		talmapview = new SKMapView(mContext, TALMAPDB.getRootPath());
		talmapview.GetCode(28931);
		talmapview.InitInfo("", "");
		initMapUI();
		talmapview.initMapUI();
	}

	public void StartMap() {
		talmapview = new SKMapView(mContext, TALMAPDB.getRootPath());
		talmapview.GetCode(28931);
		initMapUI();
		talmapview.initMapUI();
		talmapview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Returning false lets the map view still handle the touch after the rotation
				// check.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					talmapview.CheckMapRotater();
				}
				return false;
			}
		});

		// The widget flag is cleared before the search so a widget-launched name search runs only
		// once.
		if(DialWidgetData.WIDGET_SEARCH == true && DialWidgetData.WIDGET_SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_NAME){
			DialWidgetData.WIDGET_SEARCH = false;
			searchButtonClick();			
		}
		
	}

	public void FailMap() {
		Toast.makeText(mContext, "지도초기화에 실패했습니다.", Toast.LENGTH_SHORT).show();
	}

	private void initMapUI() {
		talmapview
				.setOnWindowEvent(new SKMapView.OnWindowEvent() {

					@Override
					public void onEvent(String index , SKPos pos, boolean update, boolean change_info, int poiid) {

						if (update) {
							// 탭 주변검색 결과이고 맵을 움직 였을경우. 
							if (mMapArround.getVisibility() == 0 && !arroundNoChnage && tap_linear.getVisibility() == 0) {
								searchTask = true;

								// The dialog cannot be cancelled while the background search runs,
								// so the user cannot act on a half-updated list.
								m_ProgressDialog= ProgressDialog.show(mContext, "", "업데이트 중..", true, true);	
								m_ProgressDialog.setCancelable(false);

								// The search runs off the main thread, and the markers are drawn
								// through mHandler.post because view changes must happen on the UI
								// thread.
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
								// Cleared before the refresh starts, so further update events do
								// not start another name refresh until nameChange is set true
								// again.
								nameChange = false;
								// Without a location fix no search is run. The map only recenters
								// on the moved position after a one-second delay, behind a short
								// progress dialog.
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
									// The first argument picks the list: 0 for nearby results, 1
									// for name results.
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

									// index must be numeric. Result markers are named
									// Integer.toString(i), so it parses to the position in the
									// list, and a non-numeric id would throw
									// NumberFormatException.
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
		// Inserted at child index 0, so the map is drawn beneath the layer's other children.
		map_linear.addView(talmapview.getRootView(), 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		location = locManager.getLocation();

		talmapview.ClearMarkers();
		talmapview.Clear_ImagePannel();

		// The centre and marker calls take longitude first, then latitude. With no fix, both the
		// centre and the my-location marker sit at (0, 0).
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

		// Markers are cleared first so that a redraw replaces the previous set rather than adding
		// to it.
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

		// Collects converted positions for zoom fitting. It is filled only on a full redraw
		// (update false).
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
					// After the loop this holds the URL of the last item in the list.
					infoShopTalkUrl = Url;
					int stPay = 0;
					String tmpcash = m_lstYellow_temp1.get(i).get_Cashcon();
					String tmpgiftcon = m_lstYellow_temp1.get(i).get_Giftcon();
					
					if(tmpcash == null) tmpcash= "N";
					if(tmpgiftcon == null) tmpgiftcon= "N";

					// Marker type: a non-empty URL gives 2; otherwise pay code "1".."4" or cashcon
					// "Y" gives 1; otherwise giftcon "Y" gives 3; else 0. Pay must be non-null
					// here.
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
					// Items at (0, 0) get no marker. An item with only one zero coordinate is
					// still drawn.
					if (strx != 0 || stry != 0) {
						// 업데이트 일경우는 마커만 그림
						if(update)
						{							
							talmapview.Set_SKMarker(index, strName, strx, stry, stPay);
						}
						else
						{
							// Stored coordinates are scaled by 10 before conversion, e.g. x =
							// 12345 becomes 123450.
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
		// The map is zoomed to fit all results only on a full redraw, so updates keep the user's
		// current zoom.
		if(!update)
			talmapview.SetMapLevelFromPosList(skpos, 0);
	}

	// 검색 결과(최대 10개) 기준으로 맵 센터 설정.
	private void setSearchCenter(boolean Around,boolean listup) {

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
			if (cnt >= 1) {
				int[] arr = max_location(true, cnt);
				mpos.x = arr[0];
				mpos.y = arr[1];				
			} else {
				if (m_lstYellow_temp1.get(0).getX() != 0 && m_lstYellow_temp1.get(0).getY() != 0) {
					mpos = talmapview.Convert_location(new SKPos(m_lstYellow_temp1.get(0).getX() * (int)10, m_lstYellow_temp1.get(0).getY() * (int)10));
					talmapview.Set_Change_SKCenter(mpos);
				} else {
					Toast.makeText(mContext, "x: " + m_lstYellow_temp1.get(0).getX(), Toast.LENGTH_SHORT).show();
					Toast.makeText(mContext, "y: " + m_lstYellow_temp1.get(0).getY(), Toast.LENGTH_SHORT).show();
					talmapview.Set_SKCenter(location.getLongitude(),location.getLatitude());
				}
			}

			// When listup is false the result markers are drawn right after centring.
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

			if (cnt >= 1) {
				int[] arr = max_location(false, cnt);
				mpos.x = arr[0];
				mpos.y = arr[1];		
			} else {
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

	/**
	 * Redraws at most 10 result markers. A single result gets the one-marker style, opens its info
	 * panel and recenters the map on it.
	 */
	private void setResultMaker(boolean Around)
	{	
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
						// cnt == 1 means exactly one result. Such a marker is not added to skpos
						// because the fixed zoom below is used instead.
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
				// Name results use a strict bound: fewer than 10 sets nameNoChnage, and exactly 10
				// does not.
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
		// One result zooms to fixed level 4. Otherwise the map fits the collected positions, and
		// if the list is null that collection is empty.
		if(cnt==1){
			talmapview.SetLevel(4);
		}
		else{
			talmapview.SetMapLevelFromPosList(skpos, 0);
		}
	}



}
