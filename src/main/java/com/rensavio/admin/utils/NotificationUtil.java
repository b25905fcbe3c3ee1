/*
 * Posts and clears this app's status-bar notifications through the system NotificationManager,
 * using the application context held in JCAApplication.appContext.
 */
package com.rensavio.admin.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.R;

/**
 * showNotification shows a pushed message; the type constants are the values of its notifyType.
 */
public class NotificationUtil {
	/**
	 * The same values serve as PendingIntent request codes, so each type keeps a separate pending
	 * intent.
	 */
	public static final int RemaindMe = 1;
	public static final int NewNotice = 2;
	public static final int GotAward = 3;
	/**
	 * Posted under the id R.string.app_name, which MainActivity.kickOut cancels; tapping it opens
	 * intentClass.
	 */
	public static void showNotification(final int notifyType,String message,Class<?> intentClass){
		Context context = JCAApplication.appContext;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not replace it, so repeating this on
		// every post is harmless; both the channel and Builder(context, channelId) need API level
		// 26 or higher.
		mNotificationManager.createNotificationChannel(new NotificationChannel("push",
				context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// With notifyType as the request code, FLAG_UPDATE_CURRENT refreshes the existing
		// PendingIntent of the same type instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyType,
				new Intent(context, intentClass), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		// Because the id is fixed, each new message replaces the one already shown, whatever its
		// type.
		mNotificationManager.notify(R.string.app_name, notification);
	}
	
	public static void clearAll(){
		NotificationManager mNotificationManager = (NotificationManager) JCAApplication.appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted, not only the one showNotification uses.
		mNotificationManager.cancelAll();
	}
}
