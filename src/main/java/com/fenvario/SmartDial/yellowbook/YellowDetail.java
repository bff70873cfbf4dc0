/*
 * Fills a host Activity's yellow_detail screen with one POI's name, introduction and a summary of
 * seats, parking, hours, holiday status and homepage. onCreate only stores the activity and POI,
 * so it must run before onResume, which sets the content view, themes the background and rebuilds
 * the text on each call.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class YellowDetail {

	private LinearLayout BG;


	private Activity mContext = null;

	private ResourceFactory rFactory;

	private POI poi;

	protected void onCreate(Activity mActivity, POI poi) {
		mContext = mActivity;
		this.poi = poi;
	}

	protected void onResume() {

		SharedPreferences spr1 = mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE);
		int themIdx = spr1.getInt("theme", 0);

		mContext.setContentView(R.layout.yellow_detail);

		rFactory = ResourceFactory.getInstance(mContext);

		BG = (LinearLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

		TextView DetailName = (TextView) mContext
				.findViewById(R.id.yellow_detail_detail_name);
		TextView DetailDescription = (TextView) mContext
				.findViewById(R.id.yellow_detail_detail_description);
		TextView DetailEtc = (TextView) mContext
				.findViewById(R.id.yellow_detail_detail_etc);

		DetailName.setText(poi.getName());
		DetailDescription.setText(poi.getIntroduce());

		String etc = new String();

		// A null or "0" seat count is left out; "12" becomes "12" plus the spare_chair string and
		// a newline.
		if (poi.getSeatCount() != null && !poi.getSeatCount().equals("0")) {
			String seat = poi.getSeatCount()
					+ mContext.getResources().getString(R.string.spare_chair);
			Util.DevLog("seat = " + seat);
			etc += seat;
			etc += "\n";
		}
		if (!poi.getParkingCount().equals("0")) {
			etc += (mContext.getResources().getString(R.string.parking_ok)
					+ poi.getParkingCount() + mContext.getResources()
					.getString(R.string.parking_count));
		}
		String time = new String();
		// Hours "09:00" and "22:00" give "09:00 ~ 22:00"; a close time alone gives " ~ 22:00", and
		// neither gives an empty line.
		if (poi.getTimeopen().length() > 0)
			time += poi.getTimeopen();
		if (poi.getTimeclose().length() > 0)
			time += (" ~ " + poi.getTimeclose());

		etc += (time + "\n");

		// Day365 "0" adds holiday_ok, "1" adds holiday_no, and other values add nothing.
		if (poi.getDay365().equals("0")) {
			etc += mContext.getResources().getString(R.string.holiday_ok);
		} else if (poi.getDay365().equals("1")) {
			etc += mContext.getResources().getString(R.string.holiday_no);
		}

		etc += (poi.getHomepage() + "\n");
		DetailEtc.setText(etc);

	}

}
