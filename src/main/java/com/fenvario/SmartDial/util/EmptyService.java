/*
 * Android service whose onBind returns null, so binding to it yields no interface.
 */
package com.fenvario.SmartDial.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EmptyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
