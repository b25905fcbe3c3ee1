/*
 * Shows the chef's home dashboard: how many orders await confirmation, how many are being
 * prepared, today's income, and links to the order, income, comment and contact screens. On every
 * resume it shows a progress indicator and asks ThreadManager to sync the logged-in chef. The sync
 * calls back doSyncChefInfoFinished, which on success recounts the processing orders through
 * refreshInfos. The static main field lets other code reach the live screen, for example to call
 * kickOut; onCreate sets it and onDestroy clears it.
 */
package com.rensavio.admin.ui;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.svc.OrderSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.DateTimeUtil;

import java.util.List;

public class MainActivity extends JCAActivity implements View.OnClickListener {
	/**
	 * Null before onCreate runs and after this instance is destroyed.
	 */
	public static MainActivity main;
	TextView tvConfirming;
	TextView tvPreparing;
	
	RelativeLayout rlAllOrders;
	RelativeLayout rlMyIncome;
	RelativeLayout rlComments;
	TextView tvTodayIncome;
	TextView tvContactus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the reference is already visible while the superclass sets
		// up.
		MainActivity.main = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);
		JCAApplication.instance.doChefJmpLogin();
	
		tvConfirming = (TextView)findViewById(R.id.tvConfirming);
		tvPreparing = (TextView)findViewById(R.id.tvPreparing);
		
		tvTodayIncome = (TextView)findViewById(R.id.tvTodayIncome);
		rlAllOrders = (RelativeLayout)findViewById(R.id.rlAllOrders);
		rlMyIncome = (RelativeLayout)findViewById(R.id.rlMyIncome);
		rlComments = (RelativeLayout)findViewById(R.id.rlComments);
		tvContactus = (TextView)findViewById(R.id.tvContactus);
		tvContactus.setText(String.format("联系加厨平台，请点击这里：%s", "400-000-0000"));
		
		tvConfirming.setOnClickListener(this);
		tvPreparing.setOnClickListener(this);
		rlAllOrders.setOnClickListener(this);
		rlMyIncome.setOnClickListener(this);
		rlComments.setOnClickListener(this);
		tvContactus.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// doSyncChefInfoFinished hides this indicator whether or not the sync succeeds.
		showInProcess();
		ThreadManager.doSyncChefInfo(this, ChefSvc.loginChef(), true);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer MainActivity created before this one is
		// destroyed keeps its reference.
		if (main == this) {
			main = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each id opens one screen; the contact line uses ACTION_DIAL, which fills in the number
		// in the dialer without placing the call.
		if (v.getId() == R.id.tvConfirming) {
			Intent intent = new Intent(this, Confirming.class);
			this.startActivity(intent);
		}
		if (v.getId() == R.id.tvPreparing) {
			Intent intent = new Intent(this, Preparing.class);
			this.startActivity(intent);
		}
		
		if (v.getId() == R.id.rlAllOrders) {
			Intent intent = new Intent(this, OrderList.class);
			this.startActivity(intent);
		}
		if (v.getId() == R.id.rlMyIncome) {
			Intent intent = new Intent(this, ChefLedger.class);
			this.startActivity(intent);
		}
		if (v.getId() == R.id.rlComments) {
			Intent intent = new Intent(this, CommentList.class);
			this.startActivity(intent);
		}
		if (v.getId() == R.id.tvContactus) {
			String uriTel = "tel:400-000-0000";
	        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriTel));
	        startActivity(intent);
		}
	}
	
	
	
	//同步厨师信息完成
	public void doSyncChefInfoFinished(MessageObject msgObject) {
		if(msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			//加载正在处理的订单
			this.refreshInfos(OrderSvc.getProcessingOrders());
		}
		this.hideInProcess();
	}
	
	/**
	 * Status 1 counts as confirming. Status 2 counts as preparing only when its ship time compares
	 * at or after DateTimeUtil.localDate(). Orders with statuses 1, 2 (ship time later) and 2
	 * (ship time earlier) give 1 and 1. An empty list shows 0 and 0.
	 */
	public void refreshInfos (List<Order> processingOrders) {
		int confirming = 0;
		int preparing = 0;
		
		for(Order order : processingOrders) {
			if(order.getStatus() == 1) {
				confirming++;
			}
			if(order.getStatus() == 2 && order.getShipTime().compareTo(DateTimeUtil.localDate()) >= 0) {
				preparing++;
			}
		}
		tvConfirming.setText(String.valueOf(confirming));
		tvPreparing.setText(String.valueOf(preparing));
		// Converted to float and shown with two decimals, so 12.5 shows as ￥12.50.
		tvTodayIncome.setText(String.format("￥%.2f", ChefSvc.loginChef().getDailyImcome().floatValue()));
	}
	
	//踢出
	public void kickOut() {
		// Logs out locally, then remotely. It overwrites the stored chef id with an empty string;
		// commit writes synchronously. It then cancels the notification posted under the app name
		// id.
		ChefSvc.logOut();
		JCAApplication.instance.doChefJmpLogout();
		
		//清除登录信息
		SharedPreferences pre = getSharedPreferences("LoginChefID", MODE_MULTI_PROCESS);
		Editor edit = pre.edit();
		edit.putString("LoginChefID", "");
		edit.commit();
		NotificationManager mgr = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
		// Only removes a notification that was posted with the same id, R.string.app_name.
		mgr.cancel(R.string.app_name);
	}
}
