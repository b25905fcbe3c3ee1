package com.rensavio.admin;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rensavio.admin.socket.JmpMessage;
import com.rensavio.admin.socket.SocketThread;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.RensaVioMessage;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.ui.MainActivity;
import com.rensavio.admin.utils.NotificationUtil;

import java.io.File;

/**
 * Starts the pull and download threads and the push connection, and shows what the push server
 * sends to the chef as a notification.
 */
public class JCAApplication extends Application implements Handler.Callback {

	/**
	 * Both are set in onCreate, which Android runs before any screen of the app starts.
	 */
	public static JCAApplication instance;
	public static Context appContext;

	SocketThread socketThread;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		// The pull and download threads start first. The push thread's Handler is made here on the
		// main thread, so what arrives comes back to handleMessage there.
		ThreadManager.init();
		socketThread = new SocketThread(new Handler(this));
		socketThread.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other kinds are consumed without effect; returning true keeps the Handler from handling
		// them again.
		if (msg.what == RensaVioMessage.DoSocketMessageArrived) {
			JmpMessage message = (JmpMessage) ((MessageObject) msg.obj).obj0;
			NotificationUtil.showNotification(message.getNotifyType(), message.getContents(), MainActivity.class);
		}
		return true;
	}

	public static File getMediaCacheDir() {
		// Made on each call if missing, so callers can read and write in it right away.
		File dir = new File(appContext.getCacheDir(), "media");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Logs the push connection in as the chef whose id Login kept in the preferences.
	 */
	public void doChefJmpLogin() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		// Null when no chef id was kept; it is passed on as is.
		data.putString("LoginChefID", getSharedPreferences("LoginChefID", MODE_MULTI_PROCESS)
				.getString("LoginChefID", null));
		message.setData(data);
		socketThread.doChefJmpLogin(message);
	}

	public void doChefJmpLogout() {
		socketThread.doChefJmpLogout(Message.obtain());
	}
}
