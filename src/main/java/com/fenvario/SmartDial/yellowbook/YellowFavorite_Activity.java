/*
 * Lets the user save a shop as a favorite, with the name, number, address and memo fields filled
 * from the intent extras "Name", "Call", "Address" and "Memo", and a "Poi" id that is kept but
 * never shown. Saving starts from the save button or from menu item 0. It checks that the name and
 * number are not empty, inserts the row through DBManager, then shows a confirmation dialog. When
 * the user confirms, and the "profile" preference "shareFavorite" is true, the progress dialog pd
 * is shown and setPOIThread runs on a new thread; it passes the poi id and memo to
 * ReqOsg.recomPOI, then messages setPOIHandler on the UI thread, which dismisses pd, shows a toast
 * and finishes. Otherwise the activity finishes right away.
 */
package com.fenvario.SmartDial.yellowbook;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;
import com.jalvito.osg.ReqOsg;

public class YellowFavorite_Activity extends Activity {
	
	private EditText et_shop_name;
	private EditText et_shop_memo;
	private EditText et_shop_number;
	private EditText et_shop_address;

	private LinearLayout lay_save_application_form;
	private LinearLayout lay_cancel_application_form;
	private ImageView saveIcon;
	private ImageView cancelIcon;
	private ResourceFactory rFactory;
	
