package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.PhoneCallLog;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.SmartDial.util.SearchDBManager;
import com.fenvario.util.Util;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// Yellow-book search screen: banner setup, result-list wiring and
// search-field handling.
public class YellowSearch implements View.OnClickListener {

	private boolean isMenu = false;

	private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();
	private Activity mContext = null;

	private ListView m_lvView1;
	private ListView m_lvView2;

	private String searchText = null;

	/**
	 * Both totals start at 10 until a search result replaces them.
	 */
	private int leftTotalCnt = 10;
	private int rightTotalCnt = 10;

	public EditText m_editSearch;

	private Boolean isSearch = false;
	private Boolean isStartSearch = false;

	private OSG osg1;
	private OSG osg2;

	private Handler mHandler;
	private ProgressDialog m_ProgressDialog;

	/**
	 * Static, so it survives across instances, unlike m_lstYellow1.
	 */
	private static ArrayList<Yellow> m_lstYellow2 = new ArrayList<Yellow>();

	private ArrayList<Yellow> m_lstYellow_temp1;
	private ArrayList<Yellow> m_lstYellow_temp2;

	private SearchDBManager sdbManager;

	private YellowAdapter_1 m_adtYellow1;
	private YellowAdapter_2 m_adtYellow2;
	private LinearLayout lay_search_result_none;
	private LinearLayout lay_listview;

	private ResourceFactory rFactory;

	private TextView img_no_search_result;
	private TextView img_search_word_too_short;
	private TextView mMapNameTxt2;
	private TextView mTab3Txt1;
	private TextView mTab3Txt2;

	private boolean searchTask = true;

	private Button registerBT;
	private Button cancelBT;
	private TextView registerText;

	private POI poi;

	public static SK_LocationManager locManager;

	int osg1_searchSize = 0;
	int osg2_searchSize = 0;

	private String myPhone = "";
	private Boolean mtabChange = false;
	private String tmpcallectcall = null;

	public static Thread bannerThread;
	private OSG osgProduct;
	private ImageView bannerImg;
	boolean onLoop = true;
	private Bitmap[] bm;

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

