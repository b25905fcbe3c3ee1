package com.rensavio.admin.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.rensavio.admin.JCAApplication;

/**
 * showNotification currently does nothing; the type constants are its intended argument values.
 */
public class NotificationUtil {
	public static final int RemaindMe = 1;
	public static final int NewNotice = 2;
	public static final int GotAward = 3;
	public static void showNotification(final int notifyType,String message,Class<?> intentClass){
	}
	
	/**
	 * Needs JCAApplication.appContext to be set first, or this throws a NullPointerException.
	 */
	public static void clearAll(){
		NotificationManager mNotificationManager = (NotificationManager) JCAApplication.appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}
}
