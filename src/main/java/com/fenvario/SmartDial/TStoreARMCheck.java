/*
 * Runs an ArmManager check with DialtactsActivity.AID on creation while a progress dialog is
 * shown. onArmResult closes the dialog and branches on nNetState: state 1 starts DialtactsActivity
 * and closes, while states 3 and 20 toast sResMsg and close. Any other state leaves this activity
 * open. resMsg is static, so the last outcome stays readable from elsewhere.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;

public class TStoreARMCheck extends Activity implements ArmListener {
	private ProgressDialog 	pDlg;
	private ArmManager 		arm;
	public  static String resMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		runArmService();
	}

	private void runArmService() {
		try {
			pDlg = ProgressDialog.show(this, "인증", "Application 인증 중 ");
			arm = null;
			arm = new ArmManager(this);
			arm.setArmListener(this);
			arm.ARM_Plugin_ExecuteARM(DialtactsActivity.AID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ArmListener 구현
	// ARM 결과는 arm.nNetState 과 arm.sResMsg 를 참조함. 
	@Override
	public void onArmResult() {

		pDlg.dismiss();	// 대화상자 소거
		boolean error = false;
		// Result
		switch ( arm.nNetState ) {

		// 성 공
		case 1:

			resMsg = "성공";
			
			Intent intent = new Intent(this, DialtactsActivity.class);
			Uri data = getIntent().getData();
			// Only a tel URI is forwarded; any other scheme, or no URI, starts the dialer with no
			// data.
			if (data != null && "tel".equals(data.getScheme())) {
				intent.setData(data);
			}
			startActivity(intent);
			
			finish();
			break;

		case 3:
		case 20:
			error = true;
			resMsg = arm.sResMsg;
			break;
		}
		
		if(error){ 
			Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show(); 
			finish();
		}

	}
}
