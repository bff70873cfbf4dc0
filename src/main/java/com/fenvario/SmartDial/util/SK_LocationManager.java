/*
 * Wraps Android's LocationManager to register location updates from the GPS provider, the network
 * provider and a best provider chosen by Criteria, and then picks one location to hand back. A
 * single SmartLocationListener receives every fix and writes it into both gpsLocation and
 * networkLocation. checkLocation(Handler) reads those fields, plus the best provider's last known
 * location, to set location and return a result code. Callers then read the result through
 * getLocation or isLocation, and stopSearchLocation removes the shared listener from every
 * provider it was registered with.
 */
package com.fenvario.SmartDial.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fenvario.util.Util;

public class SK_LocationManager {

	/* Member variables */
	private Location location;
	private LocationManager locationManager;
	private SmartLocationListener locListener;
	private Context mContext;

	private Location gpsLocation = null;
	// WIFI로 얻은 위치 정보를 저장할 변수
	private Location networkLocation = null;
	// LocationManager.getBestProvider로 얻은 위치 정보를 저장할 변수
	private Location bestLocation = null;

	/* Constructor */
	public SK_LocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locListener = new SmartLocationListener();
		mContext = context;
	}

	/* Get the user location */
	public Location getLocation() {
		return location;
	}

	public void resetLocation() {
		// Clears only the chosen result; gpsLocation, networkLocation and bestLocation keep their
		// values, so the next checkLocation(Handler) can select them again.
		location = null;
	}

	public Boolean isLocation() {
		Boolean returnValue = false;

		if (location != null) {
			returnValue = true;
		}
		return returnValue;
	}

	public void startSearchLocation(Handler mHandler) {
		Util.DevLog("SK_LocationManager.java / startSearchLocation()");
		checkLocation(mHandler);
	}

	/*
	 * 위치 모니터링 시작 Registers a request to start receiving location updates
	 */
	public void checkLocation() {
		// register with location services to begin updates
		try {
			// GPS updates arrive at most every 12 s and after 10 m of movement. Each registration
			// sits in its own try, so a missing provider or a refused permission is logged and the
			// later registrations still run.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 
					12000L, 
					10.0F, 
					locListener);
		} catch (Exception e) {
			Util.Exception(e, getClass().getName());
		}
		
		try {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 
					10000L, 
					10.0F, 
					locListener);
		} catch (Exception e) {
			Util.Exception(e, getClass().getName());
		}
		
		try {
			Criteria c = new Criteria();
			c.setAccuracy(Criteria.ACCURACY_FINE);
			c.setPowerRequirement(Criteria.POWER_HIGH);
			c.setAltitudeRequired(false);
			c.setBearingRequired(false);
			c.setSpeedRequired(false);
			c.setCostAllowed(true);
			
			// Passing true limits the choice to enabled providers; if none match, the result is
			// null and the registration below throws into the catch.
			String bestProvider = locationManager.getBestProvider(c, true);
			Util.DevLog("bestProvider = "+bestProvider);
			
			locationManager.requestLocationUpdates(
					bestProvider, 
					10000L, 
					10.0F, 
					locListener);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		
	}

	/* Unregisters a request for location updates */
	public void stopSearchLocation() {
		// Because one listener object was registered with every provider, this one call cancels
		// all of those registrations.
		locationManager.removeUpdates(locListener);
	}
	
	public int checkLocation(Handler mHandler){
		int isSuccess = -1;
		// 각 기기에 대한 available을 저장할 변수
		Boolean isGPSUseable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Boolean isWIFIUseable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
		// 모바일 네트워크가 없는 기기에서는 null이 반환될 수 있음
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWiFi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		
		// 각 기기에서 위치 정보를 얻기 성공 여부를 저장할 변수
		Boolean isSearchGPS = false;
		Boolean isSearchNetwork = false;
		Boolean isSearchBest = false;
		
		// The connectivity check comes first, so a device with GPS enabled but no mobile or Wi-Fi
		// connection still gets -4.
		if(isMobile == false && isWiFi == false){
			Log.e("SK_LocationManager", "-4");
			isSuccess = -4;
		} else if(!isWIFIUseable && !isGPSUseable){
			// -1 is also the initial value, returned when neither provider reports enabled.
			isSuccess = -1;
		} else {
			try {
				// Listener callbacks come later through the looper, not inside this call, so the
				// null check below only sees fixes delivered by earlier registrations.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 
						12000L, 
						10.0F, 
						locListener);
			} catch (Exception e){
				e.printStackTrace();
			}
			
			if (gpsLocation == null) {
				if(bestLocation == null){
					Boolean.valueOf(false);
				} else {
					Boolean.valueOf(true);
				}
				Util.DevLog("SK_LocationManager.java / GPS_PROVIDER Fail");
				isSearchGPS = false;
			} else {
				Util.DevLog("SK_LocationManager.java / GPS_PROVIDER Success");
				isSearchGPS = true;
			}
			
			try {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 
						10000L, 
						10.0F, 
						locListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (networkLocation == null) {
				Util.DevLog("SK_LocationManager.java / NETWORK_PROVIDER Fail");
				isSearchNetwork = false;
			} else {
				Util.DevLog("SK_LocationManager.java / NETWORK_PROVIDER Success");
				isSearchNetwork = true;
			}
			
			if(isWIFIUseable || isGPSUseable){
				try {
					Criteria c = new Criteria();
					c.setAccuracy(Criteria.ACCURACY_FINE);
					c.setPowerRequirement(Criteria.POWER_HIGH);
					c.setAltitudeRequired(false);
					c.setBearingRequired(false);
					c.setSpeedRequired(false);
					c.setCostAllowed(true);
					
					String bestProvider = locationManager.getBestProvider(c, true);
					Util.DevLog("bestProvider = "+bestProvider);
					
					locationManager.requestLocationUpdates(
							bestProvider, 
					        10000L, 
					        10.0F, 
					        locListener);
					
					// This is a cached fix that can be null. If getBestProvider returned null, the
					// exception skips this line and bestLocation keeps its value from an earlier
					// call.
					bestLocation = locationManager.getLastKnownLocation(bestProvider);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (bestLocation == null) {
					isSearchBest = false;
				} else {
					isSearchBest = true;
				}
			}
			
			// 수집된 위치에 따라 결과 코드 설정
			if(isSearchGPS && !isSearchNetwork){
				Util.DevLog("GPS Searched");
				location = gpsLocation;
				isSuccess = 1;
			} else if(gpsLocation != null){
				location = gpsLocation;
				isSuccess = 1;
			} else if(!isSearchGPS && isSearchNetwork){
				Util.DevLog("WIFI Searched");
				location = networkLocation;
				isSuccess = 2;
			} else if(networkLocation != null){
				location = networkLocation;
				isSuccess = 2;
			} else if(isSearchBest){
				Util.DevLog("Best Searched");
				location = bestLocation;
				isSuccess = 1;
			} else if(!isSearchGPS && !isSearchNetwork) {
				Util.DevLog("NO Searched");
				location = null;
				isSuccess = 3;
			}
		}
		return isSuccess;
	}

	class SmartLocationListener implements LocationListener {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Util.DevLog("onStatusChanged");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Util.DevLog("onProviderEnabled");
		}

		@Override
		public void onProviderDisabled(String provider) {
			Util.DevLog("onProviderDisabled");
		}

		@Override
		public void onLocationChanged(Location newLocation) {
			Util.DevLog("onLocationChanged");
			// Fixes from every provider land in both fields, so they always hold the most recent
			// fix regardless of its source.
			gpsLocation = newLocation;
			networkLocation = newLocation;
		}
	}
}
