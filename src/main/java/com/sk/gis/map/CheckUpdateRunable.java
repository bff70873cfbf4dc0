/*
 * Runs SKMap.__CheckUpdate with values from SetInfo, which must be called first, and sends the
 * handler empty message 1 on true, 0 otherwise.
 */
package com.sk.gis.map;

import android.os.Handler;

/**
 * @hide 
 */

public class CheckUpdateRunable implements Runnable{
	private String	cCode;
	private String	cRootPath;
	
	private Handler cReceiveHandler;
	
	void SetInfo(String Code, String FontPath, Handler rHandler){
		cReceiveHandler=rHandler;
		cCode = Code;
		cRootPath = FontPath;
	}
	
	@Override
	public void run() {
		boolean rval = SKMap.__CheckUpdate(cCode, cRootPath);
		cReceiveHandler.sendEmptyMessage(rval ? 1 : 0);
	}

}