	/**
	 * Sets up the banner rotation, the result handler and the search-field action. Call it once
	 * per instance, after mContext and the views used below have been assigned.
	 */
	private void setInit() {
		sdbManager = new SearchDBManager(mContext);
		isMenu = false;
		try {
			bannerImg = (ImageView) mContext.findViewById(R.id.banner);

			// bannerThread is static, so only the first instance builds it. Later instances reuse
			// that thread, which keeps writing to the first instance's bm, arrBannerTag, myPhone
			// and onLoop.
			if (bannerThread == null) {
				bannerThread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							BannerTag bannerTag1 = new BannerTag();
							BannerTag bannerTag2 = new BannerTag();

							TelephonyManager telephonyManager = (TelephonyManager) mContext
									.getSystemService(Context.TELEPHONY_SERVICE);
							String phoneNum = telephonyManager.getLine1Number();
							myPhone = phoneNum;
							int width = mContext.getWindow().getWindowManager()
									.getDefaultDisplay().getWidth();
							int height = mContext.getWindow()
									.getWindowManager().getDefaultDisplay()
									.getHeight();
							// The static display size is stored before the OSG is constructed
							// below.
							OSG.deviceWidth = width;
							OSG.deviceHeight = height;

							osgProduct = new OSG(phoneNum);

							// The product list is read at indices 0 to 3, so it must hold at least
							// four entries. Otherwise the exception is caught at the end of run()
							// and no banner is shown.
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

								// The first type-1 product fills slot 0, and every later one
								// overwrites slot 1. If products 0, 2 and 3 are type 1, slot 0
								// gets product 0 and slot 1 ends with product 3.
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

								// List positions match bm positions: entry 0 describes bm[0] and
								// entry 1 describes bm[1]. getId() maps back to the product index.
								arrBannerTag.add(bannerTag1);
								arrBannerTag.add(bannerTag2);

								bm = new Bitmap[2];

								// Both slots must be filled. With fewer than two type-1 products,
								// the length access throws and the catch ends the thread before
								// the slide loop.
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

			// The thread is started only if it is not already running.
			if (!bannerThread.isAlive())
				bannerThread.start();

			onLoop = true;

			bannerImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored while bannerFocus is still -1.
					if (bannerFocus != -1) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						String url = osgProduct.getListBannerProduct()
								.get(arrBannerTag.get(bannerFocus).getId())
								.getGifticonUrl();
						String bannerId = osgProduct.getListBannerProduct()
								.get(arrBannerTag.get(bannerFocus).getId())
								.getBannerId();

						if (!url.contains("http://")) {
							url = "http://" + url;
						}

						Uri uri = Uri.parse(url);

						Calendar currentCalendar = Calendar.getInstance();
						int year = currentCalendar.get(Calendar.YEAR);
						// Calendar.MONTH is zero-based, hence the +1.
						int month = currentCalendar.get(Calendar.MONTH) + 1;
						int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
						int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
						int min = currentCalendar.get(Calendar.MINUTE);
						int sec = currentCalendar.get(Calendar.SECOND);

						// Gives a 14-digit zero-padded yyyyMMddHHmmss stamp, e.g. 9:05:03 formats
						// its time part as "090503".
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

		reviewList();

		// One message can carry several flags. They are handled in this order: location found,
		// upgrade, connect error, addView, initView.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Bundle b = msg.getData();
				b.getBoolean("error_report");

				boolean bFind = b.getBoolean("FindLocation");
				if (bFind) {
					Util.DevLog("Find Location");
					// m_ProgressDialog must already exist when FindLocation, ConnectError, addView
					// or initView arrive.
					m_ProgressDialog.cancel();
					isStartSearch = false;
					locManager.stopSearchLocation();
					searchLocation();
				}

				boolean bVersionup = b.getBoolean("UpgradView");
				if (bVersionup) {
					versionupDialog();
				}

				boolean bError = b.getBoolean("ConnectError");
				if (bError) {
					m_ProgressDialog.cancel();
					PhoneCallLog.state114 = false;
					// The screen is refreshed before the retry notice is shown. Focus and the
					// keyboard then return to the search field.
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

					// The displayed lists are refilled from the temp lists before the adapters are
					// notified. m_lstYellow2 is static, so all instances share this refill.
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

				boolean initView = b.getBoolean("initView");

				if (initView) {
					// searchTask gates the rebuild. Any message without initView sets it back to
					// true in the else branch.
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

						// Adapters and click listeners are rebuilt on every initView.
						m_adtYellow1 = new YellowAdapter_1(mContext);
						m_adtYellow1.setType("name");
						m_lvView1.setAdapter(m_adtYellow1);

						m_adtYellow2 = new YellowAdapter_2(mContext);

						m_adtYellow2.setType("area");
						m_lvView2.setAdapter(m_adtYellow2);

						m_ProgressDialog.cancel();

						m_lvView1
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									public void onItemClick(
											AdapterView<?> a_parent, View a_view,
											int a_position, long a_id) {
										Util.DevLog("m_lvView1.setOnItemClickListener()");
										searchText = m_editSearch.getText()
												.toString();
										String strPOI = (String) a_view.getTag();
										// The clicked position indexes m_lstYellow_temp1. This is
										// valid because m_lstYellow1 was copied from it in the
										// same order.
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
										// The same holds here, with m_lstYellow_temp2 copied into
										// m_lstYellow2.
										tmpcallectcall = m_lstYellow_temp2.get(
												a_position).getCallectCall();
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

						// If there are no name results but some area results, the view switches to
						// tab 2. If both lists are empty, the register-yellow-book view is shown.
						if (m_lstYellow1.size() == 0) {

							if (m_lstYellow2.size() != 0) {

								setMapName();
								SetBackgroundTab(2);
								mTab3Txt2.setText("" + rightTotalCnt);
								mTab3Txt1.setText(rFactory
										.getString("map_name_search"));

								// mtabChange is flipped on each such switch, not set.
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
							// When name results exist, the list is shown and every no-result and
							// register element is hidden.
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

		m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME search action triggers a search. Returning false leaves the event
				// to default handling as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					PhoneCallLog.state114 = true;
					m_editSearch.length();

					int len = m_editSearch.length();
					m_editSearch.setSelection(len);

					// The field stops taking focus while the search runs.
					m_editSearch.setFocusable(false);

					TelephonyManager telephonyManager = (TelephonyManager) mContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					int simState = telephonyManager.getSimState();

					// No search is made without a SIM. Only a toast is shown.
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
}
