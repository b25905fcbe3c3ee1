/*
 * Wires up the app's messaging. init creates the UI Handler and starts the pull and download
 * threads, which register pHandler and dHandler once their loops are ready. Each static request
 * method packs its arguments into a MessageObject and queues it for one worker. The worker posts
 * the code back, and the UI Handler either shows an error toast or calls the source activity's
 * do...Finished method. destory stops both threads.
 */
package com.rensavio.admin.thread;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Comment;
import com.rensavio.admin.domain.Ledger;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.rest.BillRest;
import com.rensavio.admin.rest.ChefRest;
import com.rensavio.admin.rest.CommentRest;
import com.rensavio.admin.rest.OrderRest;
import com.rensavio.admin.rest.WithdrewRest;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.utils.ValueUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 线程管理，包括消息的发送，结果处理等
 * 
 */
public class ThreadManager {

	/**
	 * Created by init; both worker threads post their results to it.
	 */
	public static Handler uiHandler;
	/**
	 * The worker threads assign these inside their own run methods, so they can still be null
	 * briefly after init returns.
	 */
	public static Handler pHandler, dHandler;
	static int messageCount = 0;
	public static DownloadThread dThread;
	public static PullThread pThread;

	/***
	 * 初始化
	 * 
	 */
	public static void init() {
		// The no-argument Handler binds to the calling thread's Looper, so init must run on a
		// thread that has one, and every result callback runs on that thread.
		uiHandler = new Handler() {
			private SparseArray<String> codeMethods;
			
			@Override
			public void handleMessage(Message msg) {			
				try {
					initCodeMethods();
					MessageObject msgObject = (MessageObject) msg.obj;	
					switch (msg.what) {		
					case RensaVioMessage.DoDownloadMedia:
						// Download results go to MediaUtil rather than to an activity method,
						// because their MessageObjects carry no srcActivity.
						MediaUtil.doDownloaded(msgObject);							
						break;
					case RensaVioMessage.NotEnoughSpace:
						// Clears further queued copies of this code so that a burst of failures
						// shows only one toast.
						uiHandler.removeMessages(RensaVioMessage.NotEnoughSpace);
						Toast.makeText(JCAApplication.appContext, "存储空间不足，无法加载图片",
								Toast.LENGTH_SHORT).show();
						// Hides the progress indicator of whichever activity is current, which
						// need not be the one that sent the request.
						JCAActivity.current.hideInProcess();
						break;
						
					case RensaVioMessage.ServerNotExist:	
					case RensaVioMessage.NetwokError:
						// Both codes are cleared together because they share one toast.
						uiHandler.removeMessages(RensaVioMessage.NetwokError);
						uiHandler.removeMessages(RensaVioMessage.ServerNotExist);
						Toast.makeText(JCAApplication.appContext, "未能连接到服务器",
								Toast.LENGTH_SHORT).show();
						JCAActivity.current.hideInProcess();				
						break;					
					case RensaVioMessage.UnknownError:
						uiHandler.removeMessages(RensaVioMessage.UnknownError);
						String errmsg = msgObject.errorMsg;
						// Shows nothing when errorMsg is empty, but the progress indicator is
						// still hidden.
						if (!ValueUtil.isEmpty(errmsg)) {							
							Toast.makeText(JCAApplication.appContext, msgObject.errorMsg,
									Toast.LENGTH_SHORT).show();						
						}
						JCAActivity.current.hideInProcess();
						break;
						
					default:
						JCAActivity srcActivity = msgObject.srcActivity;
						// Example: a returned DoSyncOrders code, 11, calls the sending activity's
						// public doSyncOrdersFinished(MessageObject); any lookup or invocation
						// failure is only printed.
						String mName = codeMethods.get(msg.what);	
						Method method = srcActivity.getClass().getMethod(mName,MessageObject.class);											
						method.invoke(srcActivity, msgObject);								
					}	
				} catch (Exception e) {
					e.printStackTrace();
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
							if (fieldName.startsWith("Do")) {
								// The Finished suffix keeps UI callbacks apart from the REST
								// methods that the pull thread calls for the same code.
								this.codeMethods.put(field.getInt(null), String.format(
										"do%sFinished", fieldName.substring(2)));
							}
						}
					}
				} catch (Exception e) {
				}
			}
		};

		pThread = new PullThread(uiHandler);
		pThread.start();
		
		dThread = new DownloadThread(uiHandler);
		dThread.start();
	}
	
	/**
	 * Each quit only queues a stop message, so each thread ends after its pending work.
	 */
	public static void destory() {
		if (pThread != null) {
			pThread.quit();
		}
		if (dThread != null) {
			dThread.quit();
		}
	}
	
	static void sendMessagePullThread(MessageObject msgObject,int opeType){
		// Requests made before the pull thread has registered pHandler are dropped without notice.
		if (pHandler != null) {
			Message msg = pHandler.obtainMessage();
			msg.what = opeType;
			msg.obj = msgObject;
			msg.sendToTarget();
		}
	}
	
	private static void sendMessageToDownLoadThread(int opeType,MessageObject msgObject){
		if (dHandler != null) {
			Message msg = dHandler.obtainMessage();
			msg.what = opeType;
			msg.obj = msgObject;
			msg.sendToTarget();		
		}
	}

