/*
 * Defines the integer message codes shared by the UI handler and the worker threads. Names
 * starting with Do become method names through reflection: do plus the rest of the name on the
 * pull thread, and do...Finished on the UI side. Renaming such a constant therefore renames the
 * method it reaches. The 700-range codes report errors and map to no method.
 */
package com.rensavio.admin.thread;

/*
 * 家裁使用的消息编码
 * */
public class RensaVioMessage {

	///////////////////////////服务//////////////////////////////
	
	public static final int DoBSServiceStarted = 4000;
	
	/**
	 * Both worker threads check this before any method lookup, so it never reaches a REST method.
	 */
	public static final int DoStopThread = 4000;

	///////////////////////////线程/////////////////////////////
	
	//下载媒体数据
	public static final int DoDownloadMedia = 4;

	//定位信息已收集
	public static final int DoGpsLocationCaptured = 2;
			
	//开始检测用户定位信息
	public static final int DoBeginGetGpsLocation = 3;
	
	//停止检测用户定位信息
	public static final int DoEndGetGpsLocation = 8;

	//普通消息到达
	public static final int DoSocketMessageArrived = 9;
	
	////////////////////////用户/////////////////////
	
	//厨师登录 
	public static final int DoChefLogin = 5;
	/**
	 * Logout follows the same naming rule, reaching doChefLogout on the REST side and
	 * doChefLogoutFinished on the activity.
	 */
	public static final int DoChefLogout = 10;
	

	//同步厨师信息
	public static final int DoSyncChefInfo = 12;
	
	
	////////////////////////订单/////////////////////
	
	//同步多个订单
	public static final int DoSyncOrders = 11;
	
	
	public static final int DoConfirmOrder = 14;
	
	public static final int DoRejectOrder = 13;

	public static final int DoShipOrder = 19;
	
	public static final int DoLoadOrderDetail = 15;


	//////////////////////////评价//////////////////////
	
	public static final int DoSyncComments = 18;
	
	/**
	 * Maps to doReplayComment and doReplayCommentFinished exactly as spelled here.
	 */
	public static final int DoReplayComment = 23;

	
	///////////////////////////提现//////////////////
	
	public static final int DoSubmitWithdrew = 20;
	
	
	///////////////////////////账单////////////////////
	
	public static final int DoSyncChefBills = 21;
	public static final int DoSyncChefComments = 22;

		
	//网络错误
	public static final int NetwokError = 702;
	
	//服务器不存在
	public static final int ServerNotExist = 701;
	
	//未知错误
	public static final int UnknownError = 700;	
	
	//无效用户
	public static final int InvalidUser = 709;
	
	//存储空间不足
	public static final int NotEnoughSpace = 710;
}
