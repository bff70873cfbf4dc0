/*
 * Activity form of the yellow-book detail screen, showing the POI held in YellowItem.poi. onCreate
 * copies that static reference once; onResume sets the content view, themes the background and
 * fills name, introduction and a summary of seats, parking, hours, holiday status and homepage,
 * repeating this on every resume.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class YellowDetail_Activity extends Activity {

	POI poi;
	private LinearLayout BG;

	private ResourceFactory rFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once, so if YellowItem.poi later points to another object this screen does not see
		// it until the activity is recreated.
		poi = YellowItem.poi;

	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences spr1 = this.getSharedPreferences("PrefSpace",
				Activity.MODE_PRIVATE);
		int themIdx = spr1.getInt("theme", 0);
		
		setContentView(R.layout.yellow_detail);

		rFactory = ResourceFactory.getInstance(this);

		BG = (LinearLayout) findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);

		
		TextView DetailName = (TextView) findViewById(R.id.yellow_detail_detail_name);
		TextView DetailDescription = (TextView) findViewById(R.id.yellow_detail_detail_description);
		TextView DetailEtc = (TextView) findViewById(R.id.yellow_detail_detail_etc);

		DetailName.setText(poi.getName());
		DetailDescription.setText(poi.getIntroduce());

		String etc = new String();

		if (poi.getSeatCount() != null && !poi.getSeatCount().equals("0")) {
			// Unlike YellowDetail, the seat count is shown as given with no suffix, and the
			// literal "null석" is skipped along with null and "0".
			String seat = poi.getSeatCount();
			Util.DevLog("seat = " + seat);
			if (!seat.equals("null석")) {
				etc += seat;
				etc += "\n";
			}
		}
		if (!poi.getParkingCount().equals("0")) {
			etc += (getApplicationContext().getResources().getString(
					R.string.parking_ok)
					+ poi.getParkingCount() + getApplicationContext()
					.getResources().getString(R.string.parking_count));
		}

		String time = new String();
		if (poi.getTimeopen().length() > 0)
			time += poi.getTimeopen();
		if (poi.getTimeclose().length() > 0)
			time += (" ~ " + poi.getTimeclose());

		// The parking text has no trailing newline, so the hours follow it on the same line;
		// "09:00" and "22:00" give "09:00 ~ 22:00".
		etc += (time + "\n");

		if (poi.getDay365().equals("0")) {
			etc += getApplicationContext().getResources().getString(
					R.string.holiday_ok);
		} else if (poi.getDay365().equals("1")) {
			etc += getApplicationContext().getResources().getString(
					R.string.holiday_no);
		}

		etc += (poi.getHomepage() + "\n");
		DetailEtc.setText(etc);
	}
}
