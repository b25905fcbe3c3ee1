/*
 * Shows the logged-in chef's bills in a paged AutoListView. onCreate and onRefresh request page 0
 * through ThreadManager.doSyncChefBills, and onLoad requests the page after pi.
 * doSyncChefBillsFinished takes the page number from num0, replaces the list for page 0 and merges
 * later pages into it, then tells BillAdapter to redraw. BillAdapter reads the shared bills list
 * directly, so every change to that list must be followed by notifyDataSetChanged.
 */
package com.rensavio.admin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Bill;
import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.DateTimeUtil;
import com.rensavio.admin.utils.ValueUtil;
import com.rensavio.admin.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class BillList extends JCAActivity implements AutoListView.AutoListViewListener{

	Chef chef;
	LayoutInflater mInflater;
	List<Bill> bills; 

	BillAdapter adapter;
	AutoListView  lvBills;
	/**
	 * Index of the page shown last. It is reset to 0 on refresh; a load asks for the page after it
	 * and moves it on only when that page arrives.
	 */
	int pi = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_all_bills);
		
		mInflater = LayoutInflater.from(this);
		chef = ChefSvc.loginChef();
		bills = new ArrayList<Bill>();
		
		adapter = new BillAdapter();
		lvBills = (AutoListView) findViewById(R.id.lvBills);
		lvBills.setAdapter(adapter);
		lvBills.setAutoListViewListener(this);
		
		showInProcess();
		ThreadManager.doSyncChefBills(this, pi, true);
	}
	

	public void scrollToTop(){
		lvBills.scrollToTopAndRefresh();
	}
	
	
	/**
	 * Hides the progress view and applies one page of results to bills and pi.
	 */
	public void doSyncChefBillsFinished(MessageObject msgObject) {

		hideInProcess();
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			// pi comes from num0 in the reply, not from the request, so it follows the page that
			// actually arrived.
			pi = msgObject.num0;
			// Page 0 with a list replaces bills outright, dropping older rows after a refresh.
			// Anything else, including page 0 with a null list, goes through ValueUtil.addListTo.
			if(msgObject.num0 == 0 && msgObject.list0 !=null ){
				bills = (List<Bill>) msgObject.list0;
			}else{
				ValueUtil.addListTo(msgObject.list0, bills);
			}
			adapter.notifyDataSetChanged();
		}
		// Both stop calls run whatever the result code, so neither the refresh nor the load
		// indicator is left running after a failure.
		lvBills.stopRefresh();
		lvBills.stopLoad();

	}



	public class BillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bills.size();
		}

		@Override
		public Bill getItem(int positon) {
			return bills.get(positon);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports the same id, 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			
			try{
			 	
				// A recycled row is reused only if its tag is a ViewHolder; otherwise a new row is
				// inflated and its holder is stored as the tag.
				if(convertView!=null){
					if(convertView.getTag() instanceof ViewHolder){
						holder = (ViewHolder) convertView.getTag();
					}
				}
		
				if(holder == null){
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.v_all_bill_row, null);
					
					
					holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
					holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
					holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
					
					convertView.setTag(holder);
				}
				
				Bill bill = getItem(position);
				String sign = "";
				
				// Type 3 shows a minus sign in black and type 2 a plus sign in yellow; any other
				// type shows the bare amount. For example, type 2 with an amount of 12.5 renders
				// as "+12.50".
				if(bill.getType()==3){
					sign = "-";
					holder.tvAmount.setTextColor(getResources().getColor(R.color.text_black));
				}
				
				if(bill.getType()==2){
					sign = "+";
					holder.tvAmount.setTextColor(getResources().getColor(R.color.text_yellow));
				}
				
				holder.tvAmount.setText(String.format("%s%.2f", sign,bill.getAmount().floatValue()));
				// The bill date is shown down to the second.
				holder.tvDate.setText(DateTimeUtil.format(bill.getBillDate(),"yyyy-MM-dd HH:mm:ss"));
				holder.tvDesc.setText(bill.getDesc());
	
			} catch (Exception e) {
				// A failure while binding is printed, and the row is returned as far as it was
				// filled.
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvDate, tvAmount, tvDesc;
		}


	}


	@Override
	public void onRefresh() {
		pi = 0;
		ThreadManager.doSyncChefBills(this, pi, true);
	}


	@Override
	public void onLoad() {
		// pi itself is not moved here; it changes only when doSyncChefBillsFinished receives the
		// page.
		ThreadManager.doSyncChefBills(this, pi + 1, true);
	}




}
