/*
 * Edit screen for a saved yellow-book favorite, built on the yellow_add layout with a changed
 * title. onCreate themes each label, icon and button through ResourceFactory by resource name,
 * hides the notice row, and prefills name, number, address and memo from the Intent extras.
 * Tapping the save icon runs saveFavorite, which writes the memo to DBManager under the id from
 * the Intent and then shows a confirmation dialog whose button closes the screen; the cancel icon
 * closes it directly. Two helpers build a raw contact through the contacts provider, optionally
 * scoped to an account.
 */
package com.fenvario.SmartDial.yellowbook;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class YellowFavoriteModify_Activity extends Activity {

	private LinearLayout lay_save_application_form;
	private LinearLayout lay_cancel_application_form;

	private EditText et_shop_name;
	private EditText et_shop_memo;
	private EditText et_shop_address;
	private EditText et_shop_number;
	private TextView tv_shop_memo;

	/**
	 * Row id of the favorite being edited, taken from the "Id" extra; it is 0 when that extra is
	 * absent.
	 */
	private long id;

	private ImageView saveIcon;
	private ImageView cancelIcon;

	private LinearLayout BG;

	private ResourceFactory rFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow_add);

		rFactory = ResourceFactory.getInstance(this);
		BG = (LinearLayout) findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);

		LinearLayout lay_yellow_add_title = (LinearLayout) findViewById(R.id.lay_yellow_add_title);
		lay_yellow_add_title.setBackgroundDrawable(rFactory
				.getDrawable("dialer_title_bg"));

		TextView tv_yellow_add_title = (TextView) findViewById(R.id.tv_yellow_add_title);
		tv_yellow_add_title.setTextColor(rFactory
				.getResourceColor("title_color"));
		tv_yellow_add_title.setText(R.string.favorites_modi);

		LinearLayout layout = (LinearLayout) findViewById(R.id.lay_shop_name);
		ImageView img_shop_name = (ImageView) findViewById(R.id.img_shop_name);
		img_shop_name.setBackgroundDrawable(rFactory
				.getDrawable("icon_name"));
		TextView tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_name.setTextColor(rFactory
				.getResourceColor("text_color"));
		tv_shop_name.setText(R.string.shop_name);
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);

		layout = (LinearLayout) findViewById(R.id.lay_shop_address);
		ImageView img_shop_address = (ImageView) findViewById(R.id.img_shop_address);
		img_shop_address.setBackgroundDrawable(rFactory
				.getDrawable("icon_add"));
		TextView tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_shop_address.setTextColor(rFactory
				.getResourceColor("text_color"));
		tv_shop_address.setText(R.string.address);
		et_shop_address = (EditText) findViewById(R.id.et_shop_address);

		layout = (LinearLayout) findViewById(R.id.lay_shop_number);
		ImageView img_shop_number = (ImageView) findViewById(R.id.img_shop_number);
		img_shop_number.setBackgroundDrawable(rFactory
				.getDrawable("icon_phonenumber"));
		TextView tv_shop_number = (TextView) findViewById(R.id.tv_shop_number);
		tv_shop_number.setTextColor(rFactory
				.getResourceColor("text_color"));
		tv_shop_number.setText(R.string.call_number);
		et_shop_number = (EditText) findViewById(R.id.et_shop_number);

		layout = (LinearLayout) findViewById(R.id.lay_shop_memo);
		ImageView img_shop_memo = (ImageView) findViewById(R.id.img_shop_memo);
		img_shop_memo.setBackgroundDrawable(rFactory
				.getDrawable("icon_memo"));
		tv_shop_memo = (TextView) findViewById(R.id.tv_shop_memo);
		tv_shop_memo.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_memo.setText(R.string.memo);
		et_shop_memo = (EditText) findViewById(R.id.et_shop_memo);

		// The notice dot and text are made invisible rather than gone, so the row still keeps its
		// space in the layout.
		layout = (LinearLayout) findViewById(R.id.lay_notice);
		ImageView img_notice_dot = (ImageView) findViewById(R.id.img_notice_dot);
		img_notice_dot.setBackgroundDrawable(rFactory
				.getDrawable("icon_dot"));
		img_notice_dot.setVisibility(View.INVISIBLE);
		TextView tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice.setTextColor(rFactory.getResourceColor("text_color"));
		tv_notice.setText(R.string.application_smart_dial_notice);
		tv_notice.setVisibility(View.INVISIBLE);

		lay_save_application_form = (LinearLayout) this
				.findViewById(R.id.lay_send_application_form);
		lay_save_application_form.setBackgroundDrawable(rFactory
				.getDrawable("bg_button"));
		// Both buttons contain views with the ids img_icon and tv_text, so each is looked up
		// inside its own button layout; a lookup from the activity would return the first match
		// only.
		saveIcon = (ImageView) lay_save_application_form
				.findViewById(R.id.img_icon);
		TextView sendText = (TextView) lay_save_application_form
				.findViewById(R.id.tv_text);

		saveIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
		sendText.setText(R.string.save);

		lay_cancel_application_form = (LinearLayout) this
				.findViewById(R.id.lay_cancel_application_form);
		lay_cancel_application_form.setBackgroundDrawable(rFactory
				.getDrawable("bg_button"));
		cancelIcon = (ImageView) lay_cancel_application_form
				.findViewById(R.id.img_icon);

		TextView cancelText = (TextView) lay_cancel_application_form
				.findViewById(R.id.tv_text);

		cancelIcon.setImageDrawable(rFactory
				.getDrawable("icon_dialer_option_cancel"));
		cancelText.setText(R.string.cancel);

		Intent intent = getIntent();
		id = intent.getLongExtra("Id", 0);
		String name = intent.getStringExtra("Name");
		String call = intent.getStringExtra("Call");
		String address = intent.getStringExtra("Address");
		String memo = intent.getStringExtra("Memo");

		// A missing string extra comes back as null, and setText with null leaves the field empty.
		et_shop_name.setText(name);
		et_shop_number.setText(call);
		et_shop_address.setText(address);
		et_shop_memo.setText(memo);

		// Listeners are set on the icon images, not on the surrounding button layouts, so only a
		// tap on the icon itself reacts.
		cancelIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		saveIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveFavorite();

			}
		});
	}

	/**
	 * Only the memo text is passed to updateDB, so edits to name, number or address are shown but
	 * not stored; the database is closed before the dialog is built.
	 */
	private void saveFavorite() {
		DBManager manager = new DBManager(this);
		manager.updateDB(id, et_shop_memo.getText().toString());		
		manager.closeDB();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(
				getApplicationContext().getResources().getString(
						R.string.notice)).setMessage(
				getApplicationContext().getResources().getString(
						R.string.modify_ok));
		// finish runs only from the dialog's positive button, so the screen stays open until the
		// user confirms.
		builder.setPositiveButton(
				getApplicationContext().getResources().getString(
						R.string.is_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	/**
	 * Builds one ContentValues row from alternating column and value arguments, inserts it into
	 * RawContacts and returns the new row id parsed from the Uri the insert returns.
	 */
	protected long createRawContact(Account account,
			String... valueStringPairs) {
		// insert raw contact row
		ContentValues rawContactsRow = new ContentValues();
		// Arguments are read in pairs: ("a","1","b","2") puts a=1 and b=2; an odd count makes
		// valueStringPairs[i + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < valueStringPairs.length; i += 2) {
			rawContactsRow.put(valueStringPairs[i], valueStringPairs[i + 1]);
		}
		Uri rawContactBaseUri = maybeAddAccountQueryParameters(
				ContactsContract.RawContacts.CONTENT_URI, account);
		Uri rawContactUri = getContentResolver().insert(rawContactBaseUri,
				rawContactsRow);
		return ContentUris.parseId(rawContactUri);
	}

	/**
	 * A null account leaves the Uri unchanged; otherwise account_name and account_type query
	 * parameters carrying the account's name and type are appended.
	 */
	protected Uri maybeAddAccountQueryParameters(Uri uri, Account account) {
		if (account == null) {
			return uri;
		}

		return uri.buildUpon()
				.appendQueryParameter("account_name", account.name)
				.appendQueryParameter("account_type", account.type)
				.build();
	}
}
