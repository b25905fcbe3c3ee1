/*
 * Gets the device position through Android's LocationManager, caches the latest fix in a static
 * field and posts it to the UI thread's handler. beginGetGpsLocation stores the MessageObject that
 * later fixes are posted in and registers one shared listener; cancelGetGpsLocation unregisters
 * that listener. getLastKnownLocation fills the cache from the providers when it is empty, and
 * getAddress reverse-geocodes the cached fix. GetDistance is a standalone great-circle
 * calculation.
 */
package com.rensavio.admin.svc;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.RensaVioMessage;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;

import java.io.IOException;
import java.util.List;

public class LocationSvc {
	/**
	 * The radius is in kilometres, so GetDistance returns kilometres.
	 */
	private final static double EARTH_RADIUS = 6378.137;
	private static Location lastKnownLoction;
	/**
	 * Set by beginGetGpsLocation and reused for every posted fix. While it is still null,
	 * sendLocationToUI fails inside its try block and only logs the error.
	 */
	private static MessageObject msgObject;
	

	private static LocationListener listener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			// Null callbacks are skipped, so they cannot clear the cached fix.
			if (location != null) {
				lastKnownLoction = location;
				 sendLocationToUI();				
			}
		}
	};
	
	// Posts the last known location to the UI handler (result code 1001, message type 2)
	private static void sendLocationToUI(){
		try {
			msgObject.resultCode = WebResultCode.OPERATION_SUCCESS;
			msgObject.obj0 = lastKnownLoction;
			android.os.Message msg = ThreadManager.uiHandler.obtainMessage();
			msg.what = RensaVioMessage.DoGpsLocationCaptured;
			msg.obj = msgObject;
			msg.sendToTarget();				
		} catch (Exception e) {
			Log.e(LocationSvc.class.getSimpleName(), e.getLocalizedMessage());
		}			
	}

	/**
	 * Each enabled provider, GPS and network, reports to the same listener with a minimum interval
	 * of 6000 ms and a minimum distance of 100 m. A fix that is already known is posted at once,
	 * so the UI can receive an earlier fix before any new one arrives.
	 */
	public static void beginGetGpsLocation(MessageObject mo) {
		msgObject = mo;
		LocationManager locationManager = (LocationManager) JCAApplication.appContext
		.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 100, listener);			
		}
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 6000, 100, listener);
		}
		if(getLastKnownLocation() != null){
			sendLocationToUI();
		}
	}
	
	/**
	 * Only unregisters the listener; the cached fix and the stored MessageObject are kept.
	 */
	public static void cancelGetGpsLocation() {
		LocationManager locationManager = (LocationManager) JCAApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(listener);
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine formula on radians, rounded to four decimal places (0.1 m). For example, (0,0) to
	 * (0,1) gives a = 0 and b ≈ 0.0174533; the square root then equals sin(b/2), so s = b, and b ×
	 * 6378.137 ≈ 111.3195 km.
	 */
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math
				.asin(Math
						.sqrt(Math.pow(Math.sin(a / 2), 2)
								+ Math.cos(radLat1)
								* Math.cos(radLat2)
								* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * Returns an empty string when no fix is known, when the Geocoder throws IOException, or when
	 * it finds no address. Otherwise it returns four labelled lines from the first match.
	 */
	public static String getAddress() {
		String msg = "";
		Location loc = getLastKnownLocation();
		if(loc != null){
			Geocoder gc = new Geocoder(JCAApplication.appContext);
			List<Address> addresses = null;
			try {
				addresses = gc.getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (addresses != null && addresses.size() > 0) {
				msg += "AddressLine:" + addresses.get(0).getAddressLine(0) + "\n";
				msg += "CountryName:" + addresses.get(0).getCountryName() + "\n";
				msg += "Locality:" + addresses.get(0).getLocality() + "\n";
				msg += "FeatureName:" + addresses.get(0).getFeatureName();
			}
		}
		return msg;
	}

	/**
	 * Queries the providers only while the cache is empty. It tries the best enabled provider for
	 * the fine-accuracy, low-power criteria first, then the network provider, and the result may
	 * still be null.
	 */
	public static Location getLastKnownLocation() {
		if(lastKnownLoction == null){
			LocationManager locationManager = (LocationManager) JCAApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
			Criteria crit = new Criteria();
			crit.setAccuracy(Criteria.ACCURACY_FINE);
			crit.setPowerRequirement(Criteria.POWER_LOW);
			crit.setAltitudeRequired(false);
			crit.setBearingRequired(false);
			crit.setSpeedRequired(false);
			crit.setCostAllowed(true);
			
			String pro = locationManager.getBestProvider(crit, true);
			if(pro != null){
				lastKnownLoction = locationManager.getLastKnownLocation(pro);
			}
			if(lastKnownLoction == null){
				lastKnownLoction = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			
		}
		return lastKnownLoction;
	}
	
}
