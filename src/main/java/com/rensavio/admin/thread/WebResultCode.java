/*
 * Lists integer result codes in ranges: the 1000s for general outcomes, the 2000s for user and
 * login results, and the 3000s for order results. PAGEINDEX stands apart at 10.
 */
package com.rensavio.admin.thread;

public class WebResultCode {
	public static final int PAGEINDEX = 10;

	/** operation has succeeded **/
	public static final int OPERATION_SUCCESS = 1001;

	/** operation has failed **/
	public static final int OPERATION_FAILURE = 1002;
	
	public static final int WRC_IN_VALID_USER = 2005;
	
	public static final int WRC_LOGIN_SUCCESS = 2001;
	
	public static final int WRC_LOGIN_USER_NAME_INVALID = 2002;
	
	public static final int WRC_USER_NAME_NULL = 2004;
	
	public static final int WRC_PHONE_NO_EXISTS = 2006;
	
	public static final int WRC_PHONE_NO_NOT_EXISTS = 2007;
	
	public static final int WRC_ORDER_ALEARDY_EXIST = 3001;
	
	public static final int WRC_INVALIDATE_ORDER = 3002;

	
	/**
	 * Although declared here, this code sits in the 2000 range with the other user results.
	 */
	public static final int WRC_USER_NAME_EXISTS = 2003;
	
	public static final int WRC_STOCK_NOT_ENOUGH = 3003;
	
	/**
	 * WRC_NoMore shares the 1000 range with the general success and failure codes.
	 */
	public static final int WRC_NoMore = 1003;
}
