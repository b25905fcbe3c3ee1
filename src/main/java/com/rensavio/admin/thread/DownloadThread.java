/*
 * Runs a background Looper thread that performs media downloads one at a time through
 * ImageFileRest and reports each outcome to a UI Handler. run publishes this thread's Handler as
 * ThreadManager.dHandler, so callers can queue DoDownloadMedia messages that carry a
 * MessageObject. DoStopThread, sent by quit, ends the loop. Each failure is mapped to a network,
 * server or unknown error code before the download result itself is posted.
 */
package com.rensavio.admin.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rensavio.admin.rest.ImageFileRest;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.xml.parsers.ParserConfigurationException;

public class DownloadThread extends Thread {

	/**
	 * The constructor sets this to the most recently created instance.
	 */
	public static DownloadThread currentThread;
	
	private Handler uiHandler;
	private Handler mHandler;

	private boolean isRunning;

	public static class DownloadHander extends Handler {

	}

	public DownloadThread(Handler handler) {
		super("Media_Download_Thread");
		this.uiHandler = handler;
		currentThread = this;
	}

	@Override
	public void run() {
		try {
			// Looper.prepare must come before the Handler is created, because the Handler binds to
			// this thread's Looper; Looper.loop then blocks until quit.
			Looper.prepare();
			mHandler = new DownloadHander() {
				@Override
				public void handleMessage(Message msg) {
					try {
						MessageObject msgObject = (MessageObject) msg.obj;
						switch (msg.what) {
							case RensaVioMessage.DoDownloadMedia:
								doDownloadMedia(msgObject);
								break;
							case RensaVioMessage.DoStopThread:
								// The stop message sent by quit ends the loop.
								Looper.myLooper().quit();
								break;
							default:
								break;
						}

					} catch (Exception e) {
					}
				}

			};

			// Until this assignment runs, ThreadManager drops download requests because dHandler
			// is still null.
			ThreadManager.dHandler = mHandler;
			
			Looper.loop();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Call only after run has created mHandler; the stop message queues behind pending downloads,
	 * so those finish first.
	 */
	public void quit() {
		Message message = mHandler.obtainMessage();
		message.what = RensaVioMessage.DoStopThread;
		message.sendToTarget();
		
	}

	private void doDownloadMedia(MessageObject msgObject) {
		try {
			ImageFileRest.downloadMedia(msgObject);
		} catch (Exception e) {
			handlerException(msgObject, e);
		}
		// This is posted even after handlerException has reported an error, so a failed download
		// yields an error code followed by DoDownloadMedia.
		sendMessageToUI(msgObject, RensaVioMessage.DoDownloadMedia);
	}

	protected void handlerException(MessageObject msgObject, Exception e) {
		// Matches exact classes only, so a subclass such as UnknownHostException falls through to
		// UnknownError.
		if (e.getClass() == SocketTimeoutException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.ServerNotExist);

		} else if (e.getClass() == ConnectException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);

		} else if (e.getClass() == SocketException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);

		} else if (e.getClass() == ParserConfigurationException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);

		} else if (e.getClass() == IOException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.UnknownError);

		} else {
			sendMessageToUI(msgObject, RensaVioMessage.UnknownError);
		}
	}

	public void sendMessageToUI(MessageObject msgObject, int opeType) {
		// Messages whose needHandler is false stop here and never reach the UI.
		if (msgObject.needHandler) {
			Message message = uiHandler.obtainMessage();
			message.what = opeType;
			message.obj = msgObject;
			message.sendToTarget();
		}
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	public boolean isRunning() {
		synchronized (this) {
			return isRunning;
		}
	}

	public void setRunning(boolean isRunning) {
		synchronized (this) {
			this.isRunning = isRunning;
		}
	}

	public Handler getDownloadHandler() {
		return mHandler;
	}

	public void setDownloadHandler(Handler downloadHandler) {
		this.mHandler = downloadHandler;
	}
}