	private LinearLayout BG;
	/**
	 * Built once in onCreate; shown by the confirmation dialog's button and dismissed by
	 * setPOIHandler, so these two must share this same instance.
	 */
	private ProgressDialog pd = null;
	/**
	 * Replaced in onCreate by the "Poi" extra, which is null when the intent does not carry it; it
	 * is only passed on to DBManager and ReqOsg, never displayed.
	 */
	private String poiId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yellow_add);
		rFactory = ResourceFactory.getInstance(this);

		// Created here, before any save can happen, so the confirmation callback can call
		// pd.show() without a null check.
		pd = new ProgressDialog(this);
		pd.setMessage("즐겨찾기 등록중");
		
		String name = getIntent().getStringExtra("Name");
		String call = getIntent().getStringExtra("Call");
		String address = getIntent().getStringExtra("Address");
		String memo = getIntent().getStringExtra("Memo");
		poiId = getIntent().getStringExtra("Poi");
		
		BG = (LinearLayout) findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);
		
		LinearLayout lay_yellow_add_title = (LinearLayout)findViewById(R.id.lay_yellow_add_title);
		lay_yellow_add_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_yellow_add_title = (TextView)findViewById(R.id.tv_yellow_add_title);
		tv_yellow_add_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_yellow_add_title.setText(R.string.favorite_add);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.lay_shop_name);

		ImageView img_shop_name = (ImageView) findViewById(R.id.img_shop_name);
		img_shop_name.setBackgroundDrawable(rFactory.getDrawable("icon_name"));

		TextView tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_name.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_name.setText(R.string.shop_name);

		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.lay_shop_address);

		ImageView img_shop_address = (ImageView) findViewById(R.id.img_shop_address);
		img_shop_address.setBackgroundDrawable(rFactory.getDrawable("icon_add"));

		TextView tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_shop_address.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_address.setText(R.string.address);

		et_shop_address = (EditText) findViewById(R.id.et_shop_address);

		LinearLayout layout2 = (LinearLayout) findViewById(R.id.lay_shop_number);

		ImageView img_shop_number = (ImageView) findViewById(R.id.img_shop_number);
		img_shop_number.setBackgroundDrawable(rFactory.getDrawable("icon_phonenumber"));

		TextView tv_shop_number = (TextView) findViewById(R.id.tv_shop_number);
		tv_shop_number.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_number.setText(R.string.call_number);

		et_shop_number = (EditText) findViewById(R.id.et_shop_number);

		LinearLayout layout3 = (LinearLayout) findViewById(R.id.lay_shop_memo);

		ImageView img_shop_memo = (ImageView) findViewById(R.id.img_shop_memo);
		img_shop_memo.setBackgroundDrawable(rFactory.getDrawable("icon_memo"));

		TextView tv_shop_memo = (TextView) findViewById(R.id.tv_shop_memo);
		tv_shop_memo.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_memo.setText(R.string.memo);

		et_shop_memo = (EditText) findViewById(R.id.et_shop_memo);
		
		LinearLayout layout4 = (LinearLayout) findViewById(R.id.lay_notice);

		// The notice dot and notice text below are styled but kept INVISIBLE, so they still take
		// up layout space without being seen.
		ImageView img_notice_dot = (ImageView) findViewById(R.id.img_notice_dot);
		img_notice_dot.setBackgroundDrawable(rFactory.getDrawable("icon_dot"));
		img_notice_dot.setVisibility(View.INVISIBLE);

		TextView tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice.setTextColor(rFactory.getResourceColor("text_color"));
		tv_notice.setText(R.string.application_smart_dial_notice);
		tv_notice.setVisibility(View.INVISIBLE);

		lay_save_application_form = (LinearLayout) findViewById(R.id.lay_send_application_form);
		lay_save_application_form.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		
		saveIcon = (ImageView)lay_save_application_form.findViewById(R.id.img_icon);
		TextView sendText = (TextView)lay_save_application_form.findViewById(R.id.tv_text);
		
		saveIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
		sendText.setText(R.string.save);

		lay_cancel_application_form = (LinearLayout) findViewById(R.id.lay_cancel_application_form);
		lay_cancel_application_form.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		cancelIcon = (ImageView)lay_cancel_application_form.findViewById(R.id.img_icon);
		TextView cancelText = (TextView)lay_cancel_application_form.findViewById(R.id.tv_text);
		cancelIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_cancel"));
		cancelText.setText(R.string.cancel);
		
		// Fields are filled only after all views are bound; the user can edit any of them before
		// saving.
		et_shop_name.setText(name);
		et_shop_number.setText(call);
		et_shop_address.setText(address);
		et_shop_memo.setText(memo);
		
		lay_cancel_application_form.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lay_save_application_form.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				saveFavorite();
			}
		});
		
		// Returns false so the event goes on to the click listener that calls saveFavorite. This
		// listener only drives the icon's selected look: it is set on DOWN, follows v.isPressed()
		// during MOVE (so sliding off the button clears it), and is cleared on UP.
		lay_save_application_form.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						saveIcon.setSelected(true);						
						break;
					case MotionEvent.ACTION_MOVE:
						if(v.isPressed()){
							saveIcon.setSelected(true);
						}else{
							saveIcon.setSelected(false);
						}
						break;
					case MotionEvent.ACTION_UP:
						saveIcon.setSelected(false);						
						break;
				}
				return false;
			}
		});
		
		// Same pressed-look handling as the save button, applied to cancelIcon; returning false
		// lets the click listener call finish().
		lay_cancel_application_form.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						cancelIcon.setSelected(true);						
						break;
					case MotionEvent.ACTION_MOVE:
						if(v.isPressed()){
							cancelIcon.setSelected(true);
						}else{
							cancelIcon.setSelected(false);
						}
						break;
					case MotionEvent.ACTION_UP:
						cancelIcon.setSelected(false);						
						break;
				}
				return false;
			}
		});
	}

	/**
	 * The name is checked before the number, so with both empty only the name alert appears. A
	 * field counts as empty only when it equals "" exactly, so a value of spaces passes. Address
	 * and memo may be empty.
	 */
	private void saveFavorite() {
		if(et_shop_name.getText().toString().equals("")) {
			new AlertDialog.Builder(this)
			.setTitle(getApplicationContext().getResources().getString(R.string.notice))
			.setMessage(getApplicationContext().getResources().getString(R.string.inpit_name))
			.setCancelable(false)
			.setNegativeButton(getApplicationContext().getResources().getString(R.string.is_confirm),null)
			.show();
		} else if(et_shop_number.getText().toString().equals("")) {
			new AlertDialog.Builder(this)
			.setTitle(getApplicationContext().getResources().getString(R.string.notice))
			.setMessage(getApplicationContext().getResources().getString(R.string.phone_number_inpit))
			.setCancelable(false)
			.setNegativeButton(getApplicationContext().getResources().getString(R.string.is_confirm),null)
			.show();
		} else {
			// A new DBManager is opened for each save and closed right after the single insert.
			DBManager dbManager = new DBManager(this);
			dbManager.insertDB(poiId, et_shop_name.getText().toString(), 
					et_shop_number.getText().toString(), 
					et_shop_address.getText().toString(), 
					et_shop_memo.getText().toString());
			dbManager.closeDB();
				
			// Only the positive button carries a listener. This dialog does not call
			// setCancelable(false), so dismissing it with back leaves the activity open without
			// finishing or sharing.
			new AlertDialog.Builder(this)
				.setTitle(getApplicationContext().getResources().getString(R.string.notice))
				.setMessage(getApplicationContext().getResources().getString(R.string.favorites_regist_ok))
				.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);
						// The preference defaults to false, so on a fresh install the activity
						// finishes without calling the server.
						if (sp.getBoolean("shareFavorite", false)) {
							pd.show();
							new Thread(setPOIThread).start();
						} else {
							finish();
						}
					}
				}).show();
		}
	}
	
	/**
	 * Runs on the thread started from the confirmation dialog. It reads the memo field and poiId
	 * when it runs, not when the dialog was shown, and it touches no views except through
	 * setPOIHandler.
	 */
	private Runnable setPOIThread = new Runnable() {
		@Override
		public synchronized void run() {
			ReqOsg reqOsg = new ReqOsg(YellowFavorite_Activity.this);
			String memo = et_shop_memo.getText().toString();
			String poi = poiId;
			reqOsg.recomPOI(poi, memo);
			// Message.obtain(setPOIHandler) sets the message's target; an empty message is enough
			// because handleMessage ignores its contents.
			Message msg = Message.obtain(setPOIHandler);
			setPOIHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Created by the field initializer while the activity is built on the main thread, so
	 * handleMessage runs there and may dismiss dialogs and call finish().
	 */
	private Handler setPOIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Writes true even though this path is reached only when the flag was already true;
			// commit() saves it synchronously before the toast and finish.
			editor.putBoolean("shareFavorite", true);				
			editor.commit();
			Toast.makeText(YellowFavorite_Activity.this, getApplicationContext().getResources().getString(R.string.favorites_share), Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	// extras are given as alternating column name / value pairs
	protected long createRawContact(Account account, String... extras) {
        // For example, extras ("a","x","b","y") give the values a=x and b=y. An odd count makes
        // extras[i + 1] go past the end and throw ArrayIndexOutOfBoundsException.
        ContentValues values = new ContentValues();
        
        for (int i = 0; i < extras.length; i += 2) {
                values.put(extras[i], extras[i + 1]);
        }
        
        // uri is assigned inside the argument list; the result either is the plain RawContacts URI
        // or carries account query parameters.
        Uri uri =
                maybeAddAccountQueryParameters(uri = ContactsContract.RawContacts.CONTENT_URI, account);
        
        Uri contactUri = getContentResolver().insert(uri, values);
        
        // parseId reads the id from the last path segment of the URI that insert returns.
        return ContentUris.parseId(contactUri);
	}
    
	protected Uri maybeAddAccountQueryParameters(Uri uri, Account account) {
		
		// A null account returns the URI unchanged. Otherwise it appends the account's name and
		// type as ACCOUNT_NAME and ACCOUNT_TYPE query parameters.
		return account != null
			? uri.buildUpon()
				.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
				.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type).build()
			: uri;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Resources r = getResources();
		// Item ids 0, 1 and 2 must match the cases in onOptionsItemSelected.
		menu.add(0, 0, 0, getApplicationContext().getResources().getString(R.string.is_confirm))
		.setIcon(r.getDrawable(R.drawable.sel_menu_popup_ok));
		menu.add(0, 1, 0, getApplicationContext().getResources().getString(R.string.cancel))
		.setIcon(r.getDrawable(R.drawable.sel_menu_popup_cancel));
		menu.add(0, 2, 0, getApplicationContext().getResources().getString(R.string.favorites_remove))
		.setIcon(r.getDrawable(R.drawable.sel_menu_popup_bookmarkdel));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 0 runs the same save path as the save button, and id 1 matches the cancel button.
		switch (item.getItemId()) {
		case 0:
			saveFavorite();
			break;
		case 1:
			finish();			
			break;
		case 2:
			// The dialog is not cancelable. "Yes" only calls finish() and changes no stored data,
			// and "No" has an empty listener, so the button just dismisses it.
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

			alt_bld.setMessage(getApplicationContext().getResources().getString(R.string.favorites_remove_q))
				.setCancelable(false)
				.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					})
				.setNegativeButton(getApplicationContext().getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			AlertDialog alert = alt_bld.create();

			alert.setTitle(getApplicationContext().getResources().getString(R.string.notice));

			alert.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
