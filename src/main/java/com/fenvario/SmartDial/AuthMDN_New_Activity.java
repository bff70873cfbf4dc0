/*
 * Runs a two-step phone number check: the user enters a number and confirms it in a dialog, then a
 * worker thread asks ReqOsg for an SMS code; in the second step the entered code goes to ReqOsg
 * for confirmation. Each worker stores its result string in a field and posts an empty message to
 * a Handler, which reads that field to change steps or show an error. A confirmed code saves the
 * number under "mdn_num" in the "profile" preferences, and the closing dialog calls
 * Util.showSettingJoinTellinkMain, sets result code 1 and finishes.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.util.Util;
import com.jalvito.osg.ReqOsg;

public class AuthMDN_New_Activity extends Activity {
	/**
	 * Null until the number field first changes; the text watcher then keeps it equal to the
	 * field's text.
	 */
	String phoneNumStr;
	/**
	 * Trimmed snapshot taken when the confirm dialog opens; used for the code check and saved on
	 * success.
	 */
	String phoneNumStr_New;
	/**
	 * Null until the code field first changes, which the confirm request guards against.
	 */
	String authNumStr;
	LinearLayout firstStep;
	LinearLayout secondStep;
	boolean isFirstAuth;
	EditText phoneNum;
	EditText authNum;
	Button btnNext;
	Button btnConf;
	Button btnResend;
	Button btnChNumber;
	ReqOsg reqOsg;
	/**
	 * Written by the SMS worker and read by getSMSCodeHandler; the message carries no data, so
	 * this field is the handoff.
	 */
	String smsResultCode;
	String authResultCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.auth_mdn);

		// The launching intent must carry an extras bundle or this throws; a missing key reads as
		// false.
		isFirstAuth = getIntent().getExtras().getBoolean("is_first_auth");

		setInit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, after onCreate has bound the views through setInit.
		setEvent();
	}

	private void setInit() {
		firstStep = (LinearLayout)findViewById(R.id.first_step);
		secondStep = (LinearLayout)findViewById(R.id.second_step);
		phoneNum = (EditText)findViewById(R.id.phone_num);
		authNum = (EditText)findViewById(R.id.auth_num);
		btnNext = (Button)findViewById(R.id.btn_next);
		btnConf = (Button)findViewById(R.id.btn_conf);
		btnResend = (Button)findViewById(R.id.btn_resend);
		btnChNumber = (Button)findViewById(R.id.btn_chnumber);

		firstStep.setVisibility(View.VISIBLE);
	}

	private void setEvent() {
		// Runs on the UI thread 500 ms later through the view's queue and asks for the keyboard on
		// the number field.
		phoneNum.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(phoneNum, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 500);

		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence inputed, int start, int before,
					int count) {
				phoneNumStr = inputed.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		phoneNum.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCOde, KeyEvent event) {
				// Returning true consumes Enter, both down and up events; other keys pass through.
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)  {
					return true;
				} else {
					return false;
				}
			}
		});

		authNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence inputed, int start, int before,
					int count) {
				authNumStr = inputed.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		authNum.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCOde, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)  {
					return true;
				} else {
					return false;
				}
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Null means the field was never typed in, so a toast shows. After typing and
				// clearing, the value is "", which reaches chkPhoneNum and fails its length test
				// with an error popup.
				if(phoneNumStr != null) {
					chkPhoneNum(phoneNumStr.trim());
				} else {
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_mdn), Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnConf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The answer returns through authMdnHandler.
				new Thread(authMdnThread).start();
			}
		});

		btnResend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup shows at once, without waiting for the request; the handler may later
				// switch steps or show an error.
				new Thread(getSMSCodeThread).start();

				popupRegetAuthNum();
			}
		});

		btnChNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the fields fires their watchers, setting phoneNumStr and authNumStr to
				// "" rather than null.
				phoneNum.setText("");
				authNum.setText("");

				firstStep.setVisibility(View.VISIBLE);
				secondStep.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(phoneNum, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	private Runnable getSMSCodeThread = new Runnable() {
		@Override
		public synchronized void run() {
			reqOsg = new ReqOsg(AuthMDN_New_Activity.this);

			// Sends the live field text, not the snapshot; only "OK" counts as success in the
			// handler.
			smsResultCode = reqOsg.getNewAuthNum(phoneNumStr.trim());

			Message msg = getSMSCodeHandler.obtainMessage();
			getSMSCodeHandler.sendMessage(msg);
		}
	};

	/**
	 * Built without a looper argument during field setup, so it binds to the constructing thread
	 * and can update the views.
	 */
	private Handler getSMSCodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(smsResultCode.equals("OK")) {
				firstStep.setVisibility(View.GONE);
				secondStep.setVisibility(View.VISIBLE);
			} else {
				popupErrorGetAuthNum();
			}
		};
	};

	private Runnable authMdnThread = new Runnable() {
		@Override
		public synchronized void run() {
			reqOsg = new ReqOsg(AuthMDN_New_Activity.this);

			// A never-typed code field is sent as "" instead of null.
			authResultCode = reqOsg.confirmAuthNum(phoneNumStr_New, authNumStr == null ? "" : authNumStr.trim());

			Message msg = authMdnHandler.obtainMessage();
			authMdnHandler.sendMessage(msg);
		}
	};

	private Handler authMdnHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(authResultCode.equals("OK")) {
				// commit writes synchronously, so the number is stored before the closing popup
				// opens.
				SharedPreferences sp = getSharedPreferences("profile", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("mdn_num", phoneNumStr_New);
				editor.commit();

				popupEndAuth();
			} else {
				popupErrorConfirm();
			}
		};
	};

	private void popupCheckPhoneNum() {
		LinearLayout scroll = (LinearLayout)View.inflate(this, R.layout.alert_true_mdn, null);
		TextView content = (TextView)scroll.findViewById(R.id.mdn);
		// Shown with a "+82 " prefix; the snapshot below has none.
		content.setText("+82 " + phoneNumStr.trim());

		// Taken before the user answers, so Cancel still leaves it set.
		phoneNumStr_New = phoneNumStr.trim();

		new AlertDialog.Builder(this)
		.setTitle(getApplicationContext().getResources().getString(R.string.authMDN_title))
		.setView(scroll)
		.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(getSMSCodeThread).start();
			}
		})
		.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}

	private void chkPhoneNum(String num) {
		// Accepts trimmed text of 10 or 11 characters starting with "01": "01012345678" passes,
		// "010123456" (9) fails, as does "0212345678" for its prefix. Digits are not checked.
		if(!num.startsWith("01") || num.length() <= 9 || num.length() >= 12) {
			popupPhoneError();
		} else {
			popupCheckPhoneNum();
		}
	}

	private void popupPhoneError() {
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					phoneNum.setText("");
				}

				dialog.dismiss();
			}
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getResources().getString(R.string.authMDN_content_5));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		// Not cancelable, so the button is the only way to close it.
		ab.setCancelable(false);
		ab.show();
	}

	private void popupErrorGetAuthNum() {
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					phoneNum.setText("");
				}

				dialog.dismiss();
			}
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getResources().getString(R.string.authMDN_content_6));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
	}

	private void popupErrorConfirm() {
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					// Clearing the field also resets authNumStr through its watcher, so the user
					// can retype the code.
					authNum.setText("");
				}
			}
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getResources().getString(R.string.authMDN_content_7));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
	}

	private void popupRegetAuthNum() {
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					authNum.setText("");
				}

				dialog.dismiss();
			}
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getResources().getString(R.string.authMDN_content_8));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
	}

	private void popupEndAuth() {
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					Util.showSettingJoinTellinkMain(AuthMDN_New_Activity.this);

					dialog.dismiss();
					// Set before finish so the launching activity receives result code 1.
					setResult(1);
					finish();
				}

				dialog.dismiss();
			}
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getResources().getString(R.string.authMDN_content_9));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
	}
}
