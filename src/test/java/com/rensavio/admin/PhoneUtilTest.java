/*
 * Checks what PhoneUtil reads through Robolectric shadows. That covers device fields serialised to
 * JSON, the app's version and label, the dashed phone-number form, and the network state as a
 * number code. It also covers the apps answering an intent less one left out, and contact numbers
 * cut down to eleven digits. The nested provider stands in for the contacts and answers any query
 * with the same two numbers.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.rensavio.admin.domain.Device;
import com.rensavio.admin.utils.JsonUtil;
import com.rensavio.admin.utils.PhoneUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 12: what PhoneUtil reads of the phone, its network, its apps and its contacts. */
public class PhoneUtilTest extends AppTest {

	/** The phone's contacts. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The single column is Phone.NUMBER, whatever projection or selection is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { "+86 138-0000-0001" });
			// The prefixes and separators must be stripped. "+86 138-0000-0001" becomes
			// 13800000001, and "17951 139 0000 0002" becomes 13900000002.
			cursor.addRow(new Object[] { "17951 139 0000 0002" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void readsDeviceAndApp() throws Exception {
		TelephonyManager tm = (TelephonyManager) JCAApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		// With the SIM operator name empty, the JSON's operater field must come from the network
		// operator name.
		shadowOf(tm).setSimOperatorName("");
		shadowOf(tm).setNetworkOperatorName("China Mobile");
		Device device = PhoneUtil.getDeviceInfo();
		JSONObject json = JsonUtil.jsonFromObject(device);
		assertEquals("China Mobile", json.getString("operater"));
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), json.getString("sdk"));
		assertEquals("Android " + Build.VERSION.RELEASE, json.getString("os"));
		// Two calls must give different device ids.
		assertNotEquals(device.getDeviceId(), PhoneUtil.getDeviceInfo().getDeviceId());

		assertEquals(1, PhoneUtil.getVersionCode());
		assertEquals("1.0", PhoneUtil.getVersionName());
		// The label is the app's own name as the package manager reports it.
		assertEquals("厨师助手", PhoneUtil.getAppLabel());
	}

	@Test
	public void validatesDashedPhoneNumbers() {
		assertTrue(PhoneUtil.validatePhoneNumber("139-1234-5678"));
		// The 3-4-4 dashed form passes; no dashes, or a three-digit middle group, fails.
		assertFalse(PhoneUtil.validatePhoneNumber("13912345678"));
		assertFalse(PhoneUtil.validatePhoneNumber("139-123-5678"));
	}

	@Test
	public void readsNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) JCAApplication.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(PhoneUtil.isNetworkAvailable());
		// Worked codes: both networks up gives 1, Wi-Fi down with mobile up gives 2, and both down
		// gives 0.
		assertEquals(1, PhoneUtil.netwokModel());

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(2, PhoneUtil.netwokModel());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, PhoneUtil.netwokModel());
		assertFalse(PhoneUtil.isNetworkAvailable());
		// a tablet without a mobile radio
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no mobile network info at all, the code is still 0 rather than an exception.
		assertEquals(0, PhoneUtil.netwokModel());
	}

	static ResolveInfo app(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		// A non-localized label lets the label be read with no resources behind it.
		info.nonLocalizedLabel = label;
		return info;
	}

	@Test
	public void listsAppsLeavingOutExcludedOnes() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(JCAApplication.appContext.getPackageManager()).addResolveInfoForIntent(share,
				Arrays.asList(app("com.example.notes", "Notes"), app("com.example.reviews", "大众点评")));
		List<ResolveInfo> apps = PhoneUtil.getAppsInstalled(share);
		// Of the two apps resolved for the intent, only the first is in the result.
		assertEquals(1, apps.size());
		assertEquals("com.example.notes", apps.get(0).activityInfo.packageName);
		assertTrue(PhoneUtil.isAppInstalled(share));
	}

	@Test
	public void readsContactsNumbersCleanedUp() {
		// Registered under the contacts authority, so PhoneUtil's contact query reaches this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		assertEquals(Arrays.asList("13800000001", "13900000002"), PhoneUtil.readLocalPhonNumbers());
	}
}
