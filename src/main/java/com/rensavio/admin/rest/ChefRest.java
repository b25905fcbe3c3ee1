/*
 * Posts a chef's credentials or profile to the server and, on a success code, stores what comes
 * back in shared service state. Both methods copy code and msg into the MessageObject before
 * checking for success, so a failure still carries the server's message. Login refreshes the
 * logged-in chef and the kitchen. Sync refreshes the chef, replaces the processing-order list and
 * sets the current ledger.
 */
package com.rensavio.admin.rest;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Kitchen;
import com.rensavio.admin.domain.Ledger;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.http.RestClient;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.svc.KitchenSvc;
import com.rensavio.admin.svc.LedgerSvc;
import com.rensavio.admin.svc.OrderSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChefRest {
	
	static String DO_CHEF_LOGIN = "chef/login.rest";
	static String DO_SYNC_CHEF_INFO = "chef/sync_chef_info.rest";
	
	/**
	 * Reads the Chef to send from obj0. getString throws if the response has no msg key, so the
	 * server must send msg even on failure.
	 */
	public static void doChefLogin(MessageObject msgObject) throws Exception {
		Chef c = (Chef)msgObject.obj0;
		JSONObject dict = RestClient.doPost(DO_CHEF_LOGIN, c);
		int code = dict.getInt("code"); 
		String msgStr = dict.getString("msg");
		msgObject.resultCode = code;
		msgObject.resultMsg = msgStr;
		if (code == WebResultCode.OPERATION_SUCCESS) {
			if (dict.has("obj")) {
				JSONObject chefDict = dict.getJSONObject("obj");
				Chef chef = JsonUtil.objectFromJson(Chef.class, chefDict);
				// The chef parsed from obj gets status 3 before it is stored as the logged-in
				// chef; doSyncChefInfo sets the same value.
				chef.setStatus(3);
				ChefSvc.login(chef);
			}
			if (dict.has("obj1")) {
				JSONObject kitchenDict = dict.getJSONObject("obj1");
				Kitchen kitchen =
						JsonUtil.objectFromJson(Kitchen.class, kitchenDict);
				KitchenSvc.resetObject(kitchen);
			}
		}
	}

	// 同步用户信息
	public static void doSyncChefInfo(MessageObject msgObject) throws Exception {
		Chef c = (Chef)msgObject.obj0;
		JSONObject dict = RestClient.doPost(DO_SYNC_CHEF_INFO, c);
		int code = dict.getInt("code");
		String msgStr = dict.getString("msg");
		msgObject.resultCode = code;
		msgObject.resultMsg = msgStr;
		if (code == WebResultCode.OPERATION_SUCCESS) {
			if (dict.has("obj")) {
				JSONObject jsonObject = dict.getJSONObject("obj");
				Chef chef = JsonUtil.objectFromJson(Chef.class, jsonObject);
				chef.setStatus(3);
				ChefSvc.login(chef);
			}
			if (dict.has("obj1")) {
				JSONArray ordersArray = dict.getJSONArray("obj1");
				List<Order> orders = JsonUtil.objectsFromJson(Order.class, ordersArray);
				OrderSvc.setProcessingOrders(orders);
			} else {
				OrderSvc.setProcessingOrders(new ArrayList<Order>());
			}
			if (dict.has("obj2")) {
				JSONObject jsonObject = dict.getJSONObject("obj2");
				Ledger ledger = JsonUtil.objectFromJson(Ledger.class, jsonObject);
				LedgerSvc.setCurrenLedger(ledger);
			}
		}
	}
}
