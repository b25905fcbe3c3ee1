/*
 * Drives LocationSvc through Robolectric's location manager. Fixes reach a receiver screen until
 * the request is cancelled, and the last network fix serves when there is no other. A shadowed
 * geocoder supplies the address text. It also checks the distance function in kilometres, and that
 * the backend's adjust call answers with code 1001 and the same coordinates. Before each test, the
 * static last fix is cleared and both providers are enabled, so no test sees another's fix.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.rensavio.admin.rest.GpsAdjustRest;
import com.rensavio.admin.svc.LocationSvc;
import com.rensavio.admin.thread.MessageObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job 12: where the phone is, as LocationSvc finds it and the server adjusts it. */
public class LocationTest extends AppTest {

	/** A screen that takes the fixes LocationSvc posts. */
	public static class Receiver extends JCAActivity {
		final List<Location> fixes = new ArrayList<>();

		/**
		 * Each posted fix arrives in the message's obj0 and is kept in arrival order.
		 */
		public void doGpsLocationCapturedFinished(MessageObject msgObject) {
			fixes.add((Location) msgObject.obj0);
		}
	}

	/** The device's geocoder, which knows one address. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		static Address known;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Returns the one known address, whatever the coordinates or maxResults.
			return Arrays.asList(known);
		}
	}

	LocationManager manager;

	static Location fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Before
	public void noFixYet() throws Exception {
		// The field is private and static, so it is cleared by reflection. Setting a static field
		// needs no instance, hence the null target.
		Field last = LocationSvc.class.getDeclaredField("lastKnownLoction");
		last.setAccessible(true);
		last.set(null, null);
		manager = (LocationManager) JCAApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	@Test
	public void postsFixesUntilCancelled() {
		Location last = fix(LocationManager.NETWORK_PROVIDER, 31.2, 121.5);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
		Receiver receiver = new Receiver();
		LocationSvc.beginGetGpsLocation(new MessageObject(false, receiver, null));
		// The first fix is the provider's last known network fix, at 31.2.
		until(() -> receiver.fixes.size() == 1);
		assertEquals(31.2, receiver.fixes.get(0).getLatitude(), 1e-9);

		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9, 116.4));
		until(() -> receiver.fixes.size() == 2);
		// The simulated GPS fix is posted and also becomes the last known location.
		assertEquals(39.9, LocationSvc.getLastKnownLocation().getLatitude(), 1e-9);

		LocationSvc.cancelGetGpsLocation();
		// This fix comes after the cancel, so it must not reach the receiver; the count has to
		// stay at 2.
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 22.5, 114.1));
		until(() -> true);
		assertEquals(2, receiver.fixes.size());
	}

	@Test
	@Config(shadows = Geocoding.class)
	public void fallsBackToNetworkFixAndNamesTheAddress() {
		// With no fix yet, the address is the empty string.
		assertEquals("", LocationSvc.getAddress());
		Location network = fix(LocationManager.NETWORK_PROVIDER, 31.2, 121.5);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "Renmin Rd 1");
		address.setCountryName("China");
		address.setLocality("Shanghai");
		address.setFeatureName("1");
		Geocoding.known = address;

		assertEquals(31.2, LocationSvc.getLastKnownLocation().getLatitude(), 1e-9);
		// The address text has each set field as Name:value on its own line, in this order.
		assertEquals("AddressLine:Renmin Rd 1\nCountryName:China\nLocality:Shanghai\nFeatureName:1",
				LocationSvc.getAddress());
	}

	@Test
	public void haversineDistanceInKilometres() {
		// Zero tolerance everywhere: equal points give 0. One degree along the equator is 2π ×
		// 6378.137 / 360 = 111.31949…, which must come back as 111.3195, rounded to four places.
		assertEquals(0, LocationSvc.GetDistance(31.2, 121.5, 31.2, 121.5), 0);
		// one degree along the equator: 2 * pi * 6378.137 / 360, to four places
		assertEquals(111.3195, LocationSvc.GetDistance(0, 0, 0, 1), 0);
		assertEquals(LocationSvc.GetDistance(39.9042, 116.4074, 31.2304, 121.4737),
				LocationSvc.GetDistance(31.2304, 121.4737, 39.9042, 116.4074), 0);
		// The two points are expected about 1068 km apart, within 2 km either way, and the same in
		// both directions.
		assertTrue(Math.abs(LocationSvc.GetDistance(39.9042, 116.4074, 31.2304, 121.4737) - 1068) < 2);
	}

	@Test
	public void serverAdjustsTheFix() throws Exception {
		try (Backend backend = new Backend(Data.data("", ""))) {
			JSONObject answer = new JSONObject(GpsAdjustRest.singleInstance().doAdjustGpsLocation(31.2, 121.5));
			assertEquals(1001, answer.getInt("code"));
			assertEquals(31.2, answer.getJSONObject("obj").getDouble("latitude"), 1e-9);
			assertEquals(121.5, answer.getJSONObject("obj").getDouble("longitude"), 1e-9);
		}
	}
}
