package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.ui.component.PopupFavoriteDetailDialog;
import com.fenvario.SmartDial.util.Constants;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.SmartDial.widget.DialWidgetData;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;

public class YellowSearch implements View.OnClickListener {
	final private String TAG = YellowSearch.class.getName();

	/********** common variable start **********/

	private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();

	private static ArrayList<Yellow> m_lstYellow2 = new ArrayList<Yellow>();

	private Activity mContext = null;

	private String searchText = null;

	private int selectedTab = 0;

	private int leftTotalCnt = 10;
	private int rightTotalCnt = 10;

	public EditText m_editSearch;

	private ListView m_lvView1;
	private ListView m_lvView2;

	private TextView img_search_word_too_short;
	private ImageView img_right_signal;
	private ImageView img_left_signal;

	private boolean tabCheck = true;
	private boolean searchTask = true;

	public static SK_LocationManager locManager;
	public SKMapView talmapview = null;

	private RelativeLayout map_info_layer;

	private LinearLayout tap_linear;
	private RelativeLayout map_linear;
	private LinearLayout lay_listview;
	private LinearLayout lay_search_result_none;

	private View mDummyLayer;
	private ImageView bannerImg;
	private LinearLayout mTab3;
	private TextView mTab3Txt1;
	private TextView mTab3Txt2;
	// map category
	private LinearLayout mMapArround;
	private LinearLayout mMapName;

	private Location location;

	private Handler mHandler;

	private ResourceFactory rFactory;

	private int currentIndecator = 0;
	private Boolean arroundNoChnage = false;
	private Boolean nameNoChnage = false;

	private boolean map_priority;
	private final Handler handler = new Handler();
	private InputStream in;
	private OutputStream out;
	private Socket socket;
	private String txtReceive = "";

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

		map_visable(3, null, false);

		if (map_info_layer.getVisibility() == View.VISIBLE) {
			bannerImg.setVisibility(View.GONE);
		} else
			bannerImg.setVisibility(View.VISIBLE);

		if (lay_search_result_none.getVisibility() == View.VISIBLE
				&& img_search_word_too_short.getVisibility() == View.VISIBLE) {
			map_linear.setVisibility(View.GONE);
		} else {
			if (m_lstYellow1.size() > 0) {
				if (nochange)
					setMapMarker(true, true);
				else
					setSearchCenter(true, false);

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
				if (searchTask == false) {
					setRegisterYellowBookView(true);
				}
			}
		}
	}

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

	protected void onResume() {

		if (DialWidgetData.WIDGET_SEARCH
				&& DialWidgetData.WIDGET_SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_NAME) {
			m_editSearch.setText(DialWidgetData.WIDGET_SEARCH_KEYWORD);
			searchTask = true;
		}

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
		String finalstr = "000110012010060111";

		finalstr += "0000N70";
		finalstr += "                                                       ";

		int packetSize = 10;
		String str = String.format(pid + "% "
				+ Integer.toString(packetSize + 1) + "d", 0).substring(0,
				packetSize);
		finalstr += str;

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

	private void connect(String ip, int port, String pid, String hp,
			String target) {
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
				if (size < 0)
					break;
				if (size > 0) {
					txtReceive = new String(w, 0, size, "UTF-8");
					Log.i(TAG, "free call infor receive(" + txtReceive + ")");

					handler.post(new Runnable() {
						@Override
						public void run() {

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
}
