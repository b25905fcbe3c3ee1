/*
 * Static helpers that read device, app, network, location and contact data through the application
 * context held in JCAApplication.appContext. getDeviceInfo bundles Build fields and the operator
 * name into a Device. The version and label getters fall back to fixed defaults when the package
 * lookup throws NameNotFoundException. The network, location and intent checks query a system
 * service on each call and keep no state. The only shared data is the excluedsApps label list,
 * which getAppsInstalled uses to filter resolved activities.
 */
package com.rensavio.admin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.domain.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {
    /**
     * Substrings matched against activity labels in getAppsInstalled; a resolved activity whose
     * label contains any entry is left out of the result.
     */
    public final static String excluedsApps[] = {"大众点评"};

    /**
     * Fills a Device from Build constants, the operator name and an id taken from RainbowID.newID
     * on every call; the SDK level is stored as its decimal string, so 28 becomes "28".
     */
    public static Device getDeviceInfo() {
        Device device = new Device();
        device.setDeviceId(RainbowID.newID());
        device.setManufacturer(Build.MANUFACTURER);
        device.setModel(Build.MODEL);
        device.setOperater(getOperator());
        device.setSdk(String.format("%d", Build.VERSION.SDK_INT));
        device.setOs("Android " + Build.VERSION.RELEASE);
        return device;
    }

    /**
     * Returns the versionCode of this app's own package, or 1 if the package manager reports the
     * name as not found.
     */
    public static int getVersionCode() {

        PackageManager manager = JCAApplication.appContext.getPackageManager();
        int versionCode = 1;
        try {
            PackageInfo info = manager.getPackageInfo(
                    JCAApplication.appContext.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;

    }

    /**
     * Same lookup as getVersionCode, but returns versionName and keeps "v1.0" only when the lookup
     * throws NameNotFoundException.
     */
    public static String getVersionName() {
        PackageManager manager = JCAApplication.appContext.getPackageManager();
        String versionName = "v1.0";
        try {
            PackageInfo info = manager.getPackageInfo(
                    JCAApplication.appContext.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    public static String getPackageName(){
        return JCAApplication.appContext.getPackageName();
    }

    /**
     * Resolves the label resource id from the package's ApplicationInfo through the app context;
     * the fixed fallback string is kept only when the package lookup throws NameNotFoundException.
     */
    public static String getAppLabel() {
        PackageManager manager = JCAApplication.appContext.getPackageManager();
        String labelString = "Jia_Cai";
        try {
            PackageInfo info = manager.getPackageInfo(
                    JCAApplication.appContext.getPackageName(), 0);
            labelString = JCAApplication.appContext.getString(info.applicationInfo.labelRes);

        } catch (PackageManager.NameNotFoundException e) {
        }
        return labelString;
    }

    /**
     * Prefers the SIM operator name and falls back to the registered network operator name when
     * ValueUtil.isEmpty judges the SIM value empty.
     */
    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) JCAApplication.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperatorName();
        if (ValueUtil.isEmpty(operator)) {
            operator = tm.getNetworkOperatorName();
        }
        return operator;
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is in the CONNECTED state; a
     * missing service or a null array gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) JCAApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns 1 when Wi-Fi is connected, otherwise 2 when mobile data is connected, otherwise 0,
     * so Wi-Fi wins when both are up.
     */
    public static int netwokModel() {
        int type = 0;
        ConnectivityManager connMgr = (ConnectivityManager) JCAApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetworkInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either NetworkInfo is null on a device without that radio, which counts as not connected.
        if (wifiNetworkInfo == null || !wifiNetworkInfo.isConnected()) {
            if (mobNetworkInfo != null && mobNetworkInfo.isConnected()) {
                type = 2;
            } else {
                type = 0;
            }
        } else {
            type = 1;
        }

        return type;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean validatePhoneNumber(String phone) {
        // matches() must cover the whole input, so "138-1234-5678" passes while "13812345678"
        // fails; each + lets its group repeat, so "123456-1234-5678" also passes.
        String mobileRegexp = "([0-9]{3})+-([0-9]{4})+-([0-9]{4})+";
        Pattern pattern = Pattern.compile(mobileRegexp);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();

    }

    /**
     * True if either the GPS or the network location provider is enabled; with both off, or with
     * no location service, the result is false.
     */
    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) JCAApplication.appContext
                .getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            boolean gps_enabled = lm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps_enabled || network_enabled) {
                return true;
            }
        }
        return false;
    }

	public static boolean isAppInstalled(String packageName) {
		packageName = "com.google.zxing.client.android.SCAN";
		Intent intent = new Intent(packageName);
		PackageManager packageManager = JCAApplication.appContext.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) {
			return true;
		}
		return false;
	}

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT; a null or
     * empty list counts as not installed.
     */
    public static boolean isAppInstalled(Intent intent){
        PackageManager packageManager = JCAApplication.appContext.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list!=null&&list.size() > 0;
    }

    /**
     * Runs the same query as isAppInstalled(Intent), then copies into a new list, in resolver
     * order, each activity whose loaded label contains none of the excluedsApps substrings.
     */
    public static List<ResolveInfo> getAppsInstalled(Intent intent){
        PackageManager packageManager = JCAApplication.appContext.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        List<ResolveInfo> resultList=new ArrayList<>();
        for(ResolveInfo info:list){
            String lableString = info.loadLabel(JCAApplication.appContext.getPackageManager()).toString();
            boolean canAdd=true;
            for(String app:excluedsApps){
                if(lableString.contains(app)){
                    canAdd=false;
                    break;
                }
            }
            if(canAdd)
                resultList.add(info);
        }
        return resultList;
    }

    /**
     * Reads every row of the contacts phone table, with no projection or filter, and returns the
     * normalized numbers in cursor order; duplicates are kept.
     */
    public static  List<String>  readLocalPhonNumbers(){
        List<String> phoneNos=new ArrayList<>();
         Cursor cursor = JCAApplication.appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);

         while (cursor .moveToNext()){
             int indexPhoneNum = cursor .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
             // Strips spaces and dashes, then a leading "+86" and a leading "17951".
             String strPhoneNum = cursor .getString(indexPhoneNum).replace(" ","").replace("-","")
                     .replaceFirst("^\\+86","").replaceFirst("^17951","");
             phoneNos.add(strPhoneNum);
         }

        if(!cursor .isClosed()){
            cursor .close();
        }

        return phoneNos;
    }

}
