/*
 * Handles phone-state broadcasts to end calls from listed spam numbers, spot incoming bridge
 * calls, redial bridge calls and prompt to save unknown callers. Each broadcast first reads the
 * "PrefSpace" preferences and registers a fresh PhoneStateListener. On ringing, that listener ends
 * spam calls; otherwise it strips a leading prefix from the caller's number and compares the rest
 * with the stored bridge numbers. On a match it saves flags and opens
 * PhoneBridgeCallCatch_Activity. When a later IDLE broadcast arrives, those saved flags decide
 * whether to redial, or whether to open DialtactsActivity for a ringing caller who is not in the
 * contacts. The static fields carry the ring flag and the caller number from the ringing phase to
 * that idle broadcast.
 */
package com.fenvario.SmartDial.phone;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.util.AddedDBHandler;
import com.fenvario.SmartDial.util.DBManager;

/** 
 * 
 * PhoneBridgeCall_Receiver handles phone state broadcasts for bridge calls and spam numbers.<p> 
 * 
 */ 
public class PhoneBridgeCall_Receiver extends BroadcastReceiver {

	/**
	 * Static so a value set while handling one broadcast is still seen when a later broadcast is
	 * handled, even by another receiver instance; set on ringing, read and cleared on IDLE.
	 */
	private static boolean INCOMING_CALL = false;
	/**
	 * Starts as the saved "bridgeCallNumber" and becomes the stripped caller number when a call
	 * rings; the delayed runnables read this field when they run, not when they are posted.
	 */
	private String callNumber;
	/**
	 * Last non-empty number the listener reported; stays null until one is reported, and is used
	 * on IDLE for the contacts check and the popup.
	 */
	private static String icNumber = null;
	/** The call-state listener of the latest broadcast; only one stands at a time. */
	private static PhoneStateListener callStateListener;
	private boolean isCall;
	/**
	 * Ringer mode saved by abordPhone before silencing, so it can be put back after the call is
	 * ended.
	 */
	private int RING_MODE;
	private boolean reCall;
	private int callCnt = 0;
	private boolean isOneStartActivity = false;
	private Context context;
	private Handler handler;
	private String tag =  PhoneBridgeCall_Receiver.class.getSimpleName();

