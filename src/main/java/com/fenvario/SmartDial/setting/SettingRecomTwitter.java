/*
 * Lets the user edit and post an invite tweet that starts out as an install message plus a link.
 * OK shows a progress dialog and starts a worker thread, which posts the trimmed text through
 * TwitterLib. When done, the worker sends an empty Message to a Handler that closes the dialog,
 * shows a toast and finishes the activity. Cancel simply finishes. The pd and content fields are
 * shared by the click handler, the worker and the Handler.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.jalvito.sns.twitter.lib.TwitterLib;

// 트위터 연동 Activity 클래스
public class SettingRecomTwitter extends Activity {

	private ProgressDialog pd;
	private EditText content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences PrefSpace = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		// 화면 테마 값 읽기
		int bgColor = PrefSpace.getInt("theme", 0);
		setContentView(R.layout.recom_twitter);
		Button ok = null;
		Button cancel = null;
		content = (EditText)findViewById(R.id.content);
		// The pre-filled invite text is the localized install string, a newline, then the app
		// link.
		content.setText(getApplicationContext().getResources().getString(R.string.install_startdial) + "\n" + "http://www.dialer-app.example");
		// 확인 버튼을 눌렀을 때 Progress dialog를 보여주고 Threas 생성
		ok = (Button)findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pd = new ProgressDialog(SettingRecomTwitter.this);
				pd.setMessage("Loading..");
				pd.show();
				// The dialog is shown before the post starts, so pd is always set by the time the
				// Handler runs.
				new Thread(regTwitterThread).start();
			}
		});
		// 취소 버튼을 눌러서 Activity 종료
		cancel = (Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	// 트위터 글쓰기 Thread
	private Runnable regTwitterThread = new Runnable() {
		@Override
		public synchronized void run() {
			TwitterLib tLib = new TwitterLib(SettingRecomTwitter.this);
			// The EditText is read on the worker thread, so any edit made after tapping OK may or
			// may not be included.
			String tweets = content.getText().toString().trim();
			tLib.writeTweets(tweets);
			// The Handler was created while the activity's fields were initialized on the main
			// thread, so handleMessage runs there and can touch the dialog and the toast.
			Message msg = Message.obtain(regTwitterHandler);
			regTwitterHandler.sendMessage(msg);
		}
	};
	// Handler, Progress dialog를 dismiss하고 토스트 출력 후 Activity 종료
	private Handler regTwitterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			Toast.makeText(SettingRecomTwitter.this, getApplicationContext().getResources().getString(R.string.twitter_regist), Toast.LENGTH_SHORT).show();
			finish();
		}
	};

}
