package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fenvario.SmartDial.AuthMDN_Activity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.SetProfile_Activity;
import com.fenvario.SmartDial.util.DBManager;
import com.jalvito.osg.ReqOsg;

// 프로필 설정 / 즐겨 찾기 동기화 / 데이터 삭제 화면
public class SettingSyncProfile_Activity extends Activity {
	
	// 프로필 동기화
	private Button setProfile;
	// 연락처 즐겨 찾기 동기화
	private Button setFavoriteSync;
	// 데이터 삭제
	private Button deleteProfile;

	// DB 접근 객체
	private DBManager dbManager;

	// DB에서 읽어온 데이터 Cursor
	private Cursor yellowCursor;
	
	// 핸드폰 번호 변수 선언 ( null도 확인하기 위해 )
	String phoneNum;
	
	// 삭제 진행 다이얼로그
	private ProgressDialog pd = null;
	
	// Set in onDestroy while holding the activity lock.
	private boolean destroyed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 화면 구성 패턴
		SharedPreferences PrefSpace = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		// 화면 테마 값 읽기
		int bgColor = PrefSpace.getInt("theme", 0);
		
		setContentView(R.layout.setting_sync_profile);
		setInit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setEvent();
	}
	
	@Override
	public void onDestroy() {
		// Closes the DB opened in setInit. deletePOIThread reads its cursor under the same lock
		// and stops once this has run.
		synchronized (this) {
			destroyed = true;
			dbManager.closeDB();
		}
		super.onDestroy();
	}
	
	/** Method, Variables, etc.. All Set */
	private void setInit() {
		
		pd = new ProgressDialog(this); 
        pd.setMessage(getApplicationContext().getResources().getString(R.string.profile_remove));

		// DB 접근 객체 선언
		dbManager = new DBManager(this);

		// The cursor is read once at creation. A later delete works on the rows as they were then.
		yellowCursor = dbManager.selectDataCursor();
		
		setProfile = (Button) findViewById(R.id.set_profile);
		setFavoriteSync = (Button) findViewById(R.id.set_favorite_sync);
		deleteProfile = (Button) findViewById(R.id.delete_profile);
	}

	private void setEvent() {
		
		// 프로필 설정
		setProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 1. 저장된 전화번호가 없으면 전화번호 인증절차 부터
				// 1. -1. 전화번호는 profile에 저장되어 있다.
				SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);
				// The string "null" marks a missing number. The check below compares against that
				// text, not against a null reference.
				phoneNum = sp.getString("mdn_num", "null");
				
				// 2. 전화번호가 없으면 인증절차 부터 수행 - AuthMDN_Activity로 넘어감
				if( phoneNum.equals("null")){
					Intent intent = new Intent(SettingSyncProfile_Activity.this , AuthMDN_Activity.class);
					intent.putExtra("is_first_auth", false);
					startActivity(intent);
				} else {
				// 3. 전화번호가 있다면 SetProfile Activity로 넘어감
					Intent intent = new Intent(SettingSyncProfile_Activity.this , SetProfile_Activity.class);
					intent.putExtra("is_first", false);
					startActivity(intent);
				}
			}
		});
		
		// 결과 코드 1을 설정하고 종료한다.
		setFavoriteSync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(1);
				finish();
			}
		});
		
		deleteProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 목록삭제 하기
				popupDelete();
				return;
			}
		});
	}
	
	private void popupDelete() {

		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// BUTTON1 is the positive button. Both buttons share this listener, so the
				// negative button only dismisses.
				if (which == DialogInterface.BUTTON1) {
					// 삭제 시작
					new Thread(deleteThread).start();
					pd.show();
				}
				dialog.dismiss();
			}
		};
		
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getApplicationContext().getResources().getString(R.string.sync_clear_and_remove));
		ab.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), posiOcl);
		ab.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), posiOcl);
		// The user must pick a button; back cannot close the dialog.
		ab.setCancelable(false);
		ab.show();
	}
	/**
	 * Set by deleteThread and read by deleteHandler after the message arrives.
	 */
	String deleteResultCode;
	// 서버에 등록된 프로필 삭제
	private Runnable deleteThread = new Runnable() {
		@Override
		public synchronized void run() {

			ReqOsg reqOsg = new ReqOsg(SettingSyncProfile_Activity.this);

			deleteResultCode = reqOsg.deleteProfile();

			Message msg = Message.obtain(deleteHandler);
			deleteHandler.sendMessage(msg);
		}
	};

	// 삭제 후 클리어 유무
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only "OK" goes on to the POI delete. Any other code just closes the dialog with no
			// message.
			if (deleteResultCode.equals("OK")) {
				new Thread(deletePOIThread).start();
			} else {
				pd.dismiss();
			}
		}
	};

	// POI 삭제
	private Runnable deletePOIThread = new Runnable() {
		@Override
		public synchronized void run() {
			ReqOsg reqOsg = new ReqOsg(SettingSyncProfile_Activity.this);
			// Column 1 of each row is sent as the POI to delete. With an empty cursor no request
			// is made, but completion is still reported.
			int count;
			synchronized (SettingSyncProfile_Activity.this) {
				if (destroyed) return;
				count = yellowCursor.getCount();
			}
			for (int i = 0; i < count; i++) {
				String poi;
				synchronized (SettingSyncProfile_Activity.this) {
					if (destroyed) return;
					yellowCursor.moveToPosition(i);
					poi = yellowCursor.getString(1);
				}
				reqOsg.deletePOI(poi);
			}
			Message msg = Message.obtain(deletePOIHandler);
			deletePOIHandler.sendMessage(msg);
		}
	};
	
	private Handler deletePOIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(SettingSyncProfile_Activity.this, getApplicationContext().getResources().getString(R.string.sync_clear_and_remove_ok), Toast.LENGTH_SHORT).show();
			// 프로필 정보도 초기화
			SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// birth and greet are reset to the same "null" marker used for mdn_num. mdn_num is
			// kept, so "set profile" still skips number auth.
			editor.putString("birth", "null");
			editor.putString("greet", "null");
			editor.commit();
		}
	};
	
}