	@Override
	public void onReceive(final Context mContext, Intent intent) {
		// A no-argument Handler binds to the Looper of the thread running onReceive, so the posted
		// launches run on that thread.
		handler = new Handler();
		context = mContext;
		Log.i("BridgeCall_Receiver", "onReceiver");
		
		// get value
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace",Context.MODE_PRIVATE);
		// These values, read before any listener callback, decide the IDLE branch below; the
		// listener re-reads the same keys on each state change.
		callNumber = pref.getString("bridgeCallNumber", null);
		isCall = pref.getBoolean("isBridgeCall", false);
		reCall = pref.getBoolean("reCall", false);


		TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Each broadcast registers a new listener in place of the previous one (one stands at a
		// time), which updates this receiver's fields. Registering with LISTEN_CALL_STATE also
		// delivers the current state at once, so the ringing branch runs right after registration.
		if (callStateListener != null) telManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		telManager.listen( callStateListener = new PhoneStateListener(){

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				SharedPreferences pref = mContext.getSharedPreferences("PrefSpace",Context.MODE_PRIVATE);
				callNumber = pref.getString("bridgeCallNumber", null);
				isCall = pref.getBoolean("isBridgeCall", false);
				reCall = pref.getBoolean("reCall", false);
				
				// Null or empty numbers never overwrite icNumber, so the last real caller number
				// is kept for the IDLE broadcast.
				if(incomingNumber != null && !incomingNumber.equals("")) icNumber = incomingNumber;
				switch (state) {

				case TelephonyManager.CALL_STATE_RINGING :	// call

					INCOMING_CALL = true;
					
					// case of spam number
					if(isSpamNumber(mContext, incomingNumber)) return;
					
					// True only when a prefix was stripped below, and only then are the bridge
					// numbers compared.
					Boolean nationCall = false;
					
					callNumber = incomingNumber;
					
					
					// delete the foreign prefix in call number. 
					if(callNumber != null){
						// Example: "0065551234" starts with "006" and becomes "5551234". A number
						// of three characters or fewer is never stripped, and "+001" alone becomes
						// empty.
						if(callNumber.length() > 3){
							if(callNumber.subSequence(0,3).equals("001")){
								callNumber = callNumber.substring(3, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,3).equals("002")){
								callNumber = callNumber.substring(3, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,3).equals("005")){
								callNumber = callNumber.substring(3, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,3).equals("006")){
								callNumber = callNumber.substring(3, callNumber.length());
								Log.e("callNumber", "ssss" + callNumber);
								nationCall = true;
							} else if(callNumber.subSequence(0,3).equals("008")){
								callNumber = callNumber.substring(3, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,4).equals("+001")){
								callNumber = callNumber.substring(4, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,4).equals("+002")){
								callNumber = callNumber.substring(4, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,4).equals("+005")){
								callNumber = callNumber.substring(4, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,4).equals("+006")){
								callNumber = callNumber.substring(4, callNumber.length());
								nationCall = true;
							} else if(callNumber.subSequence(0,4).equals("+008")){
								callNumber = callNumber.substring(4, callNumber.length());
								nationCall = true;
							}

						}
					}

		
					String tempNumber = null;
					if(nationCall){												
						DBManager db = new DBManager(mContext);
						
						// Each row's "_phone_number" loses the first matching five- or
						// three-character prefix, or is kept whole if none matches, before the
						// comparison. Example: "00345-555-1234" becomes "-555-1234", and after
						// dashes are removed it matches the caller "5551234" from above.
						Cursor cursor = db.selectDataCursorBridgeCall();
						
						Log.e("callNumber", "sss 1" + callNumber);
						// call number compare to phone number
						if(cursor.moveToFirst() && cursor.getCount() > 0){
							Log.e("callNumber", "sss 2" + callNumber);
							for(int i = 0; i < cursor.getCount(); i++){
								tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number"));
								Log.e("callNumber", "tempNumber" + tempNumber);
								// delete operator prefix of number
								if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00300")){
									// delete prefix
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring((5), tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00345")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00321")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00360")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00700")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00780")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00777")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00770")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,5).equals("00365")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(5, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,3).equals("001")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(3, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,3).equals("002")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(3, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,3).equals("005")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(3, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,3).equals("006")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(3, tempNumber.length());
								} else if(cursor.getString(cursor.getColumnIndex("_phone_number")).subSequence(0,3).equals("008")){
									tempNumber = cursor.getString(cursor.getColumnIndex("_phone_number")).substring(3, tempNumber.length());									
								} else { 
									Log.e("callNumber", "MOD tempNumber" + tempNumber);
								}

								// On a match the flag and the stripped number are saved, so the
								// idle broadcast that follows treats the call as a bridge call.
								// Stored contact numbers may carry dashes; the caller's has none.
								if(callNumber.equals(tempNumber.replace("-", ""))){
									Log.e("callNumber", "sss 3"+ callNumber);
									Log.i("BridgeCall_Receiver", "Sending ENDCALL");
									
									pref = mContext.getSharedPreferences("PrefSpace",Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = pref.edit();

									editor.putBoolean("isBridgeCall", true);
									editor.putString("bridgeCallNumber", callNumber);
									editor.commit();

									// The activity starts one second later with the number as the
									// "reCallNumber" extra, through a one-shot PendingIntent with
									// request code 0.
									handler.postDelayed(new Runnable() {
										@Override
										public void run(){
											Intent i = new Intent(mContext, PhoneBridgeCallCatch_Activity.class);
											i.putExtra("reCallNumber", callNumber);
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											PendingIntent pi = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_ONE_SHOT);	
											
											try {
												pi.send();
												Log.e("BridgeCall_Receiver", "kill process");
											} catch (PendingIntent.CanceledException e) {
												e.printStackTrace();
											}
											
											
										}
									}, 1000);
									// Exits only the row loop, not the switch, so db.closeDB()
									// still runs after a match.
									break;
								}
								cursor.moveToNext();
							}
						}
						db.closeDB();
					}

				}

			}
		} , PhoneStateListener.LISTEN_CALL_STATE );
		
		
		// Only IDLE is handled here; ringing is handled by the listener registered above.
		String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

		if(callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			// The call is over: no listener stands until the next ring's broadcast registers its own.
			telManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			// Whether this call rang is read once; the flag is reset for the next call on every path.
			boolean incoming = INCOMING_CALL;
			INCOMING_CALL = false;

			Log.e("CallReceiver", "callState0: " + callState + " / reCall: " + reCall + " / " + "isCall: "+isCall);
			// End call
			
			if( isCall ) {

				// Redialing needs both "isBridgeCall" and "reCall" to be true; with only the first
				// set, nothing happens here.
				if(reCall) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// ACTION_CALL to "00700" followed by callNumber, sent 1.5 seconds
							// after IDLE through a one-shot PendingIntent.
							Intent i = new Intent("android.intent.action.CALL", Uri.parse("tel:"+"00700" + callNumber));
							PendingIntent pi = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_ONE_SHOT);		

							try {
								Log.e("CallReceiver", "Action call");
								pi.send();
							} catch (PendingIntent.CanceledException e) {
								Log.e("CallReceiver", "Exception Action call");
								e.printStackTrace();
							}
						}
					}, 1500);

					// change isCall, reCall value < 2회전화 종료>
					pref = mContext.getSharedPreferences("PrefSpace",Context.MODE_PRIVATE);					
					// Clearing both flags keeps later IDLE broadcasts from redialing again; commit
					// writes the change synchronously before onReceive returns.
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("isBridgeCall", false);
					editor.putBoolean("reCall", false);
					editor.commit();

				} 
			} 
			// no save dialog
			else if( mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("undefined_number", false) ) {
				// contacts 에 있는 번호인지 확인 아니면 빠꾸
				String[] projection = { 
						ContactsContract.CommonDataKinds.Phone.NUMBER, 
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }; 
				try {
					// Scans every contact phone number with dashes removed, and returns without a
					// popup when one equals icNumber. Any exception in the lookup is printed and
					// the code goes on as if no contact matched.
					Cursor c = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
					c.moveToFirst();
					while (!c.isAfterLast()) {
						if(icNumber.equals(c.getString(0).replace("-", ""))) return;
						c.moveToNext();
					} 
				}catch(Exception e) {
					e.printStackTrace();
				}

				// 착신시 
				if (incoming) {
					// not save number popup activity
					pref = mContext.getSharedPreferences("PrefSpace",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					// The caller's number and a popup flag go into "PrefSpace". DialtactsActivity
					// is then started with CLEAR_TOP|SINGLE_TOP, so an instance already on top
					// gets the intent instead of a new one being created.
					editor.putString("no_regist_number", icNumber);
					editor.putBoolean("no_regist_pop", true);
					editor.commit();
					Intent i = new Intent(context, DialtactsActivity.class);
					// start dialtact activity
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);		
					try {
						pi.send();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * SpamNumber를 판단하는 메소드
	 * 
	 * @param mContext the context
	 * @param number the number
	 * @return true: spam number
	 * false: not spam number
	 */
	private boolean isSpamNumber(Context mContext, String number) {

		// The spam list comes from AddedDBHandler and is compared by exact string equality, so "+"
		// signs, dashes or prefixes are not normalized. An empty list returns false. The cursor is
		// closed in finally on every path, including the early returns.
		AddedDBHandler db = new AddedDBHandler(context);
		Cursor cursor = db.selectSpamNumber();		
		
		
		try {
			cursor.moveToFirst();
			int count = cursor.getCount();
			if (0 == count)
				return false;
		
			for(int i = 0; i < count; i++){	
				String spamNumber = cursor.getString(cursor.getColumnIndex("number"));
				// Prepending "" turns a null column value into the text "null", so equals is never
				// called on null.
				String s = "" + spamNumber;

				if (s.equals(number)){
					abordPhone(mContext);
					return true;
				}

				cursor.moveToNext();
			}
		} finally {
			if(cursor != null) cursor.close();
		}		
		return false;
	}

	/** spam number 인 경우 처리 */
	private void abordPhone(Context mContext) {
		// Saves the ringer mode, silences the ringer, ends the call through TelecomManager, then
		// restores the saved mode. A failed endCall is only printed, and the ringer is restored
		// either way.
		AudioManager audioManager = (AudioManager)
				mContext.getSystemService(Context.AUDIO_SERVICE);
			
		//현재의 RING MODE 를 불러와 저장
		RING_MODE = audioManager.getRingerMode();
			
		//벨소리를 무음으로 바꿈
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		
		// end the call (needs ANSWER_PHONE_CALLS)
		try {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
		} catch (Exception e) {
			e.printStackTrace();
		} 

		
		//벨소리를 예전 매너로 돌려놓음
		audioManager.setRingerMode(RING_MODE);
	}
	

	private boolean isAirplaneModeOn(Context context) {

		// Settings.System AIRPLANE_MODE_ON, defaulting to 0 when missing; any non-zero value
		// counts as on.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}

	private void setAirplaneMode(Context context, boolean status){
		// Returns without change when the setting already equals status. Otherwise it writes 0 or
		// 1 and broadcasts ACTION_AIRPLANE_MODE_CHANGED with the same value in "state"; the two
		// checks below cover the two remaining cases.
		boolean isAirplaneModeOn = isAirplaneModeOn(context);
		if(isAirplaneModeOn == status) {
			// 비행기 모드 설정과 변경하고자 하는 값이 동일하면 아무런 일도 안함.
			return;
		}

		if(isAirplaneModeOn && !status) {
			// 비행기 모드가 ON상태이며 OFF로 변경하고자 하는 경우.
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", 0);
			context.sendBroadcast(intent);
			return;
		}

		if(!isAirplaneModeOn && status) {
			// 비행기 모드가 OFF상태이며 ON로 변경하고자 하는 경우.
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", 1);
			context.sendBroadcast(intent);
			return;
		}
	}
}
