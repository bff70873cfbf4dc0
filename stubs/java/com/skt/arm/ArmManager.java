/*
 * Stand-in for the T store ARM licence SDK (com.skt.arm), which cannot be had. Written from the
 * app's callers only. There is no T store licence service to ask here, so every check is refused:
 * no setting, date or key makes it pass.
 */
package com.skt.arm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the licence check for an application id and reports it to the ArmListener on the main
 * thread. nNetState 1 would mean licensed; this stand-in always answers 3 (refused) with the reason
 * in sResMsg.
 */
public class ArmManager {

	private static final int STATE_REFUSED = 3;

	public int nNetState;
	public String sResMsg;

	private ArmListener listener;

	public ArmManager(Context context) {
	}

	public void setArmListener(ArmListener listener) {
		this.listener = listener;
	}

	/**
	 * The answer is posted, never given inside this call, so the caller can finish its own setup
	 * first, as with the real service.
	 */
	public void ARM_Plugin_ExecuteARM(final String aid) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				nNetState = STATE_REFUSED;
				sResMsg = "T store 인증 서비스가 없어 인증할 수 없습니다. (" + aid + ")";
				if (listener != null) {
					listener.onArmResult();
				}
			}
		});
	}
}
