/*
 * Shows a chef the orders awaiting confirmation (status 1) and lets them confirm or reject each
 * one. onCreate filters OrderSvc.getProcessingOrders into the shared orders list, which
 * OrderAdapter reads for every row. A confirm tap goes straight to ThreadManager.doConfirmOrder. A
 * reject tap first opens a RejectDialog and stores the tapped order in current, so
 * onReasonSelected can send it with the chosen reason. The two *Finished handlers rebuild orders
 * from the service with the handled order's new status, refresh the list, and close the screen
 * once nothing is left to confirm.
 */
package com.rensavio.admin.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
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
import com.rensavio.admin.widget.RejectDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Confirming extends JCAActivity implements RejectDialog.OnReasonSelectedListener {
    int type = 1;
    Chef chef;
    OrderAdapter adapter;
    /**
     * Order whose reject dialog is open; set in the adapter's click handler and read back in
     * onReasonSelected.
     */
    Order current;
    /**
     * Rows on screen, shared with OrderAdapter; after any change to it notifyDataSetChanged must
     * be called so the ListView matches.
     */
    List<Order> orders;
    ListView lvOrders;
    TextView tvEmptyInfo;
    LayoutInflater mInflater;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_confirming_orders);

        this.lvOrders = (ListView) findViewById(R.id.lvOrders);
        this.tvEmptyInfo = (TextView) findViewById(R.id.tvEmptyInfo);
        mInflater = LayoutInflater.from(this);
        chef = ChefSvc.loginChef();
        orders = new ArrayList<Order>();
        List<Order> all = OrderSvc.getProcessingOrders();
        // Only status 1 orders are kept; e.g. processing orders with statuses 1, 2, 1 give a
        // two-row list.
        for (Order order : all) {
            // 1: waiting for confirmation
            if (order.getStatus() == 1) {
                orders.add(order);
            }
        }
        adapter = new OrderAdapter();
        this.lvOrders.setAdapter(adapter);

        // The empty-text toggle runs only here; later, an empty list closes the activity instead
        // of showing this text.
        if (orders.size() == 0) {
            lvOrders.setVisibility(View.GONE);
            tvEmptyInfo.setVisibility(View.VISIBLE);
        } else {
            lvOrders.setVisibility(View.VISIBLE);
            tvEmptyInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Takes the result of a confirm request; obj0 is read as the confirmed Order.
     */
    public void doConfirmOrderFinished(MessageObject msgObject) {

        // Pairs with showInProcess in the confirm click, so the progress indicator goes away on
        // success and failure alike.
        hideInProcess();

        if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
            Order order = (Order)msgObject.obj0;

            // The list is rebuilt from the service rather than removing one row: the matching
            // order is marked 2 before the status filter, so it drops out. Example: A(1), B(1),
            // C(2) with A confirmed gives A(2) and a list of just B.
            List<Order> all = OrderSvc.getProcessingOrders();
            orders.clear();
            for (Order o : all) {
                if (o.getOrderId().equals(order.getOrderId())) {
                    // 2: confirmed
                    o.setStatus(2);
                }
                if (o.getStatus() == 1) {
                    orders.add(o);
                }
            }
            adapter.notifyDataSetChanged();
            // Closes once no order awaits confirmation; on failure below, orders is left as it was
            // and only a toast is shown.
            if (orders.size() == 0) {
                finish();
            }
        } else {
            Toast.makeText(this, "确认失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReasonSelected(String reason) {
        showInProcess();
        ThreadManager.doRejectOrder(this, current, reason, true);
    }

    /**
     * Same rebuild as doConfirmOrderFinished, but the handled order is marked 9 so it leaves the
     * list; on failure a toast is shown and the rows stay as they were.
     */
    public void doRejectOrderFinished(MessageObject msgObject) {

        hideInProcess();

        if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
            Order order = (Order)msgObject.obj0;

            List<Order> all = OrderSvc.getProcessingOrders();
            orders.clear();
            for (Order o : all) {
                if (o.getOrderId().equals(order.getOrderId())) {
                    // 9: rejected
                    o.setStatus(9);
                }
                if (o.getStatus() == 1) {
                    orders.add(o);
                }
            }
            adapter.notifyDataSetChanged();
            if (orders.size() == 0) {
                finish();
            }
        } else {
            Toast.makeText(this, "拒绝失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds each order in orders to a row layout and acts as the single click listener for all row
     * buttons, finding the order or phone number from each button's tag.
     */
    public class OrderAdapter extends BaseAdapter implements View.OnClickListener {

        public OrderAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Order getItem(int positon) {
            return orders.get(positon);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            try {
                // A recycled row is reused only if it carries a ViewHolder tag; otherwise a new
                // row is inflated and its child views are looked up once and cached in the tag.
                if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (holder == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.v_confirming_row, null);
                    holder.ivUserFace = (BSUserFace) convertView.findViewById(R.id.ivUserFace);
                    holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
                    holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                    holder.btnReject = (Button) convertView.findViewById(R.id.btnReject);
                    holder.btnComfirm = (Button) convertView.findViewById(R.id.btnComfirm);
                    holder.llOrderItems = (LinearLayout) convertView.findViewById(R.id.llOrderItems);
                    holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
                    holder.rlReceiver = (RelativeLayout) convertView.findViewById(R.id.rlReceiver);
                    holder.tvReceiver = (TextView) convertView.findViewById(R.id.tvReceiver);
                    holder.tvReceiveNo = (TextView) convertView.findViewById(R.id.tvReceiveNo);
                    holder.tvShipAddress = (TextView) convertView.findViewById(R.id.tvShipAddress);
                    holder.tvCommentSplit = (TextView) convertView.findViewById(R.id.tvCommentSplit);
                    holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
                    holder.btnContactUser = (Button) convertView.findViewById(R.id.btnContactUser);
                    holder.rlShipMedthod = (RelativeLayout) convertView.findViewById(R.id.rlShipMedthod);
                    holder.tvShipMedthod = (TextView) convertView.findViewById(R.id.tvShipMedthod);
                    holder.btnContaceUser = (Button) convertView.findViewById(R.id.btnContaceUser);
                    holder.tvShipTime = (TextView)convertView.findViewById(R.id.tvShipTime);
                    convertView.setTag(holder);
                }

                // Every field below, visibility included, is set on every bind because a recycled
                // row still shows the previous order's values.
                Order order = this.getItem(position);
                MediaUtil.setFaceImage(holder.ivUserFace, order.getUserFace() == null
                        ? null : order.getUserFace().getImageUrl());
                holder.tvUserName.setText(order.getUserName());
                holder.tvStatus.setText(order.getStatusStr());
                holder.tvShipTime.setText("配送时间：" + DateTimeUtil.formatDateTime(order.getShipTime()));
                // 2: delivered to the receiver's address
                if (order.getShipMethod() == 2) {
                    holder.rlReceiver.setVisibility(View.VISIBLE);
                    holder.tvReceiver.setText(order.getShipReceiver());
                    holder.tvReceiveNo.setText(order.getShipPhoneNo());
                    holder.tvShipAddress.setText("配送地址：" + order.getShipAddress());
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
                // When the comment is empty both the separator and the text are hidden, and the
                // text is cleared so a recycled row keeps no old comment.
                if (!ValueUtil.isEmpty(order.getComment())) {
                    holder.tvCommentSplit.setVisibility(View.VISIBLE);
                    holder.tvComment.setVisibility(View.VISIBLE);
                    holder.tvComment.setText(order.getComment());
                } else {
                    holder.tvCommentSplit.setVisibility(View.GONE);
                    holder.tvComment.setVisibility(View.GONE);
                    holder.tvComment.setText("");
                }
                holder.btnReject.setText("拒绝订单");
                // The order itself is the tag, so onClick knows which order a confirm or reject
                // tap refers to.
                holder.btnReject.setTag(order);
                holder.btnReject.setOnClickListener(this);
                holder.btnComfirm.setText("确认接单");
                holder.btnComfirm.setTag(order);
                holder.btnComfirm.setOnClickListener(this);
                int foodNum = 0;
                BigDecimal foodPrice = new BigDecimal(0);
                float shipFee = 0;

                // Recycled rows still hold the previous order's item views, so they are removed
                // before this order's items are added.
                holder.llOrderItems.removeAllViews();

                List<OrderItem> items = order.getItems() == null
                        ? new ArrayList<OrderItem>() : order.getItems();
                // Totals are kept in BigDecimal and turned to float only for display. An item with
                // no price is still counted in foodNum but adds nothing to the total. Example: 2 ×
                // 12.50 and 1 × 8.00 give foodNum 3 and foodPrice 33.00.
                for (OrderItem i : items) {
                    View itemV = mInflater.inflate(R.layout.v_food_in_order_row, null);
                    ImageView ivFoodImage = (ImageView) itemV.findViewById(R.id.ivFoodImage);
                    TextView tvFoodName = (TextView) itemV.findViewById(R.id.tvFoodName);
                    TextView tvOrderNumbs = (TextView) itemV.findViewById(R.id.tvOrderNumbs);
                    TextView tvFoodPrice = (TextView) itemV.findViewById(R.id.tvFoodPrice);
                    MediaUtil.setRemoteImage(ivFoodImage, i.getFoodFace() == null
                            ? null : i.getFoodFace().getImageUrl());
                    tvFoodName.setText(i.getFoodName());
                    tvOrderNumbs.setText(String.valueOf(i.getFoodNum()));
                    if (i.getFoodPrice() != null) {
                        tvFoodPrice.setText(String.format("%.2f", i.getFoodPrice().floatValue()));
                        foodPrice = foodPrice.add(i.getFoodPrice().multiply(new BigDecimal(i.getFoodNum())));
                    }
                    holder.llOrderItems.addView(itemV);
                    foodNum += i.getFoodNum();
                }
                // The ship fee is added to the total and also shown on its own; with the items
                // above and a fee of 5 the text shows 3 dishes, 38.00 in total, 5.00 of it
                // shipping.
                if (order.getShipFee() != null) {
                    shipFee = order.getShipFee().floatValue();
                    foodPrice = foodPrice.add(order.getShipFee());
                }
                holder.tvOrderPrice.setText(String.format("总共%d件菜品，合计：%.2f(含运费￥%.2f)",foodNum, foodPrice.floatValue(), shipFee));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Each row button has its own id, so at most one of these branches runs per tap.
            if (v.getId() == R.id.btnComfirm) {
                Order order = (Order)v.getTag();
                // The progress indicator shown here is hidden in doConfirmOrderFinished.
                showInProcess();
                ThreadManager.doConfirmOrder(Confirming.this, order, true);
            }
            if (v.getId() == R.id.btnReject) {
                // Any earlier dialog tagged "dialog" is removed in the same transaction, and the
                // transaction goes on the back stack so Back dismisses the new dialog.
                FragmentTransaction ft = Confirming.this.getFragmentManager().beginTransaction();
                Fragment prev = Confirming.this.getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                // Create and show the dialog.
                RejectDialog newFragment = RejectDialog.newInstance("拒单理由");
                newFragment.show(ft, "dialog");
                // current only needs to be set before a reason arrives, and onReasonSelected runs
                // only after the user picks one in the dialog.
                current = (Order)v.getTag();
            }
            if (v.getId() == R.id.btnContactUser) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag().toString()));
                startActivity(intent);
            }
            if (v.getId() == R.id.btnContaceUser) {
                Intent intent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag().toString()));
                startActivity(intent);
            }
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        class ViewHolder {
            BSUserFace ivUserFace;
            TextView tvUserName;
            TextView tvShipTime;
            TextView tvOrderPrice;
            TextView tvStatus;
            LinearLayout llOrderItems;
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
            Button btnReject;
            Button btnComfirm;
        }
    }

}
