/*
 * Two buttons write flags to the "PrefSpace" preferences. Ok sets reCall and tries to end the
 * ringing call; cancel clears both isBridgeCall and reCall. If the call can't be ended, the
 * content swaps to a notice whose ok only closes the screen.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenvario.SmartDial.R;

/**
 * Dialog-style activity shown over a ringing international call whose caller is in the bridge-call
 * list. It asks whether to reject the call and call back through 00700.
 * PhoneBridgeCall_Receiver has already stored isBridgeCall=true and bridgeCallNumber; on "ok" this
 * screen sets reCall, and the receiver dials tel:00700 + the number once the line is idle.
 */
public class PhoneBridgeCallCatch_Activity extends Activity {

	private static final String TAG = "BridgeCallCatch";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_phone_bridgecall_catch);

		Button btnOK = (Button) findViewById(R.id.ok);
		Button btnCancel = (Button) findViewById(R.id.cancel);

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).edit();
				editor.putBoolean("reCall", true);
				// commit writes synchronously, so the flag is stored before endCall brings the
				// line to idle.
				editor.commit();

				// When the call can't be ended from here, the user is asked to hang up; the call
				// back follows the hang-up all the same.
				if (endCall()) {
					finish();
				} else {
					// The new layout replaces the old views, so R.id.ok below finds the notice's
					// button, not the first one.
					setContentView(R.layout.popup_bridgecall_endcall_notice);
					findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		});

		// Without the flags the next idle state neither calls back nor skips the unknown-number
		// prompt.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isBridgeCall", false);
				editor.putBoolean("reCall", false);
				editor.commit();
				finish();
			}
		});
	}

	/**
	 * Ends the ringing call; needs ANSWER_PHONE_CALLS.
	 */
	private boolean endCall() {
		try {
			// TelecomManager.endCall reports whether a call was ended; a missing permission throws
			// instead.
			return ((TelecomManager) getSystemService(TELECOM_SERVICE)).endCall();
		} catch (SecurityException e) {
			Log.w(TAG, "endCall refused", e);
			return false;
		}
	}
}
