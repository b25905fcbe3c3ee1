package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.admin.domain.Order;
import com.rensavio.admin.rest.OrderRest;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.ui.Confirming;
import com.rensavio.admin.ui.MainActivity;
import com.rensavio.admin.ui.Preparing;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: orders are confirmed or rejected, then shipped from the four tabs. */
public class ProcessingTest extends AppTest {

	/** The order as the server now has it. */
	static Order onServer(String orderId) throws Exception {
		MessageObject msgObject = new MessageObject(false);
		msgObject.str0 = orderId;
		// The id is read from str0, and the loaded order is left in obj0.
		OrderRest.doLoadOrderDetail(msgObject);
		return (Order) msgObject.obj0;
	}

	static MainActivity home() throws Exception {
		Data.loggedIn();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TextView tvTodayIncome = main.findViewById(R.id.tvTodayIncome);
		// The filled income text marks the end of the first sync, so later screens see the synced
		// orders.
		until(() -> tvTodayIncome.getText().length() > 0);
		return main;
	}

	@Test
	public void confirmsAndRejects() throws Exception {
		// Four status-1 orders at 18:00 to 21:00 today; the first row is o1.
		String orders = Data.order("o1", 1, Data.at(0, 18)) + "," + Data.order("o2", 1, Data.at(0, 19))
				+ "," + Data.order("o3", 1, Data.at(0, 20)) + "," + Data.order("o4", 1, Data.at(0, 21));
		try (Backend backend = new Backend(Data.data(orders, ""))) {
			MainActivity main = home();
			main.findViewById(R.id.tvConfirming).performClick();
			ActivityController<Confirming> controller = Robolectric.buildActivity(Confirming.class,
					shadowOf(main).getNextStartedActivity()).setup();
			Confirming confirming = controller.get();
			ListView lvOrders = confirming.findViewById(R.id.lvOrders);
			assertEquals(4, lvOrders.getAdapter().getCount());
			assertEquals("Li o1", ((TextView) Data.row(lvOrders, 0).findViewById(R.id.tvUserName)).getText());
			// 2 × 18.00 + 5.00 shipping = 41.00.
			assertEquals("总共2件菜品，合计：41.00(含运费￥5.00)",
					((TextView) Data.row(lvOrders, 0).findViewById(R.id.tvOrderPrice)).getText());

			Data.row(lvOrders, 0).findViewById(R.id.btnComfirm).performClick();
			until(() -> lvOrders.getAdapter().getCount() == 3);
			// A confirmed order has status 2 on the server.
			assertEquals(2, onServer("o1").getStatus());

			// a preset reason
			Data.row(lvOrders, 0).findViewById(R.id.btnReject).performClick();
			until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog reasons = ShadowDialog.getLatestDialog();
			String preset = ((TextView) reasons.findViewById(R.id.btnReason1)).getText().toString();
			reasons.findViewById(R.id.btnReason1).performClick();
			until(() -> lvOrders.getAdapter().getCount() == 2);
			// A rejected order has status 9, with the chosen reason stored as its notes.
			assertEquals(9, onServer("o2").getStatus());
			assertEquals(preset, onServer("o2").getNotes());

			// an empty reason is refused, a typed one goes through
			Data.row(lvOrders, 0).findViewById(R.id.btnReject).performClick();
			// Waits for a dialog other than the first, one that has a reason field.
			until(() -> ShadowDialog.getLatestDialog() != reasons && ShadowDialog.getLatestDialog().isShowing());
			Dialog typed = ShadowDialog.getLatestDialog();
			typed.findViewById(R.id.btnOK).performClick();
			assertEquals("请填写拒单理由哦", ShadowToast.getTextOfLatestToast());
			// The empty reason shows a toast, and the dialog stays open.
			assertTrue(typed.isShowing());
			((EditText) typed.findViewById(R.id.etReason)).setText("No pork today");
			typed.findViewById(R.id.btnOK).performClick();
			until(() -> lvOrders.getAdapter().getCount() == 1);
			assertEquals("No pork today", onServer("o3").getNotes());

			// confirmed meanwhile elsewhere: the server refuses it
			MessageObject elsewhere = new MessageObject(false);
			elsewhere.obj0 = onServer("o4");
			// o4 is confirmed straight on the server, so the screen's own confirm fails with a
			// toast and its row stays.
			OrderRest.doConfirmOrder(elsewhere);
			Data.row(lvOrders, 0).findViewById(R.id.btnComfirm).performClick();
			until(() -> "确认失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, lvOrders.getAdapter().getCount());

			// the screen is made anew while the reasons are shown: they are shown again
			Data.row(lvOrders, 0).findViewById(R.id.btnReject).performClick();
			until(() -> ShadowDialog.getLatestDialog() != typed && ShadowDialog.getLatestDialog().isShowing());
			Dialog before = ShadowDialog.getLatestDialog();
			controller.recreate();
			// recreate rebuilds the screen, and a new dialog instance must be showing afterwards.
			until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void shipsFromTheFourTabs() throws Exception {
		// a and b are today at 09:00 and 15:00, c is tomorrow at 10:00, and d and e tomorrow at
		// 18:00 and 19:00. The tabs are expected to show a, b, c, then d and e.
		String orders = Data.order("a", 2, Data.at(0, 9)) + "," + Data.order("b", 2, Data.at(0, 15))
				+ "," + Data.order("c", 2, Data.at(1, 10)) + "," + Data.order("d", 2, Data.at(1, 18))
				// e without the customer's face and dishes
				+ "," + Data.order("e", 2, Data.at(1, 19)).replaceFirst(",userFace:.*]", "");
		try (Backend backend = new Backend(Data.data(orders, ""))) {
			MainActivity main = home();
			main.findViewById(R.id.tvPreparing).performClick();
			Preparing preparing = Data.next(main, Preparing.class);
			ListView lvOrders = preparing.findViewById(R.id.lvOrders);
			int[] tabs = { R.id.rlOrders0, R.id.rlOrders1, R.id.rlOrders2, R.id.rlOrders3 };
			String[][] shown = { { "Li a" }, { "Li b" }, { "Li c" }, { "Li d", "Li e" } };
			for (int t = 0; t < tabs.length; t++) {
				Data.row(lvOrders, 0).findViewById(tabs[t]).performClick();
				RelativeLayout tab = Data.row(lvOrders, 0).findViewById(tabs[t]);
				// The picked tab's first child turns its text white.
				assertEquals(Color.WHITE, ((TextView) tab.getChildAt(0)).getCurrentTextColor());
				// The row count is the shown orders plus row 0, which holds the tab bar.
				assertEquals(shown[t].length + 1, lvOrders.getAdapter().getCount());
				for (int i = 0; i < shown[t].length; i++) {
					TextView name = Data.row(lvOrders, i + 1).findViewById(R.id.tvUserName);
					assertEquals(shown[t][i], name.getText().toString());
				}
			}

			// On the last tab, row 1 is d. Shipping it sets status 3 and drops it from the list,
			// leaving e at row 1.
			Data.row(lvOrders, 1).findViewById(R.id.btnOperate).performClick();
			until(() -> lvOrders.getAdapter().getCount() == 2);
			assertEquals(3, onServer("d").getStatus());
			assertEquals("Li e", ((TextView) Data.row(lvOrders, 1).findViewById(R.id.tvUserName)).getText());
			Data.row(lvOrders, 1).findViewById(R.id.btnOperate).performClick();
			until(() -> lvOrders.getAdapter().getCount() == 1);
			assertEquals(3, onServer("e").getStatus());
		}
	}
}
