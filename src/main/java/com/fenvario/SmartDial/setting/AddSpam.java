/*
 * Builds the add-spam-number screen on a given Activity, themes its views from ResourceFactory,
 * and on the save button stores the typed number and memo through AddedDBHandler. Through its own
 * AddSpamNumber instance it records ADD_SPAM in that class's page state. Both a successful save
 * and onBackPress hand control back by rebinding that list screen. When
 * SettingMain_Activity.SPAM_REGIST is set, bindView clears the flag and prefills the number from
 * shared preferences.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.AddedDBHandler;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class AddSpam {
	private Activity activity;
	private LinearLayout BG;
	
	/**
	 * Used to set the current page and to rebind the spam list screen when this screen is left.
	 * The page value is a static field of AddSpamNumber, so the change is seen by every instance.
	 */
	private AddSpamNumber main;
	
	private EditText et_spam_add_number;
	private EditText et_spam_add_memo;
	
	/**
	 * Null until the first save; it is closed after a successful insert or in onBackPress.
	 */
	private AddedDBHandler db;
	
	private ResourceFactory rFactory;
	
	public AddSpam(){}
	
	public void bindView(Activity superClass) {


		this.activity = superClass;
		// setContentView must run before the findViewById calls below, which look up views of this
		// layout.
		this.activity.setContentView(R.layout.add_spam);
		
		rFactory = ResourceFactory.getInstance(this.activity);
		
		main = new AddSpamNumber();
		main.setCurrentPage(AddSpamNumber.ADD_SPAM);
		
		BG = (LinearLayout) this.activity.findViewById(R.id.bg);
		Util.setBackgroundTheme(this.activity, BG);
		
		LinearLayout lay_title = (LinearLayout) this.activity.findViewById(R.id.lay_title);
		lay_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_title = (TextView) this.activity.findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		LinearLayout lay_spam_number = (LinearLayout) this.activity.findViewById(R.id.lay_spam_number);
		lay_spam_number.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		
		TextView tv_spam_add_number = (TextView) this.activity.findViewById(R.id.tv_spam_add_number);
		tv_spam_add_number.setTextColor(rFactory.getResourceColor("text_color"));
		
		et_spam_add_number = (EditText) this.activity.findViewById(R.id.et_spam_add_number);
		et_spam_add_number.setBackgroundDrawable(rFactory.getDrawable("bg_input_box"));
		// The formatting watcher inserts separators as the user types, which is why save strips
		// '-' before storing.
		et_spam_add_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		et_spam_add_number.setPadding(10, 0, 10, 0);
		
		LinearLayout lay_spam_add_memo = (LinearLayout) this.activity.findViewById(R.id.lay_spam_add_memo);
		lay_spam_add_memo.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		
		TextView tv_spam_add_memo = (TextView) this.activity.findViewById(R.id.tv_spam_add_memo);
		tv_spam_add_memo.setTextColor(rFactory.getResourceColor("text_color"));
		
		et_spam_add_memo = (EditText) this.activity.findViewById(R.id.et_spam_add_memo);
		et_spam_add_memo.setBackgroundDrawable(rFactory.getDrawable("bg_input_box"));
		et_spam_add_memo.setPadding(10, 0, 10, 0);
		
		LinearLayout lay_save = (LinearLayout) this.activity.findViewById(R.id.lay_save);
		lay_save.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
						
		Button btn_save = (Button) this.activity.findViewById(R.id.btn_save);
		btn_save.setBackgroundDrawable(rFactory.getDrawable("bg_normal_btn"));
		btn_save.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
				// Hides the keyboard for both fields before saving, because a successful save
				// replaces the whole content view.
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_spam_add_number.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(et_spam_add_memo.getWindowToken(), 0);
				save();
			}
		});
		
		// The flag is consumed once: resetting it means the next bindView opens an empty form.
		// Setting CURRENT_PAGE sends a later back press in AddSpamNumber to its default branch.
		if(SettingMain_Activity.SPAM_REGIST){
			SettingMain_Activity.SPAM_REGIST = false;
			
			main.setCurrentPage(AddSpamNumber.CURRENT_PAGE);
			
			// The prefilled number is read from the PrefSpace preferences under key
			// no_regist_number, with an empty default.
			SharedPreferences pref = this.activity.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
			et_spam_add_number.setText(pref.getString("no_regist_number", ""));
		}
	}
	
	private void save(){
		String number = et_spam_add_number.getText().toString();
		String memo = et_spam_add_memo.getText().toString();
		
		// An empty number shows a toast and stores nothing.
		if(!(number != null && !"".equals(number))){
			Toast.makeText(activity, R.string.spam_number_is_necessary, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 연락처에서 '-'를 제거해준다.
		number = number.replace("-", "");
		// 스팸등록 리스트에 형태에 맞게 저장한다.
		db = new AddedDBHandler(activity);
		
		// The number arrives here without dashes, so a typed 02-123-4567 is stored as 021234567;
		// the memo may be empty.
		long rst = db.addSpamNumber(number, memo);	
		// addSpamNumber returns the new row id, or -1 when the insert fails.
		if(rst > 0){
			Toast.makeText(activity, R.string.spam_added, Toast.LENGTH_SHORT).show();
			
			// 저장이 끝났을 경우 입력 항목을 초기화해준다. 
			et_spam_add_number.setText("");
			et_spam_add_number.requestFocus();
			et_spam_add_memo.setText("");
			
	    	// Resetting the page and rebinding the list screen shows the new number in the list
	    	// and takes the cleared form off screen.
	    	main.setCurrentPage(AddSpamNumber.CURRENT_PAGE);
	    	main.bindView(activity);
	    	
			// db is closed here only on success; after a failed insert it stays open until
			// onBackPress closes it.
			if(db != null){
				db.close();
			}
		}else{
			Toast.makeText(activity, R.string.spam_added_fail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns to the spam list by resetting the page and rebinding it, and closes the handler if
	 * save created one.
	 */
	public void onBackPress(){
		main.setCurrentPage(AddSpamNumber.CURRENT_PAGE);
    	main.bindView(activity);
    	if(db != null){
    		db.close();
    	}
	}
}
