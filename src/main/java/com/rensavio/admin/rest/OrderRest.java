/*
 * Drives the chef side of the order workflow against the server: paged listing, confirming,
 * rejecting, shipping and loading one order's details. Every method writes the server's code into
 * resultCode. Listing and detail loading also return parsed data through list0, obj0 and obj1.
 * Every method except detail loading reads the logged-in chef from ChefSvc to put the chef id in
 * the request.
 */
package com.rensavio.admin.rest;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Comment;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.http.RestClient;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.JsonUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRest {
	
	static String DO_SYNC_ORDERS = "order/sync_chef_orders.rest";
	static String DO_CONFIRM_ORDER = "order/chef_confirm_order.rest";
	static String DO_REJECT_ORDER = "order/chef_reject_order.rest";
	static String DO_SHIP_ORDER = "order/chef_ship_order.rest";
	static String DO_LOAD_ORDER_DETAIL = "order/load_order_detail.rest";
	
	public static void doSyncOrders(MessageObject msgObject) throws Exception {
		Chef chef = ChefSvc.loginChef();
		// num0 fills the t parameter and num1 the page index pi. A caller asking for page 2 with
		// num0 set to 1 sends ?t=1&c=<chefId>&pi=2.
		String urlString = 
				String.format(Locale.CHINA, "%s?t=%d&c=%s&pi=%d",
						DO_SYNC_ORDERS, msgObject.num0,
						chef.getChefId(), msgObject.num1);
		JSONObject dict = RestClient.doGet(urlString);
		msgObject.resultCode = dict.getInt("code");
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS && dict.has("obj")) {
			JSONArray orderArray = dict.getJSONArray("obj");
			List<Order> orders = JsonUtil.objectsFromJson(Order.class, orderArray);
			msgObject.list0 = orders;
		}
	}
	
	public static void doConfirmOrder(MessageObject msgObject) throws Exception {
		Order order = (Order)msgObject.obj0;
		Chef chef = ChefSvc.loginChef();
		String urlString = 
				String.format(Locale.CHINA, "%s?o=%s&c=%s",
						DO_CONFIRM_ORDER, order.getOrderId(), chef.getChefId());
		// Only the response code is kept; any message from the server is dropped.
		msgObject.resultCode = RestClient.doGet(urlString).getInt("code");
	}
	
	public static void doRejectOrder(MessageObject msgObject) throws Exception {
		Order order = (Order)msgObject.obj0;
		Chef chef = ChefSvc.loginChef();
		// A fresh Order carries just the order id, the chef id and the reason text from str0, so
		// no other fields of the caller's order are posted.
		Order post = new Order();
		post.setOrderId(order.getOrderId());
		post.setCfId(chef.getChefId());
		post.setNotes(msgObject.str0);
		msgObject.resultCode = RestClient.doPost(DO_REJECT_ORDER, post).getInt("code");
	}
	
	public static void doShipOrder(MessageObject msgObject) throws Exception {
		Order order = (Order)msgObject.obj0;
		Chef chef = ChefSvc.loginChef();
		String urlString = 
				String.format(Locale.CHINA, "%s?o=%s&c=%s",
						DO_SHIP_ORDER, order.getOrderId(), chef.getChefId());
		msgObject.resultCode = RestClient.doGet(urlString).getInt("code");
	}
	
	public static void doLoadOrderDetail(MessageObject msgObject) throws Exception {
		// Looks the order up by the id in str0, not by obj0. On success the parsed order
		// overwrites whatever obj0 held, and any comment goes to obj1.
		String urlString = 
				String.format(Locale.CHINA, "%s?o=%s",
						DO_LOAD_ORDER_DETAIL, msgObject.str0);
		JSONObject dict = RestClient.doGet(urlString);
		msgObject.resultCode = dict.getInt("code");
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			if (dict.has("obj")) {
				JSONObject orderObject = dict.getJSONObject("obj");
				Order order = JsonUtil.objectFromJson(Order.class, orderObject);
				msgObject.obj0 = order;
			}
			if (dict.has("obj1")) {
				JSONObject commObject = dict.getJSONObject("obj1");
				Comment comment = JsonUtil.objectFromJson(Comment.class, commObject);
				msgObject.obj1 = comment;
			}
		}
	}
}
