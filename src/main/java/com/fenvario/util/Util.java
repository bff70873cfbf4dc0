/*
 * Collects static helpers for the phone app. It detects numbers that begin with a fixed set of
 * dial prefixes and rewrites them to the 00700 prefix, and it builds matching SQL filters. It also
 * probes the device and the line number, looks up contact photos, builds Hangul initial-consonant
 * search keys, scales by display density and checks theme packages. The SMS, call and join entry
 * points store the caller's Context, number and body in static fields, show AlertDialogs, and may
 * start a worker thread that calls ReqOsg.joinInternationalCall. That thread posts the result
 * string to a Handler, which dismisses the shared progressDialog, saves a join flag in
 * SharedPreferences when the result is "OK", and then opens the next screen. Because this state is
 * static, each entry point must assign mContext, and progressDialog before any thread starts,
 * ahead of the callbacks that read them, and a later call overwrites an earlier one's values.
 */
package com.fenvario.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.AdCall00700;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.CallLogProjectionData;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.Utils;
import com.jalvito.osg.ReqOsg;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Holds only static members apart from showAppInfo, which needs an instance. The static fields
 * below are shared by every dialog callback, worker Runnable and Handler in the class.
 */
public class Util {
	/**
	 * Reference density that both conversions divide or multiply by, so a value passes through
	 * unchanged on a display whose density is exactly 1.5.
	 */
	private static final float DEFAULT_HDIP_DENSITY_SCALE = 1.5F;

	public static String background_color = "background_color";
	/**
	 * Switch for DevLog. Setting it false silences DevLog but no other Log call in this class.
	 */
	public static Boolean isLog = true;

	/**
	 * Context shared with the worker Runnables, the Handlers and saveJoinFlag. It is set by
	 * internationalCall, showSettingJoinTellink, showSettingJoinTellinkMain and the non-00700
	 * branch of internationalSms, and it stays referenced after the caller is gone.
	 */
	private static Context mContext = null;

	/**
	 * Created just before a join thread starts and dismissed by whichever Handler receives the
	 * result, so it must be assigned before Thread.start.
	 */
	static ProgressDialog progressDialog = null;

	/**
	 * Logs the exception text, then one line for each stack frame whose class name equals
	 * className exactly. Frames of nested or anonymous classes carry a "$" suffix and are
	 * therefore not printed.
	 */
	public static void Exception(Exception exception, String className) {
		Log.d("Exception", "====== " + exception.toString());

		StackTraceElement[] ste = exception.getStackTrace();

		for (int i = 0; i < ste.length; i++) {
			if (ste[i].getClassName().equals(className)) {
				Log.d("Exception", ste[i].getFileName() + " / " + ste[i].getClassName() + ".class / "
						+ ste[i].getMethodName() + "() / lineNumber = " + ste[i].getLineNumber());
			}
		}
	}

	public static void DevLog(String value) {
		if (isLog) {
			// Logs the literal "NULL" in place of a null value, so a call with null still leaves a
			// visible entry.
			if (value != null) {
				Log.d("Dev Log", value);
			} else {
				Log.d("Dev Log", "NULL");
			}
		}
	}

	/**
	 * Queries every activity that answers MAIN with the LAUNCHER category and logs its package
	 * name and class name, two lines per activity.
	 */
	public void showAppInfo(Context contenxt) {
		Log.d("Dev Log", "mLiveClient.java / showAppInfo()");
		PackageManager pm = contenxt.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> mApps = pm.queryIntentActivities(mainIntent, 0);
		int nCount = mApps.size();
		ActivityInfo aInfo = new ActivityInfo();
		for (int i = 0; i < nCount; i++) {
			ResolveInfo info = mApps.get(i);
			aInfo = info.activityInfo;
			Log.d("Dev Log", aInfo.applicationInfo.packageName);
			Log.d("Dev Log", aInfo.name);
		}
	}
	
