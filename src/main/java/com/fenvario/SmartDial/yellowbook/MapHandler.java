/*
 * Relays a map load result to mActivity, which must be set first: what 1 starts the map, and any
 * other value fails it.
 */
package com.fenvario.SmartDial.yellowbook;

import android.os.Handler;
import android.os.Message;

public class MapHandler extends Handler
{
	public YellowSearch mActivity;
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			mActivity.StartMap();
			mActivity.dialog.dismiss();

		} else
		{
			mActivity.dialog.dismiss();
			mActivity.FailMap();
		}
	}

}
