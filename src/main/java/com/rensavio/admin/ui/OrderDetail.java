/*
 * Displays one order for the chef: customer, status, dates, delivery or pickup details, dishes
 * with totals, notes, and any customer review with its score and chef reply. onCreate reads the
 * "OrderID" extra, hides the scroll view and starts doLoadOrderDetail. doLoadOrderDetailFinished
 * stores the order and the optional review, then calls showOrderDetailInfo, which fills every view
 * from those two fields. doReceiveOrderFinished and onActivityResult change the order status and
 * the review, then redraw through the same method. Pressing back returns the possibly changed
 * order to the caller as the "Order" extra with RESULT_OK.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Comment;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.domain.OrderItem;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.DateTimeUtil;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.utils.ValueUtil;
import com.rensavio.admin.utils.ViewUtil;
import com.rensavio.admin.widget.BSUserFace;

import java.math.BigDecimal;

public class OrderDetail extends JCAActivity implements View.OnClickListener {
	ScrollView svOrderDetail;
	BSUserFace ivChefFace;
	TextView tvKitchenName;
	TextView tvStatus;
	TextView tvOrderDate;
	TextView tvOrderNo;
	RelativeLayout rlReceiver;
	TextView tvReceiver;
	TextView tvReceiveNo;
	TextView tvShipAddress;
	TextView tvCommentSplit;
	TextView tvComment;
	/**
	 * Contact button in the delivery block; btnContaceUser below is its counterpart in the pickup
	 * block.
	 */
	Button btnContactUser;
	RelativeLayout rlShipMedthod;
	TextView tvShipMedthod;
	Button btnContaceUser;
	TextView tvShipTime;
	ListView lvOrderItems;
	TextView tvOrderPrice;
	TextView tvNotes;
	
	ImageView ivScroe0;
	ImageView ivScroe1;
	ImageView ivScroe2;
	ImageView ivScroe3;
	ImageView ivScroe4;
	TextView tvContents;
	TextView tvCometDate;
	TextView tvReplay;
	TextView tvReplayDate;
	LinearLayout llComment;
	
	/**
	 * Stays null while no review has been loaded or returned; showOrderDetailInfo then keeps the
	 * review block hidden.
	 */
	Comment comment;
	/**
	 * Null until a load succeeds; the adapter reports 0 rows in the meantime.
	 */
	Order order;
	LayoutInflater inflater;
	OrderFoodAdapter foodAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_order_detail);
		
		inflater = LayoutInflater.from(this);
		
		svOrderDetail = (ScrollView)findViewById(R.id.svOrderDetail);
		// Kept invisible until data arrives; showOrderDetailInfo makes it visible. After a failed
		// load it stays hidden.
		svOrderDetail.setVisibility(View.INVISIBLE);
		
		ivChefFace = (BSUserFace)findViewById(R.id.ivChefFace);
		tvKitchenName = (TextView)findViewById(R.id.tvKitchenName);
		tvStatus = (TextView)findViewById(R.id.tvStatus);
		tvOrderDate = (TextView)findViewById(R.id.tvOrderDate);
		tvOrderNo = (TextView)findViewById(R.id.tvOrderNo);
		rlReceiver = (RelativeLayout)findViewById(R.id.rlReceiver);
		tvReceiver = (TextView)findViewById(R.id.tvReceiver);
		tvReceiveNo = (TextView)findViewById(R.id.tvReceiveNo);
		tvShipAddress = (TextView)findViewById(R.id.tvShipAddress);
		tvCommentSplit = (TextView)findViewById(R.id.tvCommentSplit);
		tvComment = (TextView)findViewById(R.id.tvComment);
		btnContactUser = (Button)findViewById(R.id.btnContactUser);
		rlShipMedthod = (RelativeLayout)findViewById(R.id.rlShipMedthod);
		tvShipMedthod = (TextView)findViewById(R.id.tvShipMedthod);
		btnContaceUser = (Button)findViewById(R.id.btnContaceUser);
		tvShipTime = (TextView)findViewById(R.id.tvShipTime);
		lvOrderItems = (ListView)findViewById(R.id.lvOrderItems);
		tvOrderPrice = (TextView)findViewById(R.id.tvOrderPrice);
		tvNotes = (TextView)findViewById(R.id.tvNotes);
		
		ivScroe0 = (ImageView)findViewById(R.id.ivScroe0);
		ivScroe1 = (ImageView)findViewById(R.id.ivScroe1);
		ivScroe2 = (ImageView)findViewById(R.id.ivScroe2);
		ivScroe3 = (ImageView)findViewById(R.id.ivScroe3);
		ivScroe4 = (ImageView)findViewById(R.id.ivScroe4);
		tvContents = (TextView)findViewById(R.id.tvContents);
		tvCometDate = (TextView)findViewById(R.id.tvCometDate);
		tvReplay = (TextView)findViewById(R.id.tvReplay);
		tvReplayDate = (TextView)findViewById(R.id.tvReplayDate);
		llComment = (LinearLayout)findViewById(R.id.llComment);
		
		String orderID = this.getIntent().getStringExtra("OrderID");
		// The adapter is attached before any data exists; notifyDataSetChanged in
		// showOrderDetailInfo draws the rows later.
		this.foodAdapter = new OrderFoodAdapter();
		this.lvOrderItems.setAdapter(this.foodAdapter);
		this.showInProcess();
		ThreadManager.doLoadOrderDetail(this, orderID, true);
	}
	
	public void doLoadOrderDetailFinished(MessageObject msg) {
		if(msg.resultCode == WebResultCode.OPERATION_SUCCESS) {
			this.order = (Order)msg.obj0;
			// A missing obj1 leaves comment unchanged rather than clearing it.
			if(msg.obj1 != null) {
				this.comment = (Comment)msg.obj1;
			}
			this.showOrderDetailInfo();
		}
		this.hideInProcess();
	}
	
	private void showOrderDetailInfo(){
		svOrderDetail.setVisibility(View.VISIBLE);
		
		MediaUtil.setFaceImage(ivChefFace, this.order.getUserFace().getImageUrl());
		tvKitchenName.setText(this.order.getUserName());
		tvOrderDate.setText("下单时间：" + DateTimeUtil.formatDateTime(this.order.getOrderDate()));
		tvOrderNo.setText("订单编号：" + this.order.getOrderNo());
		tvStatus.setText(this.order.getStatusStr());
		
		// This is the order's own remark text, separate from the review held in the comment field.
		if (ValueUtil.isEmpty(this.order.getComment())) {
			tvComment.setVisibility(View.GONE);
			tvCommentSplit.setVisibility(View.GONE);
			tvComment.setText("");
		}else {
			tvComment.setVisibility(View.VISIBLE);
			tvCommentSplit.setVisibility(View.VISIBLE);
			tvComment.setText(this.order.getComment());
		}

		// Ship method 2 shows the receiver, phone and address and wires btnContactUser. Any other
		// value shows the pickup line and wires btnContaceUser. Both buttons carry the ship phone
		// number as their tag, and onClick reads it back.
		if (this.order.getShipMethod() == 2) {
			rlReceiver.setVisibility(View.VISIBLE);
			tvReceiver.setText(this.order.getShipReceiver());
			tvReceiveNo.setText(this.order.getShipPhoneNo());
			tvShipAddress.setText("配送地址：" + this.order.getShipAddress());
			
			btnContactUser.setTag(this.order.getShipPhoneNo());
			btnContactUser.setOnClickListener(this);
			
			rlShipMedthod.setVisibility(View.GONE);
		}else {
			
			rlReceiver.setVisibility(View.GONE);
			
			rlShipMedthod.setVisibility(View.VISIBLE);
			tvShipMedthod.setText("配送方式：自取");
			
			btnContaceUser.setTag(this.order.getShipPhoneNo());
			btnContaceUser.setOnClickListener(this);
			
		}
		tvShipTime.setText(String.format("送餐时间：%s", DateTimeUtil.formatDateTime(this.order.getShipTime())));
		this.foodAdapter.notifyDataSetChanged();
		
		// Sums quantities, not lines: two items with quantities 2 and 3 give 5 dishes.
		int foodNums = 0;
		for(OrderItem item : this.order.getItems()) {
			foodNums += item.getFoodNum();
		}
		tvOrderPrice.setText(String.format("共%s件菜品，合计￥%.2f(运费￥%.2f)", foodNums, this.order.getTotalPrice(), this.order.getShipFee()));
		
		if(ValueUtil.isEmpty(this.order.getNotes())) {
			tvNotes.setVisibility(View.GONE);
		}else {
			tvNotes.setText(this.order.getNotes());
			tvNotes.setVisibility(View.VISIBLE);
		}
		
		//显示评论
		llComment.setVisibility(View.GONE);
		if(comment != null) {
			llComment.setVisibility(View.VISIBLE);
			tvContents.setText(comment.getContents());
			tvCometDate.setText(DateTimeUtil.formatDateTime(comment.getCommTime()));
			if(ValueUtil.isEmpty(comment.getChefReplay())) {
				tvReplay.setVisibility(View.GONE);
				tvReplayDate.setVisibility(View.GONE);
			}else {
				tvReplay.setVisibility(View.VISIBLE);
				tvReplayDate.setVisibility(View.VISIBLE);
			}
			// Text is set even when the reply is empty; the visibility above decides whether it
			// shows.
			tvReplay.setText("【厨师回复】" + comment.getChefReplay());
			tvReplayDate.setText(DateTimeUtil.formatDateTime(comment.getReplayTime()));
			
			// The first getScroe() stars are on and the rest off. A score of 3 lights stars 0 to
			// 2; 0 or less lights none; 5 or more lights all five.
			ImageView[] scores = new ImageView[] {ivScroe0, ivScroe1, ivScroe2, ivScroe3, ivScroe4};
			for(int i = 0; i < scores.length; i++) {
				if(i < comment.getScroe()) {
					scores[i].setImageResource(R.drawable.ic_score_on);
				}else {
					scores[i].setImageResource(R.drawable.ic_score_off);
				}
			}
		}
		
		ViewGroup.LayoutParams lp = lvOrderItems.getLayoutParams();
        // Sizes the list to item count times 70dp, so the ListView inside the ScrollView shows
        // every row without scrolling itself. Three items give 210dp, converted to pixels. This
        // relies on each row being about 70dp tall.
        lp.height = (int) (order.getItems().size() * ViewUtil.pixelFromDp(70.0F));
        lvOrderItems.setLayoutParams(lp);
	}
	
	public void doReceiveOrderFinished(MessageObject msgObject) {
		if(msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			// Updates the status locally instead of reloading the order, then redraws.
			this.order.setStatus(4);
			this.showOrderDetailInfo();//重新显示
		}
		this.hideInProcess();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 7 with RESULT_OK is handled. The status becomes 5, and the review is
		// taken from the "Comment" serializable extra before the redraw.
		if(resultCode == RESULT_OK && requestCode == 7) {
			this.order.setStatus(5);
			this.comment = (Comment)data.getSerializableExtra("Comment");
			this.showOrderDetailInfo();
		}
	}
	
	@Override
	public void onBackPressed() {
		//设置结果
		this.setResult(RESULT_OK, this.getIntent().putExtra("Order", this.order));
		this.finish();
	}
	
	
	@Override
	public void onClick(View v) {
		// Both buttons do the same thing: open the dialer with the number stored in the tag.
		if (v.getId() ==  R.id.btnContactUser) {
			String uriTel = "tel:" + v.getTag().toString();
	        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriTel));
	        startActivity(intent);
		}
		if (v.getId() ==  R.id.btnContaceUser) {
			String uriTel = "tel:" + v.getTag().toString();
	        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriTel));
	        startActivity(intent);
		}
	}
	
	
	/**
	 * Builds rows straight from order.getItems(). getItem returns null, so any caller must read
	 * items from order.
	 */
	class OrderFoodAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return order == null ? 0 : order.getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder viewholder = null;
				// A recycled view is reused only if its tag holds a ViewHolder; otherwise a new
				// row is inflated.
				if (convertView != null && convertView.getTag() instanceof ViewHolder) {
					viewholder = (ViewHolder) convertView.getTag();
				}

				if (viewholder == null) {
					convertView = inflater.inflate(R.layout.v_order_food_row, null);
					viewholder = new ViewHolder();
				
					viewholder.ivFood = (BSUserFace)convertView.findViewById(R.id.ivFood);
					viewholder.tvFoodName = (TextView)convertView.findViewById(R.id.tvFoodName);
					viewholder.tvFoodPrice = (TextView)convertView.findViewById(R.id.tvFoodPrice);
					viewholder.tvOrderNumbs = (TextView)convertView.findViewById(R.id.tvOrderNumbs);
					convertView.setTag(viewholder);
				}
				
				OrderItem orderItem = order.getItems().get(position);
				MediaUtil.setFaceImage(viewholder.ivFood, orderItem.getFoodFace().getImageUrl());
				viewholder.tvFoodName.setText(orderItem.getFoodName());
				// Line price is unit price times quantity in BigDecimal, for example 12.50 × 3 =
				// 37.50. It is turned into a float only for display.
				BigDecimal toPrice = orderItem.getFoodPrice().multiply(new BigDecimal(orderItem.getFoodNum()));
				viewholder.tvFoodPrice.setText(String.format("￥%.2f", toPrice.floatValue()));
				viewholder.tvOrderNumbs.setText("x" + orderItem.getFoodNum());
				
				// The tag now holds the position. When this view comes back as convertView, the
				// instanceof check fails and a fresh row is inflated.
				convertView.setTag(position);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			BSUserFace ivFood;
			TextView tvFoodName;
			TextView tvFoodPrice;
			TextView tvOrderNumbs;
		}

	}

}
