/*
 * Shows a pull-to-refresh, load-more list of orders and opens an order's detail screen or the
 * phone dialer from it. onCreate wires an AutoListView to the inner adapter and asks
 * ThreadManager.doSyncOrders for page 0. The refresh and load callbacks request page 0 or the page
 * after pi, and every reply comes back through doSyncOrdersFinished, which replaces or extends the
 * shared orders list and stops both list spinners. The adapter reads the activity's orders field
 * on each call, so reassigning that field is enough for it to see new data.
 */
package com.rensavio.admin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.domain.OrderItem;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.utils.ValueUtil;
import com.rensavio.admin.widget.AutoListView;
import com.rensavio.admin.widget.BSUserFace;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends JCAActivity implements AutoListView.AutoListViewListener{
	AutoListView lvOrders;
	OrderAdapter adapter;
	List<Order> orders;
	Chef chef;
	LayoutInflater mInflater;
	/**
	 * Index of the last page merged into orders, taken from the server reply rather than from the
	 * request.
	 */
	int pi = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_all_orders);
		mInflater = LayoutInflater.from(this);
		
		chef = ChefSvc.loginChef();
		
		orders = new ArrayList<Order>();
		adapter = new OrderAdapter();
		
		lvOrders = (AutoListView) this.findViewById(R.id.lvOrders);
		lvOrders.setAdapter(adapter);
		lvOrders.setAutoListViewListener(this);
		
		lvOrders.setRefreshEnable(true);
        lvOrders.setLoadEnable(true);
		
		// This progress indicator is hidden in doSyncOrdersFinished whether or not the request
		// succeeds.
		this.showInProcess();
		ThreadManager.doSyncOrders(this, -2, pi, true);
	}
	
	public void scrollToTop(){
		lvOrders.scrollToTopAndRefresh();
	}
	
	/**
	 * A failed result or a null list leaves orders and pi untouched, but both list indicators are
	 * stopped either way so the user can pull or scroll again.
	 */
	public void doSyncOrdersFinished(MessageObject msgObject) {
		this.hideInProcess();
		if ((msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) 
				&& msgObject.list0 != null){
			// Taking the page number from the reply keeps pi in step with what is shown; a reply
			// with num1 = 3 makes the next load ask for page 4.
			pi = msgObject.num1;
			// page 0 replaces the list, later pages are appended
			if (msgObject.num1 == 0){
				orders = (List<Order>)msgObject.list0;
			}else{
				ValueUtil.addListTo(msgObject.list0, orders);
			}
			adapter.notifyDataSetChanged();
		}
        lvOrders.stopRefresh();
        lvOrders.stopLoad();
	}
	
	/**
	 * Builds one row per order and, as click listener for the two contact buttons, dials the
	 * number stored in the clicked button's tag.
	 */
	public class OrderAdapter extends BaseAdapter implements View.OnClickListener{
		
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Order getItem(int positon) {
			return orders.get(positon);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			try{
				// A recycled view is reused only if its tag holds a ViewHolder; otherwise a new
				// row is inflated and its child views are looked up once and cached in the tag.
				if(convertView != null){
					if(convertView.getTag() instanceof ViewHolder)
						holder = (ViewHolder) convertView.getTag();
				}
				if(holder == null){
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.v_all_order_row, null);
					holder.ivUserFace = (BSUserFace)convertView.findViewById(R.id.ivUserFace);
					holder.tvUserName = (TextView)convertView.findViewById(R.id.tvUserName);
					
					holder.rlReceiver = (RelativeLayout)convertView.findViewById(R.id.rlReceiver);
					holder.tvReceiver = (TextView)convertView.findViewById(R.id.tvReceiver);
					holder.tvReceiveNo = (TextView)convertView.findViewById(R.id.tvReceiveNo);
					holder.tvShipAddress = (TextView)convertView.findViewById(R.id.tvShipAddress);
					
					holder.tvCommentSplit = (TextView)convertView.findViewById(R.id.tvCommentSplit);
					holder.tvComment = (TextView)convertView.findViewById(R.id.tvComment);
					holder.btnContactUser = (Button)convertView.findViewById(R.id.btnContactUser);
					holder.rlShipMedthod = (RelativeLayout)convertView.findViewById(R.id.rlShipMedthod);
					holder.tvShipMedthod = (TextView)convertView.findViewById(R.id.tvShipMedthod);
					holder.btnContaceUser = (Button)convertView.findViewById(R.id.btnContaceUser);
					holder.tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);
					
					holder.llOrderItems = (LinearLayout)convertView.findViewById(R.id.llOrderItems);
					holder.tvOrderPrice = (TextView)convertView.findViewById(R.id.tvOrderPrice);
					
					convertView.setTag(holder);
				}
				final Order order = this.getItem(position);
				
				convertView.setClickable(true);
				// The listener is set again on each bind so a recycled row opens the order it now
				// shows, passing its id under the "OrderID" extra.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderList.this, OrderDetail.class);
						intent.putExtra("OrderID", order.getOrderId());
						OrderList.this.startActivity(intent);
					}
				});
				
				MediaUtil.setFaceImage(holder.ivUserFace, order.getUserFace() == null
						? null : order.getUserFace().getImageUrl());
				holder.tvUserName.setText(order.getUserName());
				holder.tvStatus.setText(order.getStatusStr());
				
				// For an empty comment both the divider and the text are hidden, and the text is
				// cleared so a recycled row cannot keep an earlier order's comment.
				if(!ValueUtil.isEmpty(order.getComment())){
					holder.tvCommentSplit.setVisibility(View.VISIBLE);
					holder.tvComment.setVisibility(View.VISIBLE);
					holder.tvComment.setText(order.getComment());
				}
				else{
					holder.tvCommentSplit.setVisibility(View.GONE);
					holder.tvComment.setVisibility(View.GONE);
					holder.tvComment.setText("");
				}
				
				// Ship method 2 shows the receiver block with name, phone and address, wired to
				// btnContactUser; any other value shows the self-pickup label, wired to
				// btnContaceUser. Each branch hides the other block so recycled rows stay
				// consistent.
				if(order.getShipMethod() == 2){
					holder.rlReceiver.setVisibility(View.VISIBLE);
					holder.tvReceiver.setText(order.getShipReceiver());
					holder.tvReceiveNo.setText(order.getShipPhoneNo());
					
					holder.tvShipAddress.setText("配送地址：" + order.getShipAddress());
					
					holder.btnContactUser.setTag(order.getShipPhoneNo());
					holder.btnContactUser.setOnClickListener(OrderAdapter.this);
					
					holder.rlShipMedthod.setVisibility(View.GONE);
				}
				else{
					holder.rlReceiver.setVisibility(View.GONE);
					holder.rlShipMedthod.setVisibility(View.VISIBLE);
					holder.tvShipMedthod.setText("配送方式：自取");
					holder.btnContaceUser.setTag(order.getShipPhoneNo());
					holder.btnContaceUser.setOnClickListener(OrderAdapter.this);
				}
				int totalNums = 0;
				// Food rows are rebuilt on every bind; without removeAllViews a recycled row would
				// keep the previous order's foods. A null item list counts as empty.
				holder.llOrderItems.removeAllViews();
				List<OrderItem> items = order.getItems() == null
						? new ArrayList<OrderItem>() : order.getItems();
				for(OrderItem item : items){
					View itemView = OrderList.this.mInflater.inflate(R.layout.v_food_in_order_row, null);
					ImageView ivFoodImage = (ImageView)itemView.findViewById(R.id.ivFoodImage);
					TextView  tvFoodName = (TextView)itemView.findViewById(R.id.tvFoodName);
					TextView  tvOrderNumbs = (TextView)itemView.findViewById(R.id.tvOrderNumbs);
					TextView  tvFoodPrice = (TextView)itemView.findViewById(R.id.tvFoodPrice);
					
					MediaUtil.setRemoteImage(ivFoodImage, item.getFoodFace() == null
							? null : item.getFoodFace().getImageUrl());
					tvFoodName.setText(item.getFoodName());
					tvOrderNumbs.setText(String.valueOf(item.getFoodNum()));
					// A null price leaves the price text as the layout inflated it.
					if(item.getFoodPrice() != null){
						tvFoodPrice.setText(String.format("￥%.2f", item.getFoodPrice().floatValue()));
					}
					
					holder.llOrderItems.addView(itemView);
					
					// Sums quantities, not lines: two items with quantities 2 and 3 give a count
					// of 5.
					totalNums += item.getFoodNum();
				}
				// The summary shows the item count, the total price and the shipping fee, each
				// price to two decimals.
				holder.tvOrderPrice.setText(String.format("总共%d件菜品，合计：%.2f(含运费￥%.2f)", totalNums, order.getTotalPrice().floatValue(), order.getShipFee().floatValue()));
				
			}
			catch(Exception e){
				// Any binding error is only printed; the row, possibly half filled, is still
				// returned.
				e.printStackTrace();
			}
			
			return convertView;
		}
		
		
		class ViewHolder{
			BSUserFace ivUserFace;
			TextView tvUserName;
			
			RelativeLayout rlReceiver;
			TextView tvReceiver;
			TextView tvReceiveNo;
			TextView tvShipAddress;
			
			TextView tvCommentSplit;
			TextView tvComment;
			Button btnContactUser;
			RelativeLayout rlShipMedthod;
			TextView tvShipMedthod;
			Button btnContaceUser;
			TextView tvStatus;
			LinearLayout llOrderItems;
			TextView tvOrderPrice;
		}

		@Override
		public void onClick(View v) {
			// Both buttons open the dialer prefilled with the phone number set as their tag in
			// getView, without placing the call.
			if(v.getId() == R.id.btnContactUser){
				Intent intent = new Intent(Intent.ACTION_DIAL,  
		               Uri.parse("tel:"+v.getTag().toString()));  
				OrderList.this.startActivity(intent);
			}
			if(v.getId() == R.id.btnContaceUser){
				Intent intent = new Intent(Intent.ACTION_DIAL,  
		               Uri.parse("tel:"+v.getTag().toString()));  
				OrderList.this.startActivity(intent);
			}
		}
	}


	@Override
	public void onRefresh() {
		// Resetting pi here means a load started before the refresh reply arrives asks for page 1.
		pi = 0;
		ThreadManager.doSyncOrders(this, -2, pi, true);
	}


	@Override
	public void onLoad() {
		// The page index moves on only when the next page arrives, so a failed load asks for the
		// same page again on the next scroll.
		ThreadManager.doSyncOrders(this, -2, pi + 1, true);
	}

	
}
