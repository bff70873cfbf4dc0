/*
 * Lets the user request registration of a named entry, with the name taken from the launching
 * intent's "Name" extra, under a region picked from a grid of buttons. initView builds the views
 * and the grid, setEvent wires the send and cancel buttons, and setHandler creates the handler
 * that receives a background request's outcome. Tapping a non-empty grid cell stores its label in
 * sendlocation and starts YellowRegist2_Activity for a result, and onActivityResult then closes
 * this screen. The send button instead calls osg1.user_poi_add on a worker thread and reports back
 * through mHandler. sendlocation is the state shared by the grid, the send button and that thread.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.util.ArrayList;

public class YellowRegist_Activity extends Activity {

	private final String TAG = "YellowRegist";
	private LinearLayout BG;
	private LinearLayout title_ll;
	private LinearLayout sub_title_ll;
	private TextView title;
	private Button sendBT, cancelBT;
	private TextView regtext, infotext;
	/**
	 * Entry name from the "Name" extra; if the extra is absent it is null, and string
	 * concatenation then shows it as "null" in the prompt.
	 */
	private String name;
	/**
	 * Selected region label; the empty string means nothing has been picked yet, and the send
	 * button checks for it before sending.
	 */
	private String sendlocation = "";

	GridView m_Grid;
	GridAdapter m_adtGrid;
	ArrayList<String> m_lstGrid;
	/**
	 * Created in setHandler and used by the worker thread; that thread starts only from a click,
	 * so the handler already exists when it runs.
	 */
	private Handler mHandler;
	private ResourceFactory rFactory;
	private ProgressDialog sendingPopup;
	private OSG osg1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE).getInt("theme", 0);
		setContentView(R.layout.yellow_regist);

		name = getIntent().getStringExtra("Name");

		initView();
		setEvent();
		setHandler();
	}

	private void setHandler() {
		// A Handler built without a Looper argument binds to the creating thread's looper, which
		// is the main thread here, so handleMessage may touch dialogs and views.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The progress dialog from the send button is closed before the result is used: a
				// true "Success" closes the screen, and anything else keeps it open with a failure
				// toast.
				sendingPopup.cancel();
				if (msg.getData().getBoolean("Success")) {
					finish();
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.info_fail_linkage), Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private void setEvent() {
		sendBT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With no region chosen, only a notice dialog appears; its button handler is
				// empty, so confirming just closes it.
				if (sendlocation.equals("")) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(YellowRegist_Activity.this);
					alt_bld.setMessage(YellowRegist_Activity.this.getApplicationContext().getResources().getString(R.string.locale_choise)).setCancelable(false)
							.setPositiveButton(YellowRegist_Activity.this.getApplicationContext().getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(YellowRegist_Activity.this.getApplicationContext().getResources().getString(R.string.notice));
					alert.show();
				} else {
					// Indeterminate, cancelable progress dialog, kept in a field so the handler
					// can cancel it when the result arrives.
					sendingPopup = ProgressDialog.show(YellowRegist_Activity.this, "", YellowRegist_Activity.this.getApplicationContext().getResources().getString(R.string.register_request), true, true);
					// 등록신청
					Thread thread = new Thread(new Runnable() {

						public void run() {
							// Runs on the worker thread; OSG is built from the line number that
							// TelephonyManager reports, which can be null when the device does not
							// expose it.
							osg1 = new OSG(((android.telephony.TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
							OSGRet ret = osg1.user_poi_add(name, sendlocation);
							// A null result counts as failure, so the handler always gets a
							// boolean under "Success".
							boolean success = ret != null && ret.success;
							Message msg = mHandler.obtainMessage();
							Bundle extras = new Bundle();
							extras.putBoolean("Success", success);
							msg.setData(extras);
							mHandler.sendMessage(msg);
						}
					});
					// Lowest priority, so the request yields to the UI thread.
					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				}
			}
		});

		cancelBT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	void initView() {
		rFactory = ResourceFactory.getInstance(this);

		BG = (LinearLayout) findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);

		title_ll = (LinearLayout) findViewById(R.id.title_ll);
		title_ll.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));

		sub_title_ll = (LinearLayout) findViewById(R.id.sub_title_ll);
		sub_title_ll.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));

		title = (TextView) findViewById(R.id.regit_title);
		title.setTextColor(rFactory.getResourceColor("title_color"));

		sendBT = (Button) findViewById(R.id.sendBT);
		cancelBT = (Button) findViewById(R.id.cancelBT);
		regtext = (TextView) findViewById(R.id.regtext);
		regtext.setTextColor(rFactory.getColor("text_color"));
		infotext = (TextView) findViewById(R.id.infoText);
		infotext.setTextColor(rFactory.getResourceColor("text_color"));

		regtext.setText(" \"" + name + "" + "\" \uc744(\ub97c) \ub4f1\ub85d\uc2e0\uccad \ud569\ub2c8\ub2e4." + " \uac04\ub7b5\ud55c \uc8fc\uc18c\ub97c \uc785\ub825\ud574 \uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.");

		m_Grid = (GridView) findViewById(R.id.grid);

		// This local array shadows the name field inside initView only: 16 labels, then 12 empty
		// strings, 28 cells in all; empty cells show as blank buttons and do nothing on click.
		String name[] = { "\uc11c\uc6b8", "\ubd80\uc0b0", "\ub300\uad6c", "\uc778\ucc9c", "\uad11\uc8fc", "\ub300\uc804", "\uc6b8\uc0b0", "\uacbd\uae30", "\uac15\uc6d0", "\ucda9\ubd81", "\ucda9\ub0a8", "\uc804\ubd81", "\uc804\ub0a8", "\uacbd\ubd81", "\uacbd\ub0a8", "\uc81c\uc8fc", "", "", "", "", "", "", "", "", "", "", "", "" };

		m_lstGrid = new ArrayList<String>();
		for (int i = 0; i < name.length; i++) {
			m_lstGrid.add(name[i]);
		}
		// Clears only the local array; the name field still holds the entry name that the grid's
		// click handler sends on.
		name = null;

		// The adapter gets m_lstGrid itself, not a copy, so it and the click handler read the same
		// entries.
		m_adtGrid = new GridAdapter(this, m_lstGrid);
		m_Grid.setAdapter(m_adtGrid);
	}

	// GridView Adapter Class
	private class GridAdapter extends BaseAdapter {

		private Context m_Context;
		private ArrayList<String> m_Locate;

		public GridAdapter(Context c, ArrayList<String> l) {
			super();
			m_Context = c;
			m_Locate = l;
		}

		public int getCount() {
			return m_Locate.size();
		}

		public Object getItem(int position) {
			return m_Locate.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new Button is inflated and styled only when no recycled view is given; a recycled one
		 * just gets new text. The listener is set again on every call, so a recycled button
		 * reports its current position rather than the one it was created for.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (v == null) {

				Button btnTest = (Button) vi.inflate(R.drawable.btn_provice, null);
				btnTest.setHeight(Util.DPFromPixel(m_Context, 80));
				btnTest.setBackgroundColor(rFactory.getColor(Util.background_color));
				btnTest.setText(m_Locate.get(position));
				btnTest.setTextColor(rFactory.getColor("text_color"));
				v = btnTest;

			} else {

				((Button) v).setText(m_Locate.get(position));

			}

			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Util.DevLog("m_Grid item Click");

					// Label is read by position; for the 12 trailing empty cells the check below
					// fails and nothing opens, but sendlocation is still left empty.
					sendlocation = "";
					sendlocation = m_lstGrid.get(position);
					if (!sendlocation.equals("")) {
						infotext.setText("\"" + sendlocation + "" + "\"\uc744(\ub97c) \uc120\ud0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.");

						// The next screen gets the region and the activity's entry name; request
						// code 1 is not checked when the result comes back.
						Intent intent = new Intent(m_Context, YellowRegist2_Activity.class);
						intent.putExtra("sendlocation", sendlocation);
						intent.putExtra("name", name);
						((Activity) m_Context).startActivityForResult(intent, 1);
					}
				}
			});

			return v;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result ends this screen: RESULT_OK closes it, RESULT_CANCELED first shows the
		// failure toast, and the unconditional finish below covers every other code.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			finish();
		} else if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.info_fail_linkage), Toast.LENGTH_SHORT).show();
		}
		finish();
	}

}
