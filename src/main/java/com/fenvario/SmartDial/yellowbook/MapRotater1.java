/*
 * Follows the device's orientation sensor and turns the map view to the reported azimuth.
 * RegisterMapRotater starts listening and reports the current azimuth as shown. Each sensor change
 * of at least two degrees updates the map angle and notifies the callback. UnRegisterMapRotater
 * stops listening, puts the map back at the default angle and reports the point as hidden. The
 * context passed in must be a YellowMain_Activity, because the listener casts it to that type.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.ImageView;

public class MapRotater1 {
	private Context mContext;
	private int mAzimuth=0;
	private int mAzimuthOldPoint=0;
	private int mDefaultAngle=0;
	private ImageView ivPointer;
	ICallBackReturning1 callBack;
	
	public MapRotater1(Context context, int DefaultVector, ICallBackReturning1 CallBack)
	{
		mContext = context;
		SetDefaultAngle(DefaultVector);
		callBack = CallBack;
	}
	
	private void Initialize()
	{
		
	}
	
	public void SetDefaultAngle(final int TMVector)
	{
		mDefaultAngle = TMVector;
	}
	
	/**
	 * Pair this with UnRegisterMapRotater on the same activity, because the listener stays
	 * registered with the SensorManager until it is removed.
	 */
	public void RegisterMapRotater(Activity mActivity, ImageView iv)
	{
		Initialize();
		SensorManager mSm = (SensorManager)mActivity.getSystemService(Context.SENSOR_SERVICE);
		mSm.registerListener(SensorListener, 
				mSm.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
		
		ivPointer = iv;
		

		// Here mAzimuth still holds the last value seen, or 0 before any sensor event.
		callBack.ShowUpCurrentPoint(mAzimuth, true);
	}
	
	
	public void UnRegisterMapRotater(Activity mActivity)
	{
		SensorManager mSm = (SensorManager)mActivity.getSystemService(Context.SENSOR_SERVICE);
		mSm.unregisterListener(SensorListener);
		YellowMain_Activity activity = (YellowMain_Activity)mContext;
		YellowMain_Activity.yellowSearch.talmapview.SetAngle(mDefaultAngle);
		callBack.ShowUpCurrentPoint(mAzimuth, false);
	}
	
	public final int getCurrentGpsAngle()
	{	
		return mAzimuth;
	}
	
	private SensorEventListener SensorListener = new SensorEventListener()
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] v = event.values;
			
			switch(event.sensor.getType())
			{
			case Sensor.TYPE_ORIENTATION:
				// Readings are truncated to whole degrees, so 45.9 and 45.1 both count as 45 and a
				// change within one degree is skipped here.
				if(mAzimuth != (int) v[0])
				{					
					mAzimuth = (int) v[0];
					Log.d("SENSOR", "ROTATION :: " + Integer.toString(mAzimuth));
					
					// 변화가 1 이하이면 무시
					if(!RoughDiffPoint(mAzimuth, mAzimuthOldPoint))	
					{
						YellowMain_Activity activity = (YellowMain_Activity)mContext;
						if (!activity.isFinishing()) {
							// The map view is read through the static yellowSearch field and may
							// be null, in which case only the callback is notified.
							SKMapView mview = YellowMain_Activity.yellowSearch.talmapview;
							if(mview != null)
								mview.SetAngle(mAzimuth);
					    	
					    	callBack.ShowUpCurrentPoint(mAzimuth, true);
					    }
						
						// The old point advances only when an update is applied, so slow drift
						// adds up: from 10, a reading of 11 is ignored, then 12 differs by 2 and
						// turns the map.
						mAzimuthOldPoint = mAzimuth;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	// NewPoint : 현재 센서가 감지한 포인트
	// OldPoint : 이전 센서가 감지한 포인트
	public Boolean RoughDiffPoint(int NewPoint, int OldPoint)
	{
		// Returns true when the readings differ by 0 or 1 degree, e.g. 30 and 31; 30 and 32 gives
		// false and lets the update through.
		int DiffPoint = Math.abs(NewPoint - OldPoint);
		
		if(DiffPoint == 0 || DiffPoint == 1)	return true;
		else									return false;
	}
}
