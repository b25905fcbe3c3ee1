/*
 * Loads twelve reviewed orders into the order list page by page and checks the newest order's row.
 * It checks the pull header's padding during a drag, then the next page, first failing and then
 * loading, and a refresh back to one page. Last, it opens the newest order in detail: self pickup
 * with notes, a dish total, a comment with a reply and a score. Going back must return that order
 * as the result.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.admin.domain.Order;
import com.rensavio.admin.ui.OrderDetail;
import com.rensavio.admin.ui.OrderList;
import com.rensavio.admin.widget.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 6: all orders page by page, and one order in detail. */
public class OrderListTest extends AppTest {

	static String name(ListView list, int position) {
		return ((TextView) Data.row(list, position).findViewById(R.id.tvUserName)).getText().toString();
	}

	/**
	 * A touch at x 0 and height y, with down time and event time both 0, fed straight to the list.
	 */
	static void touch(AutoListView list, int action, int y) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
	}

	@Test
	public void pagesAndOpensDetail() throws Exception {
		StringBuilder orders = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			// o0 is the newest
			orders.append(i == 0 ? "" : ",").append(Data.order("o" + i, 5, Data.at(-i, 12)));
		}
		// The comment has score 3, under the field name scroe. The star checks below expect
		// ivScroe2 on and ivScroe3 off.
		String comment = ",comments:[{commentsId:'m1',kitchenId:'k1',orderId:'o0',contents:'Tasty',scroe:3,"
				+ "commTime:" + Data.at(0, 13) + ",chefReplay:'Thanks',replayTime:" + Data.at(0, 14) + "}]";
		// replaceFirst changes only the first order, o0, to shipMethod 1 with notes. The detail
		// then shows pickup and hides the receiver.
		String data = Data.data(orders.toString().replaceFirst("shipMethod:2", "shipMethod:1,notes:'No chili'"),
				comment);
		Data.loggedIn();
		OrderList orderList;
		AutoListView lvOrders;
		try (Backend backend = new Backend(data)) {
			orderList = Robolectric.setupActivity(OrderList.class);
			lvOrders = orderList.findViewById(R.id.lvOrders);
			// the list's own header comes first
			until(() -> lvOrders.getAdapter().getCount() == 11);
			assertEquals("Li o0", name(lvOrders, 1));
			assertEquals("已评价", ((TextView) Data.row(lvOrders, 1).findViewById(R.id.tvStatus)).getText());

			// a pull of 100 shows the header by half of it; after the release a new drag starts afresh
			touch(lvOrders, MotionEvent.ACTION_MOVE, 100);
			// The move at 100 sets the starting point. The move at 200 is a pull of 100, which
			// lowers the header by 50, half of the pull.
			touch(lvOrders, MotionEvent.ACTION_MOVE, 200);
			assertEquals(lvOrders.maxPaddingTop + 50, lvOrders.getPaddingTop());
			touch(lvOrders, MotionEvent.ACTION_UP, 200);
			// After the release, this move only starts a new drag, so the padding stays at
			// maxPaddingTop.
			touch(lvOrders, MotionEvent.ACTION_MOVE, 400);
			assertEquals(lvOrders.maxPaddingTop, lvOrders.getPaddingTop());
		}
		// the next page cannot be had, then it can
		orderList.onLoad();
		until(() -> "未能连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
		try (Backend backend = new Backend(data)) {
			orderList.onLoad();
			// Thirteen rows: the header and all twelve orders, with the oldest, o11, at row 12.
			until(() -> lvOrders.getAdapter().getCount() == 13);
			assertEquals("Li o11", name(lvOrders, 12));
			// Refresh replaces the list with the first page again, back to eleven rows.
			orderList.onRefresh();
			until(() -> lvOrders.getAdapter().getCount() == 11);

			Data.row(lvOrders, 1).performClick();
			OrderDetail detail = Data.next(orderList, OrderDetail.class);
			until(() -> detail.findViewById(R.id.svOrderDetail).getVisibility() == View.VISIBLE);
			assertEquals("Li o0", ((TextView) detail.findViewById(R.id.tvKitchenName)).getText());
			assertEquals(View.GONE, detail.findViewById(R.id.rlReceiver).getVisibility());
			assertEquals("配送方式：自取", ((TextView) detail.findViewById(R.id.tvShipMedthod)).getText());
			assertEquals("No chili", ((TextView) detail.findViewById(R.id.tvNotes)).getText());
			// Worked total: 2 dishes at 18.00 are 36.00, and 5.00 shipping brings it to 41.00.
			assertEquals("共2件菜品，合计￥41.00(运费￥5.00)",
					((TextView) detail.findViewById(R.id.tvOrderPrice)).getText());
			ListView lvOrderItems = detail.findViewById(R.id.lvOrderItems);
			assertEquals("￥36.00", ((TextView) Data.row(lvOrderItems, 0).findViewById(R.id.tvFoodPrice)).getText());
			assertEquals("Tasty", ((TextView) detail.findViewById(R.id.tvContents)).getText());
			assertEquals("【厨师回复】Thanks", ((TextView) detail.findViewById(R.id.tvReplay)).getText());
			assertEquals(R.drawable.ic_score_on,
					shadowOf(((android.widget.ImageView) detail.findViewById(R.id.ivScroe2)).getDrawable()).getCreatedFromResId());
			assertEquals(R.drawable.ic_score_off,
					shadowOf(((android.widget.ImageView) detail.findViewById(R.id.ivScroe3)).getDrawable()).getCreatedFromResId());

			detail.onBackPressed();
			// Back ends the detail with RESULT_OK and the order under the "Order" extra.
			assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
			assertEquals("o0", ((Order) shadowOf(detail).getResultIntent().getSerializableExtra("Order")).getOrderId());
		}
	}
}