	/**
	 * Strips dashes and returns true as soon as the number starts with one of 14 prefixes. For
	 * example, "00-345-1" becomes "003451" and matches "00345". The same 14 prefixes appear in
	 * nationCallLogSql, so the Java check and the SQL filter agree.
	 */
	public static boolean isInternationalCall(String number){		
		String s = number.replace("-", "");	
		
		boolean result = false;
		String[] vendor = {"001", "002", "005", "008", "00365", "00300", "00761",
				"00766", "00345", "00777", "00770", "006", "00700", "00780"};
		
		for(int i = 0; i < vendor.length; i++){
			if(s.startsWith(vendor[i])){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Replaces the first matching prefix with "00700" after removing dashes. For example,
	 * "001-82-10" becomes "0018210" and then "007008210". The list leaves out 006, 00700 and
	 * 00780, so numbers starting with those come back only dash-stripped, and so does any number
	 * that matches nothing.
	 */
	public static String changeTo00700(String number){		
		String s = number.replace("-", "");	
		
		String[] vendor = {"001", "002", "005", "008", "00365", "00300", "00761",
				"00766", "00345", "00777", "00770"};
		
		for(int i = 0; i < vendor.length; i++){
			if(s.startsWith(vendor[i])){
				// replaceFirst takes a regular expression, but these prefixes are plain digits,
				// and the startsWith check guarantees that the first match is at index 0.
				s = s.replaceFirst(vendor[i], "00700");
				break;
			}
		}
		return s;
	}
	
	/**
	 * All three entries are "00700", so the method returns true exactly when the dash-stripped
	 * number starts with 00700.
	 */
	private static boolean isSkTellinkVendor(String number) {
		String s = number.replace("-", "");

		boolean result = false;
		String[] vendor = { "00700", "00700", "00700" };

		for (int i = 0; i < vendor.length; i++) {
			if (s.startsWith(vendor[i])) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Number and SMS body saved for the Handlers, which run later and cannot see the dialog's
	 * local variables.
	 */
	static String callNumber = null;
	static String smsBody = null;
	public static void changeContact(){
	}
	
	/**
	 * Worker body. It runs joinInternationalCall off the UI thread and hands the returned String
	 * to joinTellinkHandler as msg.obj with what set to 0.
	 */
	private static Runnable joinTellinkThread = new Runnable() {
		@Override 
		public void run() { 
			ReqOsg reqOsg = new ReqOsg(mContext);
			String result = reqOsg.joinInternationalCall();
			
			Message imgMsg = Message.obtain(joinTellinkHandler, 0, result); 
			joinTellinkHandler.sendMessage(imgMsg); 			
		} 
	};
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initialises Util, so
	 * handleMessage runs there. Whatever the join returns, it then opens AdCall00700 with the
	 * converted callNumber. Only an "OK" result also records the join flag.
	 */
	private static Handler joinTellinkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			progressDialog.dismiss();
			
			String result = (String) msg.obj;
			Log.d("OSG", result);
			// A plain string comparison, so any other reply, including an error text, is treated
			// as "not joined", and the next screen still opens.
			if(result.equals("OK") == true){
				saveJoinFlag();
				changeContact();
			}
			
			Intent intent = new Intent(mContext, AdCall00700.class);
			intent.putExtra("callNumber", changeTo00700(callNumber));					
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Same as joinTellinkThread except that the result goes to joinTellinkSmsHandler.
	 */
	static Runnable joinTellinkSmsThread = new Runnable() {
		@Override 
		public void run() { 
			ReqOsg reqOsg = new ReqOsg(mContext);
			String result = reqOsg.joinInternationalCall();
			
			Message imgMsg = Message.obtain(joinTellinkSmsHandler, 0, result); 
			joinTellinkSmsHandler.sendMessage(imgMsg); 			
		} 
	};
	
	/**
	 * Once the join attempt ends, it opens the SMS composer addressed to the converted callNumber
	 * with smsBody prefilled. FLAG_ACTIVITY_NEW_TASK lets mContext start the activity even when
	 * mContext is not an Activity.
	 */
	private static Handler joinTellinkSmsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			progressDialog.dismiss();
			
			String result = (String) msg.obj;
			Log.d("OSG", result);
			if(result.equals("OK") == true){
				saveJoinFlag();
				changeContact();
			}
			
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms",
					changeTo00700(callNumber), null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sms_body", smsBody);			
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Join worker for the settings path. Its handler only saves the flag and opens no further
	 * screen.
	 */
	private static Runnable joinSettingTellinkThread = new Runnable() {
		@Override 
		public void run() { 
			ReqOsg reqOsg = new ReqOsg(mContext);
			String result = reqOsg.joinInternationalCall();
			
			Message imgMsg = Message.obtain(joinSettingTellinkHandler, 0, result); 
			joinSettingTellinkHandler.sendMessage(imgMsg); 			
		} 
	};
	
	private static Handler joinSettingTellinkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			progressDialog.dismiss();
			
			String result = (String) msg.obj;
			Log.d("OSG", result);
			if(result.equals("OK") == true){
				saveJoinFlag();				
			}
		}
	};

	/**
	 * Writes true under "flag" in the private preferences file "is_telLink_join". It uses the
	 * static mContext, so that field must be set before the handler runs.
	 */
	private static void saveJoinFlag() {
		final String FLAG = "is_telLink_join";

		// The key string doubles as the file name, and isTelLinkJoin reads the same file and key.
		SharedPreferences pref = mContext.getSharedPreferences(FLAG, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("flag", true);
		editor.commit();
	}

	/**
	 * Returns false until saveJoinFlag has run once for this app's preferences.
	 */
	public static boolean isTelLinkJoin(Context mContext) {
		final String FLAG = "is_telLink_join";

		SharedPreferences pref = mContext.getSharedPreferences(FLAG, Activity.MODE_PRIVATE);
		return pref.getBoolean("flag", false);
	}
	
	/**
	 * Does nothing unless the "profile" preferences hold an "mdn_num" value. A missing key reads
	 * as the literal string "null" and so looks the same as a stored "null". When a value is
	 * present, it opens AdCall00700 with the dash-stripped number rewritten by changeTo00700.
	 */
	public static void internationalCall(Context mContext, String callNumber_){
		SharedPreferences sp = mContext.getSharedPreferences("profile", Activity.MODE_PRIVATE);
    	String phoneNum_ = sp.getString("mdn_num", "null");
    	
    	// Sets the static Context before any callback that might read it.
    	Util.mContext = mContext;
    	
    	if(phoneNum_.equals("null") == false){
			callNumber = callNumber_.replace("-", "");
			changeContact();
			
			Intent intent = new Intent(mContext, AdCall00700.class);
			intent.putExtra("callNumber", changeTo00700(callNumber));
			mContext.startActivity(intent);
    	}
	}
	
	/**
	 * Picks one of three flows. A number already starting with 00700 goes straight to the SMS
	 * composer. Otherwise, if the user has joined, a confirm dialog offers the converted number.
	 * If the user has not joined, a two-step dialog offers to join, to send unchanged, or to call
	 * the service line.
	 */
	public static void internationalSms(Context mContext_, final String callNumber_, final String smsBody_){
		LogTrace.E(" ???????????????????????????????????????????????   ");
		
		// This local shadows the static mContext, so the code writes Util.mContext wherever it
		// needs the shared field.
		final Context mContext = mContext_;
		smsBody = smsBody_;
		// isSkTellinkVendor strips dashes itself, so "00-700..." also takes this direct path.
		if (isSkTellinkVendor(callNumber_)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", callNumber_, null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sms_body", smsBody);
			mContext.startActivity(intent);
		} else {
			Util.mContext = mContext;
			// After a confirmed join the user gets the shorter confirm dialog, without the join
			// offer.
			if (isTelLinkJoin(Util.mContext)) {
				DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// changeTo00700 is given the raw callNumber_ here, but it strips
							// dashes itself, so the address matches the dash-stripped callNumber.
							callNumber = callNumber_.replace("-", "");			
							changeContact();
							
							Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms",
									changeTo00700(callNumber_), null));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("sms_body", smsBody);							
							mContext.startActivity(intent);
						}else if (which == DialogInterface.BUTTON_NEGATIVE) {
							// The positive and negative buttons share this listener. Only positive
							// sends with the converted number. Negative only closes the dialog, so
							// no message is started.
							DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {								
									if(which == DialogInterface.BUTTON_POSITIVE){
										callNumber = callNumber_.replace("-", "");			
										changeContact();
										
										Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms",
												changeTo00700(callNumber_), null));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("sms_body", smsBody);							
										mContext.startActivity(intent);
									}
									dialog.dismiss();
								}
							};
							AlertDialog.Builder ab = new AlertDialog.Builder(mContext);					
							ab.setTitle(mContext.getResources().getString(R.string.popup_info));	
							ab.setMessage(mContext.getResources().getString(R.string.pay_info_00700_sms));
							ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);														
							ab.setNegativeButton(mContext.getResources().getString(R.string.cancel), posiOcl);
							ab.show();
						}
						dialog.dismiss();
					}
				};
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);					
				ab.setTitle(mContext.getResources().getString(R.string.popup_info));	
				ab.setMessage(mContext.getResources().getString(R.string.info_change_00700_sms));
				ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);														
				ab.setNegativeButton(mContext.getResources().getString(R.string.cancel), posiOcl);
				ab.show();				
			} else {
				// Not joined. In the first dialog, positive opens the join dialog and negative
				// sends to the number unchanged.
				DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {									
									if (which == DialogInterface.BUTTON_POSITIVE) {																
										// Must be assigned before the thread starts, because
										// joinTellinkSmsHandler calls dismiss on it when the
										// result arrives.
										progressDialog = new ProgressDialog(mContext);					
										progressDialog.setMessage(mContext.getResources().getString(R.string.info_ing_join_00700));				
										progressDialog.show();										
										
										// Stored so that joinTellinkSmsHandler can address the
										// message after the join finishes.
										callNumber = callNumber_.replace("-", "");			
										
										Thread thread = new Thread(joinTellinkSmsThread);
										thread.start();
									} else if (which == DialogInterface.BUTTON_NEUTRAL) {
										Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", callNumber_, null));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("sms_body", smsBody);
										mContext.startActivity(intent);								
									    
									} else if (which == DialogInterface.BUTTON_NEGATIVE) {																	
										// Dials a fixed service number. ACTION_CALL needs the
										// CALL_PHONE permission at runtime.
										mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:1599-00700")));
										
										// The "maintain" flag defaults to true, so the activity is
										// finished only when false was stored. That path requires
										// mContext to be an Activity, or the cast fails.
										SharedPreferences spMaintain = mContext.getSharedPreferences("PrefSpace", mContext.MODE_PRIVATE);
										if (!spMaintain.getBoolean("maintain", true)) {
											((Activity)mContext).finish();
										}
									}
									dialog.dismiss();
								}
							};
							AlertDialog.Builder ab = new AlertDialog.Builder(mContext);										
							ab.setMessage(mContext.getResources().getString(R.string.pay_info_00700_new));
							ab.setPositiveButton(mContext.getResources().getString(R.string.popup_msg), posiOcl);									
							ab.setNeutralButton(mContext.getResources().getString(R.string.cancel), posiOcl);
							ab.setNegativeButton(mContext.getResources().getString(R.string.popup_req), posiOcl);								
							ab.show();								
						} else if (which == DialogInterface.BUTTON_NEGATIVE) {							
							Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", callNumber_, null));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("sms_body", smsBody);
							mContext.startActivity(intent);
						}
						dialog.dismiss();
					}
				};
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);	
				ab.setTitle(mContext.getResources().getString(R.string.popup_info));	
				ab.setMessage(mContext.getResources().getString(R.string.info_00700_sms));						
				ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);														
				ab.setNegativeButton(mContext.getResources().getString(R.string.cancel), posiOcl);
				ab.show();				
			}
		}
	}
	
	/**
	 * Starts the settings join at once, without a confirmation dialog. The result is handled by
	 * joinSettingTellinkHandler.
	 */
	public static void showSettingJoinTellinkMain(Context mContext_) {		
		mContext = mContext_;
		
		progressDialog = new ProgressDialog(mContext);					
		progressDialog.setMessage(mContext.getResources().getString(R.string.info_ing_join_00700));				
		progressDialog.show();
		
		Thread thread = new Thread(joinSettingTellinkThread);
		thread.start();
	}
	
	
	/**
	 * phoneNum starts as "00", so if the TelephonyManager call throws, the join dialog still
	 * appears. Only a null line number from getLine1Number leads to the no_mdn dialog.
	 */
	public static void showSettingJoinTellink(Context mContext_) {
		mContext = mContext_;

		String phoneNum = "00";
		try{
			TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNum = telManager.getLine1Number();	
		}catch(Exception ex){		
		}
		
		if (phoneNum != null) {
			DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {	
					if (which == DialogInterface.BUTTON_POSITIVE) {
						progressDialog = new ProgressDialog(mContext);					
						progressDialog.setMessage(mContext.getResources().getString(R.string.info_ing_join_00700));				
						progressDialog.show();
						
						Thread thread = new Thread(joinSettingTellinkThread);
						thread.start();
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						// Same service-line call and conditional finish as in internationalSms.
						// The neutral "cancel" button falls through to dismiss.
						mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:1599-00700")));
						
						SharedPreferences spMaintain = mContext.getSharedPreferences("PrefSpace", mContext.MODE_PRIVATE);
						if (!spMaintain.getBoolean("maintain", true)) {
							((Activity)mContext).finish();
						}
					} 
					dialog.dismiss();
				}
			};

			AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext);
			aBuilder.setMessage(mContext.getResources().getString(R.string.pay_info_00700_new));
			aBuilder.setPositiveButton(mContext.getResources().getString(R.string.popup_join_new), posiOcl);
			aBuilder.setNeutralButton(mContext.getResources().getString(R.string.cancel), posiOcl);
			aBuilder.setNegativeButton(mContext.getResources().getString(R.string.popup_req), posiOcl);
			aBuilder.show();
		} else {
			DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// In the no-number dialog the positive button only closes the dialog.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:1599-00700")));
						
						SharedPreferences spMaintain = mContext.getSharedPreferences("PrefSpace", mContext.MODE_PRIVATE);
						if (!spMaintain.getBoolean("maintain", true)) {
							((Activity)mContext).finish();
						}
					}
					dialog.dismiss();
				}
			};
			
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext);
			aBuilder.setMessage(mContext.getResources().getString(R.string.no_mdn));						
			aBuilder.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);
			aBuilder.setNegativeButton(mContext.getResources().getString(R.string.popup_req), posiOcl);
			aBuilder.show();
		}
	}

	/**
	 * Builds a WHERE fragment over the call-log "number" column that strips dashes in SQL, as
	 * isInternationalCall does in Java. In LIKE, '001%%' matches any value that starts with 001.
	 * The outer parentheses let a caller AND this fragment with other conditions.
	 */
	public static String nationCallLogSql() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("((REPLACE(number, '-', '') LIKE '001%%')"); 
		buf.append(" OR (REPLACE(number, '-', '') LIKE '002%%')"); 
		buf.append(" OR (REPLACE(number, '-', '') LIKE '005%%')"); 
		buf.append(" OR (REPLACE(number, '-', '') LIKE '008%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00365%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00300%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00761%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00766%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00345%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00777%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00770%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '006%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00700%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00780%%'))");

		return buf.toString();
	}

	/**
	 * Same 14 prefixes as nationCallLogSql but tested on the "data1" column, for queries against
	 * contact data rows.
	 */
	public static String nationContactSql() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("((REPLACE(data1, '-', '') LIKE '001%%')"); 
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '002%%')"); 
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '005%%')"); 
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '008%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00365%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00300%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00761%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00766%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00345%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00777%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00770%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '006%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00700%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00780%%'))");

		return buf.toString();
	}

	/**
	 * Produces exactly the same text as nationCallLogSql.
	 */
	public static String nationOtherSql() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("((REPLACE(number, '-', '') LIKE '001%%')"); 
		buf.append(" OR (REPLACE(number, '-', '') LIKE '002%%')"); 
		buf.append(" OR (REPLACE(number, '-', '') LIKE '005%%')"); 
		buf.append(" OR (REPLACE(number, '-', '') LIKE '008%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00365%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00300%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00761%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00766%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00345%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00777%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00770%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '006%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00700%%')");
		buf.append(" OR (REPLACE(number, '-', '') LIKE '00780%%'))");

		return buf.toString();
	}
	/**
	 * Filters on "data1" with a different set of 14 prefixes: it adds 00321 and 00360 and leaves
	 * out 00761 and 00766.
	 */
	public static String nationOtherSqlBridgeCall() {
		StringBuffer buf= new StringBuffer();
				
		buf.append("((REPLACE(data1, '-', '') LIKE '001%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '002%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '005%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '006%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '008%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00300%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00345%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00321%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00360%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00700%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00780%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00777%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00770%%')");
		buf.append(" OR (REPLACE(data1, '-', '') LIKE '00365%%'))");
		
		return buf.toString();
	}

	/**
	 * Shows the info_main text inside the R.layout.alert view. Both buttons have empty listeners,
	 * so either one only closes the dialog.
	 */
	public static void showMainPopUp(Context context){
		LinearLayout scroll = (LinearLayout) View.inflate(context, R.layout.alert, null);

		TextView mText = (TextView)scroll.findViewById(R.id.content);
		mText.setText(R.string.info_main);
		
		new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.locale_service_terms)).setView(scroll)
		.setPositiveButton(context.getResources().getString(R.string.is_confirm), 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}
		).setNegativeButton(context.getResources().getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}
		).show();
	}
	
	/**
	 * Returns true only when the line number is longer than 3 characters. Any exception on the way
	 * sets "00", which has length 2, so the result is false.
	 */
	public static boolean isGetPhone(Context mContext){
		String phoneNum = "0";
		try{
			TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNum = telManager.getLine1Number();	
			
			Log.d("isGetPhone()", phoneNum);
		}catch(Exception ex){
			phoneNum = "00";
		}
		
		if( (phoneNum.length() > 3) == true ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Reads the "language" index from "PrefSpace". A value of 0 or a missing key gives true, and
	 * any other index gives false.
	 */
	public static boolean getLocaleKorea(Context context){
		boolean localKorea = true;
		
		SharedPreferences sp		= context.getSharedPreferences("PrefSpace", context.MODE_PRIVATE);
		int seleteItem = sp.getInt("language", 0);	
		
		if( seleteItem == 0 ){
			localKorea = true;//한국
		}else{
			localKorea = false;//외국
		}
		
		return localKorea;
	}
	
	public static String GaluxyS3 = "SHW-M440S";
	/**
	 * Exact match of Build.MODEL against the public GaluxyS3 field, so reassigning that field
	 * changes the result.
	 */
	public static boolean isGaluxyS3(Context context){
		boolean isGaluxyS3 = false;
		
		String model = android.os.Build.MODEL;	
		if (GaluxyS3.equals(model)) {
			isGaluxyS3 = true;
		}
		
		return isGaluxyS3;
	}
	
	/**
	 * Computes pixel / 1.5 * density, truncated toward zero. For example, 30 at density 2.0 gives
	 * 30 / 1.5 * 2 = 40.
	 */
	public static int DPFromPixel(Context context, int pixel) {
		float scale = (float)context.getResources().getDisplayMetrics().density;
		return (int) ((float) pixel / DEFAULT_HDIP_DENSITY_SCALE * scale);
	}

	/**
	 * Inverse of DPFromPixel: DP / density * 1.5. For example, 40 at density 2.0 gives 30.
	 * Truncation can lose up to 1 on a round trip.
	 */
	public static int PixelFromDP(Context context, int DP) {
		float scale = (float)context.getResources().getDisplayMetrics().density;		
		return (int) ((float) DP / scale * DEFAULT_HDIP_DENSITY_SCALE);
	}
	
	public static boolean isPENTACH(){
		boolean result = false;
		
		// Exact, case-sensitive comparison of Build.MANUFACTURER with a fixed string.
		if( android.os.Build.MANUFACTURER.equals("PANTECH") == true ){
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Queries the whole call log only to inspect its columns. It returns true when a "msgtype"
	 * column exists, even if the log has no rows.
	 */
	public static boolean useMsgtypePENTACH(Context mContext){
		boolean ok = false;
		
		Cursor c = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		if ((c != null) && (c.getColumnCount() > 0)) {
			int typeIndex = c.getColumnIndex("msgtype");
			if( typeIndex != -1 ){
				ok = true;
			}
		}
		
		return ok;
	}
	
	
	public static boolean isLG(){
		boolean result = false;
		
		// Accepts both casings of the manufacturer string, whereas isPENTACH and isSAMSUNG accept
		// only one.
		if( android.os.Build.MANUFACTURER.equals("lge") == true ||
			android.os.Build.MANUFACTURER.equals("LGE") == true ){
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Same column probe as useMsgtypePENTACH, here for a "prefix" column in the call log.
	 */
	public static boolean usePrefixLG(Context mContext){
		boolean ok = false;
		
		Cursor c = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		if ((c != null) && (c.getColumnCount() > 0)) {
			int typeIndex = c.getColumnIndex("prefix");
			if( typeIndex != -1 ){
				ok = true;
			}
		}
		
		return ok;
	}
	
	
	public static boolean isSAMSUNG(){
		boolean result = false;
		
		if( android.os.Build.MANUFACTURER.equals("samsung") == true ){
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Same column probe, here for a "messageid" column.
	 */
	public static boolean useMessageIdSAMSUNG(Context mContext){
		boolean ok = false;
		
		Cursor c = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		if ((c != null) && (c.getColumnCount() > 0)) {
			int typeIndex = c.getColumnIndex("messageid");
			if( typeIndex != -1 ){
				ok = true;
			}
		}
		
		return ok;
	}
	
	
	/**
	 * Returns this package's versionName, or "" if the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getApplicationVersion(Context mContext){
		String version = "";
		
		PackageInfo i;
		try {
			i = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = i.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Log.e("", "version = " + version);
					
		return version;
	}
	
	/**
	 * Returns "" when the TelephonyManager call throws. Otherwise it returns whatever
	 * getLine1Number gives, which may be null.
	 */
	public static String getPhoneNumber(Context mContext){
		String phoneNum = "";
	
		try{
			TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNum = telManager.getLine1Number();	
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return phoneNum;
	}
		
	
	/**
	 * Fills in the picture id of each item in place, using one PhoneLookup query per item on its
	 * number. Items with no matching contact keep their previous value. Each cursor is closed in
	 * finally before the next query.
	 */
	public static void getPicId(Context mContext, List<CallLogProjectionData> callLogListPic)
	{
		Log.d("Test", "getPicId start: " + callLogListPic.size());
		
		Cursor c = null;
		
		CallLogProjectionData item;
		
		for(int i = 0; i < callLogListPic.size(); i++)
		{	                       				
			item = callLogListPic.get(i);				
			
			try{   
				c = mContext.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(item.getNumber())), Define.PHONES_PROJECTION, null, null, null);				
			
				if(c != null){
					if(c.moveToFirst()){								
						// Column 0 of Define.PHONES_PROJECTION is read as a long, so that
						// projection must put a numeric column first.
						item.setPic(c.getLong(0));									
					}									
				}
			}finally{
				if(c != null){
					c.close();
				}
			}				
		}
		
		Log.d("Test", "getPicId end");
	}
	
	
	/**
	 * Resolves the number to its first PhoneLookup row and treats column 0 as the contact id for
	 * openPhoto. It returns null if there is no match or any step throws.
	 */
	public static Drawable getPicIdItem(Context mContext, String phoneNum){
		Drawable d = null;
		
		try{    
			Cursor c = mContext.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum)), Define.PHONES_PROJECTION, null, null, null);	
		    if(c != null){
		        try {
		            if (c.moveToFirst()) {                
		            	long idPic  = c.getLong(0);
		                InputStream input = openPhoto(mContext, idPic);        
		                d = Drawable.createFromStream(input, "src");     
		            }		                   
		        } finally {
		            if (c != null) {
		                c.close();             
		            }
		        }
		    }
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
		
		return d;
	}

	/**
	 * Builds the contact's photo sub-URI from its id and returns the PHOTO blob of the first row
	 * as a stream. It returns null when the cursor is null, the row is missing, the blob is null
	 * or the query throws.
	 */
	public static InputStream openPhoto(Context mContext, long contactId) {
	    Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	    
	    try{ 
	    	Cursor cursor = mContext.getContentResolver().query(photoUri,
	    			new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
	    		if (cursor == null) {
	    			return null;
	    		}
	    		try {
	    			if (cursor.moveToFirst()) {

	    				byte[] data = cursor.getBlob(0);
	    				if (data != null) {
	    					// The bytes are wrapped before the finally block closes the cursor, so
	    					// the stream does not depend on the cursor once it is returned.
	    					return new ByteArrayInputStream(data);            	              	             	            
	    				}
	    			}
	    		} finally{
	    			cursor.close();
	    		}
	    } catch(Exception ex){
	    	ex.printStackTrace();
	    
	    }
	    
	    return null;  
	}
	
	/**
	 * Removes dashes and maps each digit to one Hangul initial consonant, leaving other characters
	 * as they are. For example, "010-1234" becomes "0101234" and then "ㅎㄱㅎㄱㄴㄷㄹ". The mapping is
	 * the digit table used by nameChangeChosung.
	 */
	public static String numberChangeChosung(String str){
		
		String tempStr = null;
		tempStr = str.replace("-", "");
		char[] str2 = tempStr.toCharArray() ;
		
		for(int i = 0 ; i < str2.length ; i++) {
			switch((int)str2[i]) {
			case '0':
				str2[i] = 'ㅎ';	break;
			case '1':
				str2[i] = 'ㄱ';	break;
			case '2':
				str2[i] = 'ㄴ';	break;
			case '3':
				str2[i] = 'ㄷ';	break;
			case '4':
				str2[i] = 'ㄹ';	break;
			case '5':
				str2[i] = 'ㅁ';	break;
			case '6':
				str2[i] = 'ㅂ';	break;
			case '7':
				str2[i] = 'ㅅ';	break;
			case '8':
				str2[i] = 'ㅇ';	break;
			case '9':
				str2[i] = 'ㅈ';	break;
			default:
				break;
			}
		}
		
		str = new String(str2);
		
		return str;
	}
	
	/**
	 * Reduces each character to a consonant key so that names and keypad input compare alike.
	 * Hangul syllables map by their initial consonant, and each initial covers 588 code points
	 * from U+AC00. Letters map in keypad-style groups such as a-c and d-f, digits follow
	 * numberChangeChosung, and tense or aspirated initials fold into their plain one. For example,
	 * '가' (U+AC00), 'b' and '1' all become ㄱ. Characters outside every group stay unchanged.
	 */
	public static String nameChangeChosung(String str){
		
		String tempStr = null;
		tempStr = str.replace("-", "");
		char[] str2 = tempStr.toCharArray() ;
		
		for(int i = 0 ; i < str2.length ; i++) {
			
			if( (0xAC00 <= str2[i] && str2[i] <= 0xAE4B) || // 초성 ㄱ
				(0xAE4C <= str2[i] && str2[i] <= 0xB097) || // 초성 ㄲ
				(0xCE74 <= str2[i] && str2[i] <= 0xD0BF) || // 초성 ㅋ
				(int)str2[i] == (int)'a' ||
				(int)str2[i] == (int)'A' ||
				(int)str2[i] == (int)'b' ||
				(int)str2[i] == (int)'B' ||
				(int)str2[i] == (int)'c' ||
				(int)str2[i] == (int)'C' ||
				(int)str2[i] == (int)'1' ||
				(int)str2[i] == (int)'ㄱ' ||   
				(int)str2[i] == (int)'ㄲ' ||
				(int)str2[i] == (int)'ㅋ' ) {
				
				str2[i] = (int)'ㄱ';
			}
			else if( 0xB098 <= str2[i] && str2[i] <= 0xB2E3 || // 초성 ㄴ
					 (int)str2[i] == (int)'d' ||
					 (int)str2[i] == (int)'D' ||
					 (int)str2[i] == (int)'e' || 
					 (int)str2[i] == (int)'E' ||
					 (int)str2[i] == (int)'f' || 
					 (int)str2[i] == (int)'F' ||
					 (int)str2[i] == (int)'2' ||
					 (int)str2[i] == (int)'ㄴ' ) { 
				
				str2[i] = (int)'ㄴ';
			}
			else if( (0xB2E4 <= str2[i] && str2[i] <= 0xB52F) || // 초성 ㄷ
					 (0xB530 <= str2[i] && str2[i] <= 0xB77B) || // 초성 ㄸ
					 (0xD0C0 <= str2[i] && str2[i] <= 0xD30B) || // 초성 ㅌ
					 (int)str2[i] == (int)'g' ||
					 (int)str2[i] == (int)'G' ||
					 (int)str2[i] == (int)'h' ||
					 (int)str2[i] == (int)'H' ||
					 (int)str2[i] == (int)'i' ||
					 (int)str2[i] == (int)'I' ||
					 (int)str2[i] == (int)'3' ||  
					 (int)str2[i] == (int)'ㄷ' ||  
					 (int)str2[i] == (int)'ㄸ' ||
					 (int)str2[i] == (int)'ㅌ' ) {  
				
				str2[i] = (int)'ㄷ';
			}
			else if( (0xB77C <= str2[i] && str2[i] <= 0xB9C7) || // 초성 ㄹ
					 (int)str2[i] == (int)'j' ||
					 (int)str2[i] == (int)'J' ||
					 (int)str2[i] == (int)'k' ||
					 (int)str2[i] == (int)'K' ||
					 (int)str2[i] == (int)'l' ||
					 (int)str2[i] == (int)'L' ||
					 (int)str2[i] == (int)'4' ||  
					 (int)str2[i] == (int)'ㄹ' ) { 
				
				str2[i] = (int)'ㄹ';
			}
			else if( (0xB9C8 <= str2[i] && str2[i] <= 0xBC13) || // 초성 ㅁ
					 (int)str2[i] == (int)'m' ||
					 (int)str2[i] == (int)'M' ||
					 (int)str2[i] == (int)'n' ||
					 (int)str2[i] == (int)'N' ||
					 (int)str2[i] == (int)'o' ||
					 (int)str2[i] == (int)'O' ||
					 (int)str2[i] == (int)'5' ||
					 (int)str2[i] == (int)'ㅁ' ) {
				
				str2[i] = (int)'ㅁ';
			}
			else if( (0xBC14 <= str2[i] && str2[i] <= 0xBE5F) || // 초성 ㅂ
					 (0xBE60 <= str2[i] && str2[i] <= 0xC0AB) || // 초성 ㅃ
					 (0xD30C <= str2[i] && str2[i] <= 0xD557) || // 초성 ㅍ
					 (int)str2[i] == (int)'p' ||
					 (int)str2[i] == (int)'P' ||
					 (int)str2[i] == (int)'q' ||
					 (int)str2[i] == (int)'Q' ||
					 (int)str2[i] == (int)'r' ||
					 (int)str2[i] == (int)'R' ||   
					 (int)str2[i] == (int)'6' ||   
					 (int)str2[i] == (int)'ㅂ' ||   
					 (int)str2[i] == (int)'ㅃ' ||   
					 (int)str2[i] == (int)'ㅍ' ) {
				
				str2[i] = (int)'ㅂ';
			}
			else if( (0xC0AC <= str2[i] && str2[i] <= 0xC2F7) || // 초성 ㅅ
					 (0xC2F8 <= str2[i] && str2[i] <= 0xC543) || // 초성 ㅆ
					 (int)str2[i] == (int)'s' ||
					 (int)str2[i] == (int)'S' ||
					 (int)str2[i] == (int)'t' ||
					 (int)str2[i] == (int)'T' ||
					 (int)str2[i] == (int)'u' ||
					 (int)str2[i] == (int)'U' ||
					 (int)str2[i] == (int)'7' ||   
					 (int)str2[i] == (int)'ㅅ' ||   
					 (int)str2[i] == (int)'ㅆ' ) {
				
				str2[i] = (int)'ㅅ';
			}
			else if( (0xC544 <= str2[i] && str2[i] <= 0xC78F) || // 초성 ㅇ
					 (int)str2[i] == (int)'v' ||
					 (int)str2[i] == (int)'V' ||
					 (int)str2[i] == (int)'w' ||
					 (int)str2[i] == (int)'W' ||
					 (int)str2[i] == (int)'x' ||
					 (int)str2[i] == (int)'X' ||
					 (int)str2[i] == (int)'8' ||
					 (int)str2[i] == (int)'ㅇ' ) {

				str2[i] = (int)'ㅇ';
			}
			else if( (0xC790 <= str2[i] && str2[i] <= 0xC9DB) || // 초성 ㅈ
					 (0xC9DC <= str2[i] && str2[i] <= 0xCC27) || // 초성 ㅉ
					 (0xCC28 <= str2[i] && str2[i] <= 0xCE73) || // 초성 ㅊ
					 (int)str2[i] == (int)'y' ||
					 (int)str2[i] == (int)'Y' ||
					 (int)str2[i] == (int)'z' ||
					 (int)str2[i] == (int)'Z' ||
					 (int)str2[i] == (int)'9' ||  
					 (int)str2[i] == (int)'ㅈ' ||  
					 (int)str2[i] == (int)'ㅉ' ||
					 (int)str2[i] == (int)'ㅊ' ) {  
				
				str2[i] = (int)'ㅈ';
			}
			else if( (0xD558 <= str2[i] && str2[i] <= 0xD7A3) || (int)str2[i] == (int)'0' || (int)str2[i] == (int)'ㅎ' ) {
				str2[i] = (int)'ㅎ';
			}
		}
		
		str = new String(str2);
		
		return str;
	}
	
	/**
	 * Returns true at the first character in the Hangul Syllables, Compatibility Jamo or Jamo
	 * block. An empty string gives false.
	 */
	public static boolean containsHangul (String str) {

		boolean result = false;

		for(int i = 0; i < str.length(); i++) {
			char ch   = str.charAt(i);
			Character.UnicodeBlock u = Character.UnicodeBlock.of(ch);

			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(u) || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(u) || Character.UnicodeBlock.HANGUL_JAMO.equals(u)) {

				result = true;

				break;

			}

		}

		return result;
	}
	
	/**
	 * Used as an existence check: the returned info is discarded, and NameNotFoundException
	 * reaches the caller if the package is not installed.
	 */
	public static void usingThemePackInstall(Context mContext, String usingThemePack) throws PackageManager.NameNotFoundException {
		mContext.getPackageManager().getApplicationInfo(usingThemePack, PackageManager.GET_META_DATA);
	}
	
	/**
	 * Every branch sets version to 1, so the package lookup always runs. The result is true only
	 * when the installed versionCode is greater than 1, and a missing package throws
	 * NameNotFoundException.
	 */
	public static boolean isThemePackVersion(Context mContext, String usingThemePack) throws PackageManager.NameNotFoundException {
		boolean ok = false;
		int version;
		
		if(usingThemePack.equals("com.fenvario.SmartDial.theme.white")) {
			version = 1;
		}
		else if(usingThemePack.equals("com.fenvario.SmartDial.theme.cute")) {
			version = 1;
		}
		else {
			version = 1;
		}
		
		Log.e("", "version = " + version);
		
		if(version != 0) {
			PackageInfo i = mContext.getPackageManager().getPackageInfo(usingThemePack, 0);
			Log.e("", "i.versionCode = " + i.versionCode);
			
			if(i.versionCode > version) {
				ok = true;
			}
		}
		
		return ok;
	}
	
	/**
	 * Uses the theme's "list_bg" drawable when the "back_type" string, after Utils.upperCase,
	 * equals "IMG". Any other value applies the theme's "background_color" color instead.
	 */
	public static void setBackgroundTheme(Context context, View view) {
		ResourceFactory rFactory = ResourceFactory.getInstance(context);
		if (Utils.upperCase(rFactory.getString("back_type")).equals("IMG")) {
			view.setBackgroundDrawable(rFactory.getDrawable("list_bg"));
		} 
		else {
			view.setBackgroundColor(rFactory.getColor("background_color"));
		}
	}
}
