/*
 * Runs a background Looper thread that turns each message code into a call on a REST class. The
 * code is mapped to a method name derived from its RensaVioMessage constant, and that method of
 * msgObject.restClass is invoked with the MessageObject. The same code is then posted back to the
 * UI handler, while failures are sorted into error codes. run publishes this thread's Handler as
 * ThreadManager.pHandler, and quit stops the loop once the queued work is done.
 */
package com.rensavio.admin.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.rensavio.admin.utils.ValueUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;

/***
 * 家裁从线程，通过消息的WHAT值，找到对应的处理方法
 * 处理方法统一命名为如下规则:“do + 消息名去掉Do前缀”,传入参数：MessageObject
 * 
 * */
public class PullThread extends Thread {		
	private Handler uiHandler;
	private Handler mHandler;
	
	public static class PullHander extends Handler{
		
	}
	
	/**
	 * The constructor sets this to the most recently created instance.
	 */
	public static PullThread CurrentInstance = null;
	
	public PullThread(Handler handler) {
		super("API_Data_Pull_Thread");
		this.uiHandler = handler;
		CurrentInstance = this;
	}

	@Override
	public void run() {
		try {
			Looper.prepare();
			mHandler = new PullHander() {
				// Built once, on the first message, then reused; it maps message codes to REST
				// method names.
				private SparseArray<String> codeMethods;
				
				@Override
				public void handleMessage(Message msg) {
					initCodeMethods();
					
					MessageObject msgObject = (MessageObject) msg.obj;
					if (msg.what == RensaVioMessage.DoStopThread) {
						Looper.myLooper().quit();
					} else {
						try {		
							String mName = codeMethods.get(msg.what);
							// Example: DoSyncOrders, value 11, maps to doSyncOrders, so OrderRest
							// must declare a public doSyncOrders(MessageObject); only a static one
							// can succeed, because the receiver passed is the Class object. A
							// missing method or a null restClass ends in handlerException.
							Method method = msgObject.restClass.getMethod(mName, MessageObject.class);											
							method.invoke(msgObject.restClass, msgObject);
							// Goes back to the UI only on success; the UI then calls the matching
							// do...Finished method.
							sendMessageToUI(msgObject,msg.what);							
						}catch (Exception e) {
							// An exception thrown inside the invoked method is passed on as the
							// cause; a failure before the call is passed on itself.
							handlerException(msgObject, e.getCause() instanceof Exception
									? (Exception) e.getCause() : e);
						}
					}
				}
				
				private void initCodeMethods() {
					try {
						if (this.codeMethods == null) {
							this.codeMethods = new SparseArray<String>();
							
							Class<RensaVioMessage> cls = RensaVioMessage.class;
							Field[] fields = cls.getDeclaredFields();
							for(Field field:fields){
								String fieldName = field.getName();
								// Every field whose name starts with Do is keyed by its static
								// value and mapped to do plus the rest of its name; the error
								// codes lack the prefix and get no entry.
								if (fieldName.startsWith("Do")) {
									this.codeMethods.put(field.getInt(null), String.format(
											"do%s", fieldName.substring(2)));
								}
							}
						}
					} catch (Exception e) {
					}
				}
			};

			ThreadManager.pHandler = mHandler;
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void handlerException(MessageObject msgObject, Exception e) {
		e.printStackTrace();
		// The localized message is stored first so the UI can show it; the branches below then
		// pick a code by exact exception class.
		msgObject.errorMsg = e.getLocalizedMessage();

		if (e.getClass()==SocketTimeoutException.class) {
			sendMessageToUI(msgObject,RensaVioMessage.ServerNotExist);
		} else if (e.getClass()==ConnectException.class) {
			// A ConnectException whose message mentions unreachable counts as a network problem;
			// any other ConnectException counts as a missing server.
			if(e.getMessage() != null && e.getMessage().contains("unreachable")){
				sendMessageToUI(msgObject,RensaVioMessage.NetwokError);
			} else {
				sendMessageToUI(msgObject,RensaVioMessage.ServerNotExist);
			}
		} else if (e.getClass()==UnknownHostException.class) {
			sendMessageToUI(msgObject,RensaVioMessage.NetwokError);
		} else if (e.getClass()==SocketTimeoutException.class) {
			sendMessageToUI(msgObject,RensaVioMessage.NetwokError);
		} else if (e.getClass()==SocketException.class) {
			sendMessageToUI(msgObject,RensaVioMessage.NetwokError);
		} else if (e.getClass()==ParserConfigurationException.class) {
			sendMessageToUI(msgObject,RensaVioMessage.NetwokError);			
		} else if (e.getClass()==IOException.class) {
			// Only a plain IOException, not a subclass, is reported as a lack of storage space.
			sendMessageToUI(msgObject,RensaVioMessage.NotEnoughSpace);
		} else {
			// An empty message is replaced with a default text before UnknownError is posted, so
			// the UI toast has something to show.
			if (ValueUtil.isEmpty(msgObject.errorMsg)) {
				msgObject.errorMsg = "发生未知错误";
			}
			sendMessageToUI(msgObject,RensaVioMessage.UnknownError);
		}
	}

	public void sendMessageToUI(MessageObject msgObject, int opeType) {
		if (msgObject.needHandler) {
			Message message = uiHandler.obtainMessage();
			message.what = opeType;
			message.obj = msgObject;
			message.sendToTarget();
		}
	}
	
	/**
	 * Call only after run has created mHandler; pending requests are handled before the stop
	 * message.
	 */
	public void quit(){
		Message message = mHandler.obtainMessage();
		message.what = RensaVioMessage.DoStopThread;
		message.sendToTarget();
	}
}
