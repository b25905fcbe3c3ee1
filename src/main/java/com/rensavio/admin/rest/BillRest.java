/*
 * Fetches one page of the logged-in chef's bills from the server and hands them back through the
 * MessageObject. The caller puts the page index in num0. The server's code goes to resultCode and,
 * on success, the parsed Bill list goes to list0.
 */
package com.rensavio.admin.rest;

import com.rensavio.admin.domain.Bill;
import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.http.RestClient;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.JsonUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillRest {
	
	static String DO_SYNC_CHEF_BILLS = "bill/sync_chef_bills.rest";
	
	public static void doSyncChefBills(MessageObject msgObject) throws Exception {
		Chef chef = ChefSvc.loginChef();
		String urlString = 
				String.format(Locale.CHINA, "%s?c=%s&pi=%d", 
						DO_SYNC_CHEF_BILLS, chef.getChefId(), msgObject.num0);
		JSONObject dict = RestClient.doGet(urlString);
		msgObject.resultCode = dict.getInt("code");
		// list0 is left untouched when the code is not success or obj is absent, so callers must
		// check resultCode before reading it.
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS && dict.has("obj")) {
			JSONArray billArray = dict.getJSONArray("obj");
			List<Bill> bills = JsonUtil.objectsFromJson(Bill.class, billArray);
			msgObject.list0 = bills;
		}
	}
}
