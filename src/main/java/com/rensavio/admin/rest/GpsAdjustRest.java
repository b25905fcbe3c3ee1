/*
 * Sends a latitude and longitude to the server's GPS adjustment endpoint and returns the whole
 * JSON response as a string. Calls go through a lazily created shared instance.
 */
package com.rensavio.admin.rest;

import com.rensavio.admin.http.RestClient;

import java.util.Locale;

import org.json.JSONObject;

public class GpsAdjustRest {
	
	public static final String ADJUSTGPSLOCATION_URL_STRING = "gpsadjustsvc/adjustgpslocation.rest";

	private static GpsAdjustRest instance;
	
	public static synchronized GpsAdjustRest singleInstance() {
		
		if (instance == null) {
			instance = new GpsAdjustRest();
		}
		
		return instance;
	}
	
	public String doAdjustGpsLocation(double latitude, double longitude) throws Exception {
		
		// %f prints six decimals, so a latitude of 31.2 is sent as 31.200000.
		String url = String.format(Locale.CHINA, "%s?latitude=%f&longitude=%f", ADJUSTGPSLOCATION_URL_STRING, latitude, longitude);
		JSONObject jsonObject = RestClient.doGet(url);
		return jsonObject.toString();
	}
}
