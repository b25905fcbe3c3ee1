/*
 * Lists processing orders with status 2, split into four buckets by ship date and time: today
 * before noon, today from noon, tomorrow before noon and tomorrow from noon. The list's first row
 * is a segment header, and tapping a segment sets `type` (1–4), which picks the bucket the adapter
 * reads. A row's ship button shows a progress state and calls ThreadManager.doShipOrder.
 * doShipOrderFinished handles the result: on success it sets status 3 on the order, rebuilds the
 * buckets and refreshes the list. initData must run before the adapter is attached, because
 * getCount reads the bucket lists directly.
 */
package com.rensavio.admin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.domain.OrderItem;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.svc.OrderSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.DateTimeUtil;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.utils.ValueUtil;
import com.rensavio.admin.widget.BSUserFace;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Preparing extends JCAActivity implements OnClickListener {

	ListView lvOrders;
	Chef chef;
	LayoutInflater mInflater;
	OrderAdapter adapter;
	/**
	 * The bucket lists are replaced with new lists on every initData call, so they never hold
	 * stale entries.
	 */
	List<Order> orders1;
	List<Order> orders2;
	List<Order> orders3;
	List<Order> orders4;
	/**
	 * Selects the bucket shown: 1 = today morning, 2 = today afternoon, 3 = tomorrow morning, 4 =
	 * tomorrow afternoon; 1 is the default.
	 */
	int type = 1;
	/**
	 * The header segment views are reassigned each time getView inflates the header row.
	 */
	RelativeLayout rlOrders0;
	RelativeLayout rlOrders1;
	RelativeLayout rlOrders2;
	RelativeLayout rlOrders3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_preparing_orders);

		mInflater = LayoutInflater.from(this);
		chef = ChefSvc.loginChef();
		// Must come before the adapter is set, since getCount calls size() on the bucket lists.
		initData();

		adapter = new OrderAdapter();
		lvOrders = (ListView) findViewById(R.id.lvOrders);
		lvOrders.setAdapter(adapter);
	}

	public void initData() {
		List<Order> orders = OrderSvc.getProcessingOrders();
		orders1 = new ArrayList<Order>();
		orders2 = new ArrayList<Order>();
		orders3 = new ArrayList<Order>();
		orders4 = new ArrayList<Order>();
		for (Order order : orders) {
			// Only status 2 orders are bucketed, and rows label them as awaiting shipment; orders
			// with any other status are ignored.
			if (order.getStatus() == 2) {
				String date = DateTimeUtil.formatDate(order.getShipTime());
				String time = DateTimeUtil.formatTime(order.getShipTime());
				String today = DateTimeUtil.currentDateString();
				String tomorow = DateTimeUtil.formatDate(DateTimeUtil.addToDate(
						new Date(), 1, Calendar.DAY_OF_YEAR));
				if (date.equals(today)) {
					// Times are compared as strings, so with a zero-padded 24-hour form "09:30"
					// goes to orders1, while "12:00" itself goes to orders2.
					if (time.compareTo("12:00") < 0)
						orders1.add(order);
					else
						orders2.add(order);
				}

				// An order dated neither today nor tomorrow lands in no bucket and is not shown.
				if (date.equals(tomorow)) {
					if (time.compareTo("12:00") < 0)
						orders3.add(order);
					else
						orders4.add(order);
				}

			}
		}

	}

	public void doShipOrderFinished(MessageObject msgObject) {
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			Order order = (Order) msgObject.obj0;
			// Status 3 is set on the matching entries from getProcessingOrders, the same call
			// initData reads; initData keeps only status 2, so the shipped order leaves its
			// bucket.
			List<Order> all = OrderSvc.getProcessingOrders();
			for (Order o : all) {
				if (o.getOrderId().equals(order.getOrderId())) {
					o.setStatus(3);
				}
			}

			initData();
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "确认失败", Toast.LENGTH_SHORT).show();
		}
		// Runs on both success and failure, pairing with showInProcess in the row's ship click.
		hideInProcess();
	}

	/**
	 * Caches one order row's child views and is stored as that row's tag, so a recycled row skips
	 * the findViewById calls.
	 */
	class ViewHolder {

		BSUserFace ivUserFace;
		TextView tvUserName;
		TextView tvStatus;
		TextView tvOrderNo;
		TextView tvOrderDate;
		TextView tvShipTime;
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

		Button btnOperate;
		LinearLayout llOrderItems;
		TextView tvOrderPrice;
	}

	@Override
	public void onClick(View v) {
		try {
			lvOrders.removeAllViewsInLayout();
			// Segments rlOrders0..rlOrders3 map to type 1..4, and notifyDataSetChanged redraws the
			// header highlight and the rows for the new bucket.
			if (v.getId() == R.id.rlOrders0) {
				type = 1;
				adapter.notifyDataSetChanged();
			}

			if (v.getId() == R.id.rlOrders1) {
				type = 2;
				adapter.notifyDataSetChanged();
			}

			if (v.getId() == R.id.rlOrders2) {
				type = 3;
				adapter.notifyDataSetChanged();
			}

			if (v.getId() == R.id.rlOrders3) {
				type = 4;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class OrderAdapter extends BaseAdapter implements OnClickListener {

		@Override
		public int getCount() {
			int count = 0;
			switch (type) {
			case 1:
				count = orders1.size();
				break;
			case 2:
				count = orders2.size();
				break;
			case 3:
				count = orders3.size();
				break;
			case 4:
				count = orders4.size();
				break;
			}
			// One extra row for the header at position 0; for example, 3 orders in the bucket give
			// 4 rows.
			return count + 1;
		}

		@Override
		public Order getItem(int positon) {

			Order o = null;
			// Position 0 is the header and has no order; other positions are shifted by one, so
			// position 1 reads index 0 of the bucket.
			if (positon == 0)
				o = null;
			else
				switch (type) {
				case 1:
					o = orders1.get(positon - 1);
					break;
				case 2:
					o = orders2.get(positon - 1);
					break;
				case 3:
					o = orders3.get(positon - 1);
					break;
				case 4:
					o = orders4.get(positon - 1);
					break;
				}

			return o;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The header is inflated fresh on every call and never reuses convertView, so only the
			// segment matching the current type gets the "on" background and white text.
			if (position == 0) {
				convertView = mInflater.inflate(R.layout.v_preparing_header,
						null);

				rlOrders0 = (RelativeLayout) convertView
						.findViewById(R.id.rlOrders0);
				rlOrders1 = (RelativeLayout) convertView
						.findViewById(R.id.rlOrders1);
				rlOrders2 = (RelativeLayout) convertView
						.findViewById(R.id.rlOrders2);
				rlOrders3 = (RelativeLayout) convertView
						.findViewById(R.id.rlOrders3);

				rlOrders0.setOnClickListener(Preparing.this);
				rlOrders1.setOnClickListener(Preparing.this);
				rlOrders2.setOnClickListener(Preparing.this);
				rlOrders3.setOnClickListener(Preparing.this);

				switch (type) {
				case 1:
					rlOrders0
							.setBackgroundResource(R.drawable.v_segment_left_on_bg);
					((TextView) rlOrders0.getChildAt(0))
							.setTextColor(Color.WHITE);
					break;
				case 2:
					rlOrders1
							.setBackgroundResource(R.drawable.v_segment_center_on_bg);
					((TextView) rlOrders1.getChildAt(0))
							.setTextColor(Color.WHITE);
					break;
				case 3:
					rlOrders2
							.setBackgroundResource(R.drawable.v_segment_center_on_bg);
					((TextView) rlOrders2.getChildAt(0))
							.setTextColor(Color.WHITE);
					break;
				case 4:
					rlOrders3
							.setBackgroundResource(R.drawable.v_segment_right_on_bg);
					((TextView) rlOrders3.getChildAt(0))
							.setTextColor(Color.WHITE);
					break;
				}
			} else {
				try {

					ViewHolder holder = null;

					// A view is reused only if its tag is a ViewHolder; the header view has no
					// tag, so it is replaced by a newly inflated row.
					if (convertView != null) {
						if (convertView.getTag() instanceof ViewHolder) {
							holder = (ViewHolder) convertView.getTag();
						}
					}

					if (holder == null) {
						holder = new ViewHolder();
						convertView = mInflater.inflate(
								R.layout.v_preparing_row, null);
						holder.ivUserFace = (BSUserFace) convertView
								.findViewById(R.id.ivUserFace);
						holder.tvUserName = (TextView) convertView
								.findViewById(R.id.tvUserName);
						holder.tvStatus = (TextView) convertView
								.findViewById(R.id.tvStatus);
						holder.tvOrderNo = (TextView) convertView
								.findViewById(R.id.tvOrderNo);
						holder.tvOrderDate = (TextView) convertView
								.findViewById(R.id.tvOrderDate);
						holder.tvShipTime = (TextView) convertView
								.findViewById(R.id.tvShipTime);
						holder.rlReceiver = (RelativeLayout) convertView
								.findViewById(R.id.rlReceiver);
						holder.tvReceiver = (TextView) convertView
								.findViewById(R.id.tvReceiver);
						holder.tvReceiveNo = (TextView) convertView
								.findViewById(R.id.tvReceiveNo);
						holder.tvShipAddress = (TextView) convertView
								.findViewById(R.id.tvShipAddress);
						
						holder.tvCommentSplit = (TextView)convertView.findViewById(R.id.tvCommentSplit);
						holder.tvComment = (TextView)convertView.findViewById(R.id.tvComment);
						
						holder.btnContactUser = (Button)convertView.findViewById(R.id.btnContactUser);
						
						holder.rlShipMedthod = (RelativeLayout) convertView
								.findViewById(R.id.rlShipMedthod);
						holder.tvShipMedthod = (TextView) convertView
								.findViewById(R.id.tvShipMedthod);
						holder.btnContaceUser = (Button) convertView
								.findViewById(R.id.btnContaceUser);
						holder.btnOperate = (Button) convertView
								.findViewById(R.id.btnOperate);
						holder.llOrderItems = (LinearLayout) convertView
								.findViewById(R.id.llOrderItems);
						holder.tvOrderPrice = (TextView) convertView
								.findViewById(R.id.tvOrderPrice);
						convertView.setTag(holder);
					}

					Order order = getItem(position);

					MediaUtil.setFaceImage(holder.ivUserFace, order.getUserFace() == null
							? null : order.getUserFace().getImageUrl());
					holder.tvUserName.setText(order.getUserName());
					holder.tvOrderNo.setText("订单编号："
							+ order.getOrderNo());
					holder.tvOrderDate.setText("下单时间："
							+ DateTimeUtil.formatDateTime(order.getOrderDate()));
					holder.tvShipTime.setText("配送时间："
							+ DateTimeUtil.formatDateTime(order.getShipTime()));
					
					// Both branches set visibility and text, so a recycled row never keeps the
					// previous order's comment.
					if (!ValueUtil.isEmpty(order.getComment())) {
						holder.tvCommentSplit.setVisibility(View.VISIBLE);
						holder.tvComment.setVisibility(View.VISIBLE);
						holder.tvComment.setText(order.getComment());
					} else {
						holder.tvCommentSplit.setVisibility(View.GONE);
						holder.tvComment.setVisibility(View.GONE);
						holder.tvComment.setText("");
					}

					// Ship method 2 shows the receiver block with btnContactUser. Any other method
					// hides that block and shows a self-pickup label with btnContaceUser. In both
					// cases the shipping phone number is put in the button's tag for dialing.
					if (order.getShipMethod() == 2) {
						holder.rlReceiver.setVisibility(View.VISIBLE);
						holder.tvReceiver.setText(order.getShipReceiver());
						holder.tvReceiveNo.setText(order.getShipPhoneNo());
						holder.tvShipAddress.setText("配送地址："
								+ order.getShipAddress());
						holder.btnContactUser.setTag(order.getShipPhoneNo());
						holder.btnContactUser.setOnClickListener(this);
						
						holder.rlShipMedthod.setVisibility(View.GONE);
					} else {
						holder.rlReceiver.setVisibility(View.GONE);

						holder.rlShipMedthod.setVisibility(View.VISIBLE);
						holder.tvShipMedthod.setText("配送方式：自取");
						holder.btnContaceUser.setTag(order.getShipPhoneNo());
						holder.btnContaceUser.setOnClickListener(this);
					}

					holder.tvStatus.setText("待发货");
					holder.btnOperate.setText("确认发货");
					holder.btnOperate.setVisibility(View.VISIBLE);
					// The order itself rides in the button tag and is read back in the adapter's
					// onClick.
					holder.btnOperate.setTag(order);
					holder.btnOperate.setOnClickListener(this);

					int count = 0;
					BigDecimal price = new BigDecimal(0);
					float shipFee = 0;
					// A recycled row still holds the previous order's item views, so they are
					// cleared before new ones are added.
					holder.llOrderItems.removeAllViews();
					List<OrderItem> items = order.getItems() == null
							? new ArrayList<OrderItem>() : order.getItems();
					for (OrderItem item : items) {
						View view = mInflater.inflate(
								R.layout.v_food_in_order_row, null);
						ImageView ivFoodImage = (ImageView) view
								.findViewById(R.id.ivFoodImage);
						TextView tvFoodName = (TextView) view
								.findViewById(R.id.tvFoodName);
						TextView tvOrderNumbs = (TextView) view
								.findViewById(R.id.tvOrderNumbs);
						TextView tvFoodPrice = (TextView) view
								.findViewById(R.id.tvFoodPrice);
						
						MediaUtil.setRemoteImage(ivFoodImage, item.getFoodFace() == null
								? null : item.getFoodFace().getImageUrl());
						tvFoodName.setText(item.getFoodName());
						tvOrderNumbs.setText(String.valueOf(item.getFoodNum()));
						// An item with a null price adds nothing to the total but still counts
						// toward the quantity. For example, 12.50 × 2 and 8.00 × 1 give a total of
						// 33.00 and a count of 3.
						if (item.getFoodPrice() != null) {
							tvFoodPrice.setText(String.format("￥%.2f",
									item.getFoodPrice().floatValue()));
							price = price
									.add(item.getFoodPrice().multiply(
											new BigDecimal(item.getFoodNum())));
						}
						holder.llOrderItems.addView(view);
						count += item.getFoodNum();
					}

					// The fee is added only for ship method 2; with a 5.00 fee, 33.00 becomes
					// 38.00 and "含运费￥5.00" is shown, otherwise 0.00.
					if (order.getShipFee() != null
							&& order.getShipMethod() == 2) {
						shipFee = order.getShipFee().floatValue();
						price = price.add(order.getShipFee());
					}

					holder.tvOrderPrice.setText(String.format(
							"总共%d件菜品，合计：%.2f(含运费￥%.2f)", count, price.floatValue(),
							shipFee));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The ship request is sent asynchronously, and the progress state stays until
			// doShipOrderFinished calls hideInProcess.
			if (v.getId() == R.id.btnOperate) {
				showInProcess();
				Order order = (Order) v.getTag();
				ThreadManager.doShipOrder(Preparing.this, order, true);
			}

			if (v.getId() == R.id.btnContactUser) {
				// the tag holds the user's phone no
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + v.getTag().toString()));
				startActivity(intent);
			}
			
			// Used for self-pickup rows; like btnContactUser, it dials the number in its tag.
			if (v.getId() == R.id.btnContaceUser) {
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + v.getTag().toString()));
				startActivity(intent);
			}
		}
	}
}