////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////下载媒体////////////////////////////////////////
	
	public static void downloadImage(String mediaUrl, ImageView ivSrc, String fitSize) {
	
	    	// Has showError false and no activity or restClass: str0 holds the URL, str1 the fit
	    	// size, and srcImgView the target view.
	    	MessageObject msgObject = new MessageObject(false);
			msgObject.str0 =  mediaUrl;
			msgObject.srcImgView = ivSrc;
			msgObject.str1 = fitSize;
			sendMessageToDownLoadThread(RensaVioMessage.DoDownloadMedia, msgObject);
	}
	
	
		//////////////////////////////厨师///////////////////////////////
		public static void doChefLogin(JCAActivity activity,Chef chef,boolean showError) {
			// Login and sync both pass the Chef in obj0 to ChefRest on the pull thread.
			MessageObject msgObject = new MessageObject(showError, activity,ChefRest.class);
			msgObject.obj0 = chef;
			sendMessagePullThread(msgObject,RensaVioMessage.DoChefLogin);
		}
		
		public static void doSyncChefInfo(JCAActivity activity,Chef chef,boolean showError) {
			MessageObject msgObject = new MessageObject(showError,activity,ChefRest.class);
			msgObject.obj0 = chef;
			sendMessagePullThread(msgObject,RensaVioMessage.DoSyncChefInfo);
		}
		
			///////////////////////订单//////////////////////////
		
			public static void doSyncOrders(JCAActivity activity,int odtype,int pi,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,OrderRest.class);
				// num0 carries the order type and num1 the page index.
				msgObject.num0 = odtype;
				msgObject.num1 = pi;
				sendMessagePullThread(msgObject,RensaVioMessage.DoSyncOrders);
			}
			
			
			public static void doRejectOrder(JCAActivity activity,Order order,String reason,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,OrderRest.class);
			    msgObject.obj0 = order;
			    // obj0 holds the order and str0 the rejection reason.
			    msgObject.str0 = reason;
				sendMessagePullThread(msgObject,RensaVioMessage.DoRejectOrder);
			} 
			
			
			public static void doConfirmOrder(JCAActivity activity,Order order,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,OrderRest.class);
			    msgObject.obj0 = order;
			    sendMessagePullThread(msgObject,RensaVioMessage.DoConfirmOrder);
			} 
			
			
			public static void doShipOrder(JCAActivity activity,Order order,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,OrderRest.class);
			    msgObject.obj0 = order;
			    sendMessagePullThread(msgObject,RensaVioMessage.DoShipOrder);
			} 

			
			public static void doSubmitWithdrew(JCAActivity activity,Ledger ledger,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,WithdrewRest.class);
			    // The Ledger travels in obj0 to WithdrewRest.
			    msgObject.obj0 = ledger;
			    sendMessagePullThread(msgObject,RensaVioMessage.DoSubmitWithdrew);
			} 
			
			
			public static void doSyncChefBills(JCAActivity activity,int page,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,BillRest.class);
				// num0 carries the requested page number.
				msgObject.num0 = page;
				sendMessagePullThread(msgObject,RensaVioMessage.DoSyncChefBills);
			} 
			
			
			public static void doSyncChefComments(JCAActivity activity,int page,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,CommentRest.class);
				msgObject.num0 = page;
				sendMessagePullThread(msgObject,RensaVioMessage.DoSyncChefComments);
			} 
			
			public static void doReplayComment(JCAActivity activity,Comment comment,boolean showError){
				MessageObject msgObject = new MessageObject(showError,activity,CommentRest.class);
				msgObject.obj0 = comment;
				sendMessagePullThread(msgObject,RensaVioMessage.DoReplayComment);
			} 
			
			public static void doLoadOrderDetail(JCAActivity activity,String orderID,boolean showError) {
				MessageObject msgObject = new MessageObject(showError,activity,OrderRest.class);
				// Only the order id is sent, in str0.
				msgObject.str0 = orderID;
				sendMessagePullThread(msgObject,RensaVioMessage.DoLoadOrderDetail);
		    
			}
}
