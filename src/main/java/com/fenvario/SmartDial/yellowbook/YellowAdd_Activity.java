/*
 * Collects a shop's name, address, phone number and memo in a themed form and sends them as a
 * registration request. The send click checks that all four fields are filled, shows a progress
 * dialog, formats the number and splits it at dashes. A low-priority thread then builds an OSG for
 * the device's own line number, calls market_poi_add and posts a success flag to mHandler. The
 * handler, created by setHandler on the main thread, closes the dialog and shows either a
 * confirming alert that finishes the activity or a failure toast.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.util.Locale;

public class YellowAdd_Activity extends Activity {
	
	private LinearLayout BG;
	private LinearLayout lay_send_application_form;
	private LinearLayout lay_cancel_application_form;
	private EditText et_shop_name;
	private EditText et_shop_address;
	private EditText et_shop_number;
	private EditText et_shop_memo;
	private ProgressDialog sendingPopup;
	
	private ImageView sendIcon;
	private ImageView cancelIcon;
	
	private ResourceFactory rFactory;
	/**
	 * These fields carry form values from the click handler into the worker thread; number holds
	 * the dash-split pieces, and run() refills number1 to number3 from it.
	 */
	String name="";
	String address="";
	String number1="";
	String number2="";
	String number3="";
	String number[]=null;
	
	/**
	 * Created in setHandler during onCreate, so it is bound to the main thread and exists before
	 * any send click can post to it.
	 */
	private Handler mHandler;
	private OSG osg1;
	
	
	private void	setHandler()
	{
		mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The worker always puts a Success flag in the bundle; false also covers a null or
				// unreadable result.
				if(msg.getData().getBoolean("Success"))
				{
					if(sendingPopup!=null) {
						sendingPopup.cancel();
					}
					
					// The alert is non-cancelable and this button is its only exit, so the
					// activity finishes only after the user confirms.
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(YellowAdd_Activity.this);
	            	alt_bld.setMessage(getApplicationContext().getResources().getString(R.string.request_ok)).setCancelable(
	            			false).setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm),
	            	                                 new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int id) {
	            		if(sendingPopup!=null) {
							sendingPopup.cancel();
						}
	            		finish();
	            	}
	            	});
	            	AlertDialog alert = alt_bld.create();
	            	// Title for AlertDialog
	            	alert.setTitle(getApplicationContext().getResources().getString(R.string.notice));
					alert.show();
				}
				else if(sendingPopup!=null)
				{
					// The toast sits under the null check, so a failed result with no dialog shows
					// nothing.
					sendingPopup.cancel();
					Toast.makeText(YellowAdd_Activity.this, R.string.regist_fail, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow_add);
		// rFactory supplies the themed drawables and colours by name for every row below.
		rFactory = ResourceFactory.getInstance(YellowAdd_Activity.this);
		BG = (LinearLayout)findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), 
		BG);
		LinearLayout lay_yellow_add_title = (LinearLayout)findViewById(R.id.lay_yellow_add_title);
		lay_yellow_add_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		TextView tv_yellow_add_title = (TextView)findViewById(R.id.tv_yellow_add_title);
		tv_yellow_add_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_yellow_add_title.setText(R.string.application_smart_dail);
		
		LinearLayout lay_shop_name = (LinearLayout)findViewById(R.id.lay_shop_name);
		lay_shop_name.setBackgroundDrawable(rFactory.getDrawable("dialer_list_bg"));
		ImageView img_shop_name = (ImageView)findViewById(R.id.img_shop_name);
		img_shop_name.setBackgroundDrawable(rFactory.getDrawable("icon_name"));
		TextView tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_shop_name.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_name.setText(R.string.shop_name);
		et_shop_name = (EditText)findViewById(R.id.et_shop_name);
		
		LinearLayout lay_shop_address = (LinearLayout)findViewById(R.id.lay_shop_address);
		lay_shop_address.setBackgroundDrawable(rFactory.getDrawable("dialer_list_bg"));
		ImageView img_shop_address = (ImageView)findViewById(R.id.img_shop_address);
		img_shop_address.setBackgroundDrawable(rFactory.getDrawable("icon_add"));
		TextView tv_shop_address = (TextView)findViewById(R.id.tv_shop_address);
		tv_shop_address.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_address.setText(R.string.address);
		et_shop_address = (EditText)findViewById(R.id.et_shop_address);
		
		LinearLayout lay_shop_number = (LinearLayout)findViewById(R.id.lay_shop_number);
		lay_shop_number.setBackgroundDrawable(rFactory.getDrawable("dialer_list_bg"));
		ImageView img_shop_number = (ImageView)findViewById(R.id.img_shop_number);
		img_shop_number.setBackgroundDrawable(rFactory.getDrawable("icon_phonenumber"));
		TextView tv_shop_number = (TextView)findViewById(R.id.tv_shop_number);
		tv_shop_number.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_number.setText(R.string.call_number);
		et_shop_number = (EditText)findViewById(R.id.et_shop_number);
		
		LinearLayout lay_shop_memo = (LinearLayout)findViewById(R.id.lay_shop_memo);
		lay_shop_memo.setBackgroundDrawable(rFactory.getDrawable("dialer_list_bg"));
		ImageView img_shop_memo = (ImageView)findViewById(R.id.img_shop_memo);
		img_shop_memo.setBackgroundDrawable(rFactory.getDrawable("icon_memo"));
		TextView tv_shop_memo = (TextView)findViewById(R.id.tv_shop_memo);
		tv_shop_memo.setTextColor(rFactory.getResourceColor("text_color"));
		tv_shop_memo.setText(R.string.memo);
		et_shop_memo = (EditText)findViewById(R.id.et_shop_memo);
		
		LinearLayout lay_notice = (LinearLayout)findViewById(R.id.lay_notice);
		lay_notice.setBackgroundDrawable(rFactory.getDrawable("dialer_list_bg"));
		ImageView img_notice_dot = (ImageView)findViewById(R.id.img_notice_dot);
		img_notice_dot.setBackgroundDrawable(rFactory.getDrawable("icon_dot"));
		TextView tv_notice = (TextView)findViewById(R.id.tv_notice);
		tv_notice.setTextColor(rFactory.getResourceColor("text_color"));
		tv_notice.setText(R.string.application_smart_dial_notice);
		
		lay_send_application_form = (LinearLayout)findViewById(R.id.lay_send_application_form);
		lay_send_application_form.setBackgroundDrawable(rFactory.getDrawable("bg_button"));
		// The send and cancel buttons use the same inner layout, so each looks up img_icon and
		// tv_text inside its own container instead of through the activity.
		sendIcon = (ImageView) lay_send_application_form.findViewById(R.id.img_icon);
		  TextView sendText = (TextView) lay_send_application_form.findViewById(R.id.tv_text);
		  sendIcon.setImageDrawable(rFactory
		    .getDrawable("icon_dialer_option_save"));
		  sendText.setText(R.string.is_send);

		  lay_cancel_application_form = (LinearLayout)findViewById(R.id.lay_cancel_application_form);
		  lay_cancel_application_form.setBackgroundDrawable(rFactory.getDrawable("bg_button"));
		  cancelIcon = (ImageView) lay_cancel_application_form.findViewById(R.id.img_icon);
		  TextView cancelText = (TextView) lay_cancel_application_form.findViewById(R.id.tv_text);
		  cancelIcon.setImageDrawable(rFactory
		    .getDrawable("icon_dialer_option_cancel"));
		  cancelText.setText(R.string.cancel);

		  
		  setHandler();
		  
		  lay_cancel_application_form
			.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 YellowAdd_Activity.this.finish();
			 }
			});
		  
		  // The touch listeners only mirror the press state onto the icon; returning false leaves
		  // the event unconsumed, so the click listeners still fire.
		  lay_send_application_form.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						sendIcon.setSelected(true);
						break;
					case MotionEvent.ACTION_UP:
						sendIcon.setSelected(false);
						break;
					case MotionEvent.ACTION_MOVE:
						// During a move the icon follows the view's pressed state, which clears
						// when the finger slides off the button.
						if(v.isPressed()){
							sendIcon.setSelected(true);
						}else{
							sendIcon.setSelected(false);
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
		  lay_cancel_application_form.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						cancelIcon.setSelected(true);
						break;
					case MotionEvent.ACTION_UP:
						cancelIcon.setSelected(false);
						break;
					case MotionEvent.ACTION_MOVE:
						if(v.isPressed()){
							cancelIcon.setSelected(true);
						}else{
							cancelIcon.setSelected(false);
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
		  lay_send_application_form
		  .setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 // A failed check has already shown its own toast, so nothing else happens here.
				 if(isCheckFullFillInputField())
				 {
					 // The dialog is indeterminate and cancelable; cancelling it does not stop the
					 // worker, whose result is still handled afterwards.
					 sendingPopup = ProgressDialog.show(YellowAdd_Activity.this,"",getApplicationContext().getResources().getString(R.string.regist_request),
					 	true,
					 	true);
				 //convert edittext to string
				 name = et_shop_name.getText().toString();
				 address = et_shop_address.getText().toString();
				 number1 = et_shop_number.getText().toString();
				 //format number 
				 number1 = formatPhoneNumber(number1);
			
				 // Splitting at dashes turns "555-123-4567" into ["555","123","4567"]; the three
				 // fields are then reset so that any missing piece is sent as an empty string.
				 number = number1.split("-");
				 number1 = "";
				 number2 = "";
				 number3 = "";
				 //set up network thread to send Manual Register information
				Thread thread = new Thread(new Runnable(){
						@Override
							public void run()
								{
										try
										{
										// Each piece is read in its own try, so a short array only
										// leaves later parts empty: "5551234" gives one piece,
										// number[1] throws ArrayIndexOutOfBoundsException, and
										// number2 and number3 stay "". Pieces beyond the third are
										// ignored.
										number1=number[0];
										}
										catch(Exception ex){ex.printStackTrace();}
									
										try
										{
										number2=number[1];
										}
										catch(Exception ex){ex.printStackTrace();}
										
										try
										{
										number3=number[2];
										}
										catch(Exception ex){ex.printStackTrace();}
										String memo ="";
										 memo = et_shop_memo.getText().toString();

			 							boolean loginSuccess = false;
			 							Util.DevLog("name = "+name);
			 							Util.DevLog("address = "+address);
			 							Util.DevLog("number1 = "+number1);
			 							Util.DevLog("number2 = "+number2);
			 							Util.DevLog("number3 = "+number3);
			 							Util.DevLog("memo = "+memo);
			 								
										TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
										// OSG is constructed with the device's own line number as
										// TelephonyManager reports it.
										String mPhoneNumber = tMgr.getLine1Number();
											
										osg1 = new OSG(mPhoneNumber);
											
										OSGRet ogr = osg1.market_poi_add(name, address, number1,number2 , number3, memo);
			 							try
			 							{
		 									// Reading success inside the try means a null OSGRet
		 									// raises an exception that is caught, so loginSuccess
		 									// stays false instead of ending the thread.
		 									loginSuccess = ogr.success;
		 								}
		 								catch (Exception e)
		 								{
		 									Util.Exception(e,this.getClass().getName());
		 									
		 								}
		 								
		 								// The result goes back through the main-thread handler
		 								// because the dialogs and toasts must be touched on the UI
		 								// thread.
		 								Message msg = mHandler.obtainMessage();
		 								Bundle data = new Bundle();

		 								data.putBoolean("Success", loginSuccess);
		 								msg.setData(data);
		 								mHandler.sendMessage(msg);
		 							}
		 							
		 						});
		 						//set the priority of thread to minimum
		 						//and start thread
		 						thread.setPriority(Thread.MIN_PRIORITY);
		 						thread.start();
			 	}
			 }
			});
	}
	//check input data is fullfilled (show error message if not filled)

	
	private boolean isCheckFullFillInputField()
	{
		// Every one of the four fields must be non-empty; equals("") is the only test, so text
		// made only of spaces passes.
		boolean result=true;
		if(
				(et_shop_name.getText().toString().equals(""))||(et_shop_number.getText().toString().equals(""))||(et_shop_address.getText().toString().equals(""))||(et_shop_memo.getText().toString().equals(""))
		  )
		{
			//incase of empty field
			Toast.makeText(YellowAdd_Activity.this, R.string.full_fill_field, Toast.LENGTH_SHORT).show();
			//set result 			
			result = false; 
		}	
		return result;
	}
	/**
	 * Both are static: one buffer is shared by every instance, and the format type is read from
	 * the locale once per process, so a later locale change is not seen until restart.
	 */
	private static final int FORMATTING_TYPE_INVALID = -1;
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
	private static int sFormattingType = FORMATTING_TYPE_INVALID;

	private String formatPhoneNumber(String number)
	{
		String strNumber = "";
		
		
		// Empty input returns "" without touching the shared buffer.
		if (TextUtils.isEmpty(number))
		{
					strNumber = "";
		}
		else
		{		
					// FORMATTING_TYPE_INVALID marks the type as not yet known, so only the first
					// call queries the locale.
					if (sFormattingType == FORMATTING_TYPE_INVALID)
					{
						sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
					}
					
					sEditable.clear();
					sEditable.append(number);
						
					// With no known format (a Korean locale) formatNumber strips the dashes that the
					// send splits the number at, so the typed number is kept as it is.
					if (sFormattingType != PhoneNumberUtils.FORMAT_UNKNOWN)
						PhoneNumberUtils.formatNumber(sEditable, sFormattingType);

					// With a NANP format, formatNumber has rewritten the buffer in place, e.g.
					// "5551234567" becomes "555-123-4567", which the caller then splits into three
					// parts.
					strNumber = sEditable.toString();
		}
		return strNumber;
	}
}
