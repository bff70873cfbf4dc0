/*
 * Shows a one-time update prompt driven by static state that other code fills in: chkVersionDto
 * holds the version check result and isNoti gates the prompt. showUpdatePopup stays silent when
 * notices are off, no result is set, or the result has an error message, and it prompts only when
 * the check flag is not "Y" in any letter case. Both dialog buttons share one listener. Confirming
 * looks for a launcher activity with a fixed class-name prefix and either opens the market page or
 * shows a notice, and either button turns isNoti off.
 */
package com.fenvario.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.SharedPreferenceManager;
import com.jalvito.osg.dto.ChkVersionDto;

import java.util.List;

public class UpdateUtil {
	public static boolean isPrevPhone = true;
	public static ChkVersionDto chkVersionDto = null;
	/**
	 * Static, so once the prompt is answered it stays off until the process restarts or other code
	 * sets it back.
	 */
	public static boolean isNoti = true;
	
	public static void showUpdatePopup(final Context mContext){
		if(isNoti){			
			if(chkVersionDto == null) return;
			// A non-blank error message means the check failed, so nothing is shown; getErrMsg
			// must not return null here.
			if(chkVersionDto.getErrMsg().trim().length() > 0) return;
			
			//버전이 같지 않고 진행할 수 있는 경우
			if(!chkVersionDto.getChkFlag().toUpperCase().equals("Y")){
			
				DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// BUTTON1 is the positive button's id, so only confirm runs the lookup;
						// cancel skips straight to clearing isNoti.
						if(which == AlertDialog.BUTTON1){
							boolean existTstore=false;
							Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
							mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							// Lists every launcher activity, then stops at the first one whose
							// class name has the prefix.
							List<ResolveInfo> mApps = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);
							
							int nCount = mApps.size();
							ActivityInfo actInfo = new ActivityInfo();
							
							for( int i=0 ; i<nCount ; i++ ) {
								ResolveInfo info = mApps.get(i);
								actInfo = info.activityInfo;
								if(actInfo.name.startsWith("com.skt.skaf.A000Z00040"))  {
									existTstore = true;
									break;
								}
							}
							
							if(existTstore){
								// The "false" value is saved through SharedPreferenceManager
								// before the market page opens.
								new SharedPreferenceManager(mContext).saveLocInfoKey("false");
								
								Uri marketUri = Uri.parse("market://details?id=com.fenvario.SmartDial");
								Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
								mContext.startActivity(marketIntent);
							} else {
								AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
								ab.setTitle(mContext.getResources().getString(R.string.popup_info));
								ab.setMessage(mContext.getResources().getString(R.string.info_not_exist_tstore));
					            ab.setNegativeButton(mContext.getResources().getString(R.string.cancel), null);
								ab.show();
							}
						}	
						// Runs for both buttons, so any answer stops further prompts.
						UpdateUtil.isNoti = false;
						dialog.dismiss();
					}
				};
				
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
				ab.setTitle(mContext.getResources().getString(R.string.info_update_title));
				ab.setMessage(mContext.getResources().getString(R.string.info_update));
	            ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);
	            ab.setNegativeButton(mContext.getResources().getString(R.string.cancel), posiOcl);
				// Not cancelable, so the dialog closes only through a button, which makes sure
				// isNoti is cleared.
				ab.setCancelable(false);
				ab.show();
			}
			
		}
	}
	
}
