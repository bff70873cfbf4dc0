/*
 * Shows the chosen name and region, takes the address and sends the registration off the UI
 * thread. onCreate reads the two extras before initView because the labels show them. initView
 * must run before setEvent, which wires the buttons that initView finds. A send tap shows a
 * progress dialog and starts a worker. The worker always posts exactly one message to mHandler,
 * whose handler dismisses the dialog, sets the result and finishes, so the screen closes whether
 * the request worked or not.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

/**
 * Second step of registering an entry: the region picked in YellowRegist_Activity ("sendlocation")
 * and the entry name ("name") come in as extras, the user adds the rest of the address, and the
 * request goes out through OSG on a worker thread. The result is RESULT_OK when the server accepted
 * it and RESULT_CANCELED otherwise.
 */
public class YellowRegist2_Activity extends Activity {

	private LinearLayout BG;
	private LinearLayout title_ll;
	private LinearLayout sub_title_ll;
	private TextView title;
	private TextView regtext, infotext;
	private EditText addressET;
	private Button sendBT, cancelBT;
	private String name;
	private String sendlocation;

	private Handler mHandler;
	private ResourceFactory rFactory;
	/**
	 * Set on each send; the handler cancels it before finishing, so no dialog outlives the
	 * activity.
	 */
	private ProgressDialog sendingPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow_regist2);

		name = getIntent().getStringExtra("name");
		sendlocation = getIntent().getStringExtra("sendlocation");

		initView();
		setEvent();
		setHandler();
	}

	/**
	 * Created on the UI thread; the worker's outcome comes back here and ends the screen.
	 */
	private void setHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (sendingPopup != null) {
					sendingPopup.cancel();
				}
				// The key must match the one the worker writes; a missing key reads as false,
				// which gives RESULT_CANCELED.
				setResult(msg.getData().getBoolean("Success") ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		};
	}

	private void setEvent() {
		sendBT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final String address = addressET.getText().toString();
				// Only an empty field is refused; the toast explains why and nothing is sent.
				if (address.equals("")) {
					Toast.makeText(YellowRegist2_Activity.this, R.string.full_fill_field, Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is cancelable: back closes it, but the worker keeps running and its
				// message still ends the screen.
				sendingPopup = ProgressDialog.show(YellowRegist2_Activity.this, "", getResources().getString(R.string.register_request), true, true);
				Thread thread = new Thread(new Runnable() {

					public void run() {
						boolean success = false;
						try {
							TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							OSG osg1 = new OSG(tMgr.getLine1Number());
							// OSG returns null when the request itself failed.
							OSGRet ret = osg1.user_poi_add(name, sendlocation + " " + address);
							success = ret != null && ret.success;
						} catch (Exception e) {
							Util.Exception(e, this.getClass().getName());
						}
						// Reached after any exception too, so the UI is never left waiting.
						Message msg = mHandler.obtainMessage();
						Bundle extras = new Bundle();
						extras.putBoolean("Success", success);
						msg.setData(extras);
						mHandler.sendMessage(msg);
					}
				});
				// Low priority keeps the worker from competing with the UI thread.
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.start();
			}
		});

		// Leaves with RESULT_CANCELED, the activity's default result.
		cancelBT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	void initView() {
		// Colours and title backgrounds come from the theme through ResourceFactory.
		rFactory = ResourceFactory.getInstance(this);

		BG = (LinearLayout) findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);

		title_ll = (LinearLayout) findViewById(R.id.title_ll);
		title_ll.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));

		sub_title_ll = (LinearLayout) findViewById(R.id.sub_title_ll);
		sub_title_ll.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));

		title = (TextView) findViewById(R.id.regit_title);
		title.setTextColor(rFactory.getResourceColor("title_color"));

		regtext = (TextView) findViewById(R.id.regtext2);
		regtext.setTextColor(rFactory.getColor("text_color"));
		regtext.setText("\"" + name + "\"");

		infotext = (TextView) findViewById(R.id.infoText2);
		infotext.setTextColor(rFactory.getResourceColor("text_color"));
		infotext.setText(sendlocation);

		addressET = (EditText) findViewById(R.id.et_shop_address);

		sendBT = (Button) findViewById(R.id.sendBT2);
		cancelBT = (Button) findViewById(R.id.cancelBT2);
	}
}
