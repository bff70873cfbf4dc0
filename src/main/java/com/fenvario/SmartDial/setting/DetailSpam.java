/*
 * Shows one spam entry read-only and lets the user delete it. bindView swaps the activity's
 * content view, styles the widgets, and keeps the three input boxes and the date label in fields.
 * setSpamInfo then fills those fields, so it must be called after bindView. A delete uses the
 * number shown in the box, and on success or on back, control returns to a new AddSpamNumber at
 * page 0.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.AddedDBHandler;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DetailSpam {

	private LinearLayout BG;
	
	// ResourceFactory
	private ResourceFactory rFactory;
	
	// Activity
	private Activity activity;
	private AddSpamNumber main;
	
	private EditText et_spam_number;
	private EditText et_spam_memo;
	private EditText et_spam_block_count;
	private TextView tv_spam_added_date;
	
	/**
	 * Writes the values into the views that bindView found. date is in epoch milliseconds and is
	 * shown in the device's default time zone, with a four-digit year and two-digit month and day,
	 * following the pattern.
	 */
	public void setSpamInfo(String number, int blockCount, int missCallLimit, String memo, long date) {
		et_spam_number.setText(number);
		et_spam_memo.setText(memo);
		// Concatenating with an empty string turns the int into its decimal text, so 5 becomes
		// "5". setText(int) would instead read the value as a string resource id.
		et_spam_block_count.setText(blockCount+"");
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy년MM월dd일");
		tv_spam_added_date.setText(sf.format(cal.getTime()));
	}
	
	public void bindView(Activity activity){
		this.activity = activity;
		activity.setContentView(R.layout.detail_spam);
			
		rFactory = ResourceFactory.getInstance(activity);
		
		main = new AddSpamNumber();
		main.setCurrentPage(3);
		
		BG = (LinearLayout) activity.findViewById(R.id.bg);
		Util.setBackgroundTheme(activity, BG);
		
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.lay_detail_spam);

		LinearLayout lay_title = (LinearLayout) activity.findViewById(R.id.lay_title);
		lay_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_title = (TextView) activity.findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		TextView tv_spam_number = (TextView) activity.findViewById(R.id.tv_spam_number);
		tv_spam_number.setTextColor(rFactory.getResourceColor("text_color"));
		
		et_spam_number = (EditText) activity.findViewById(R.id.et_spam_number);
		et_spam_number.setBackgroundDrawable(rFactory.getDrawable("bg_input_box"));
		et_spam_number.setPadding(10, 0, 10, 0);
		// Disabled so the entry is display-only; removeSpamNumber still reads this box's text as
		// the key to delete.
		et_spam_number.setEnabled(false);
		
		TextView tv_spam_memo = (TextView) activity.findViewById(R.id.tv_spam_memo);
		tv_spam_memo.setTextColor(rFactory.getResourceColor("text_color"));
		
		et_spam_memo = (EditText) activity.findViewById(R.id.et_spam_memo);
		et_spam_memo.setBackgroundDrawable(rFactory.getDrawable("bg_input_box"));
		et_spam_memo.setPadding(10, 0, 10, 0);
		et_spam_memo.setEnabled(false);
		
		TextView tv_spam_block_count = (TextView) activity.findViewById(R.id.tv_spam_block_count);
		tv_spam_block_count.setTextColor(rFactory.getResourceColor("text_color"));
		
		et_spam_block_count = (EditText) activity.findViewById(R.id.et_spam_block_count);
		et_spam_block_count.setBackgroundDrawable(rFactory.getDrawable("bg_input_box"));
		et_spam_block_count.setPadding(10, 0, 10, 0);
		et_spam_block_count.setEnabled(false);
		
		TextView tv_spam_added_date_title = (TextView) activity.findViewById(R.id.tv_spam_added_date_title);
		tv_spam_added_date_title.setTextColor(rFactory.getResourceColor("text_color"));
		
		tv_spam_added_date = (TextView) activity.findViewById(R.id.tv_spam_added_date);
		tv_spam_added_date.setTextColor(rFactory.getResourceColor("text_color"));
		
		LinearLayout lay_delete = (LinearLayout) activity.findViewById(R.id.lay_delete);
		lay_delete.setBackgroundDrawable(rFactory.getDrawable("dialer_optionbtn_bg_nor"));
		
		Button btn_delete = (Button) activity.findViewById(R.id.btn_delete);
		btn_delete.setTextColor(rFactory.getResourceColor("button_big_nor_color"));
		btn_delete.setBackgroundDrawable(rFactory.getDrawable("bg_option_button"));
		btn_delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				removeSpamNumber();
			}});
		
	}
	
	/**
	 * Deletes by the displayed number with surrounding whitespace trimmed. A nonzero result counts
	 * as success and leaves the screen; zero keeps the screen open with a failure toast.
	 */
	private void removeSpamNumber() {
		AddedDBHandler db = new AddedDBHandler(activity);
		int result = db.deleteSpamNumber(et_spam_number.getText().toString().trim());
		
		if(result != 0) {
			Toast.makeText(activity, R.string.spam_deleted, Toast.LENGTH_SHORT).show();
			onBackPress();
		} else {
			Toast.makeText(activity, R.string.spam_delete_fail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Rebuilds the list screen in the same activity by binding a new AddSpamNumber at page 0. This
	 * screen holds no cursor, so nothing is closed here.
	 */
	public void onBackPress(){
		main.setCurrentPage(0);
		main.bindView(activity);		
	}
}
