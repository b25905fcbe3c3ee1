package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rensavio.admin.ui.ChefLedger;
import com.rensavio.admin.ui.CommentList;
import com.rensavio.admin.ui.Confirming;
import com.rensavio.admin.ui.MainActivity;
import com.rensavio.admin.ui.OrderList;
import com.rensavio.admin.ui.Preparing;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: the home screen syncs the chef and leads to every other screen. */
public class HomeTest extends AppTest {

	@Test
	public void showsCountsAndIncomeAndOpensScreens() throws Exception {
		// Only o1 has status 1, which gives the Confirming count of 1. o2 and o3 both have status
		// 2, but one is tomorrow and one yesterday, and the Preparing count is expected to be 1,
		// not 2.
		String orders = Data.order("o1", 1, Data.at(0, 18)) + "," + Data.order("o2", 2, Data.at(1, 10))
				+ "," + Data.order("o3", 2, Data.at(-1, 10)) + "," + Data.order("o4", 3, Data.at(0, 10));
		// Worked income: b1 is type 2 and dated today, giving 12.50. b2 is type 2 but dated
		// yesterday, and b3 is type 3. The expected text is therefore ￥12.50.
		String bills = ",bills:[{billId:'b1',chefId:'c1',type:2,amount:12.5,billDate:" + Data.at(0, 0)
				+ "},{billId:'b2',chefId:'c1',type:2,amount:30,billDate:" + Data.at(-1, 12)
				+ "},{billId:'b3',chefId:'c1',type:3,amount:7,billDate:" + Data.at(0, 0) + "}]";
		try (Backend backend = new Backend(Data.data(orders, bills))) {
			Data.loggedIn();
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			TextView tvTodayIncome = main.findViewById(R.id.tvTodayIncome);
			// The income text fills in only when the sync answer arrives off the test thread, so
			// the counts are read after it.
			until(() -> tvTodayIncome.getText().length() > 0);
			assertEquals("￥12.50", tvTodayIncome.getText().toString());
			assertEquals("1", ((TextView) main.findViewById(R.id.tvConfirming)).getText().toString());
			assertEquals("1", ((TextView) main.findViewById(R.id.tvPreparing)).getText().toString());

			int[] ids = { R.id.tvConfirming, R.id.tvPreparing, R.id.rlAllOrders, R.id.rlMyIncome, R.id.rlComments };
			Class<?>[] screens = { Confirming.class, Preparing.class, OrderList.class, ChefLedger.class,
					CommentList.class };
			// getNextStartedActivity takes each started intent off the queue, so every loop pass
			// reads the intent its own click started.
			for (int i = 0; i < ids.length; i++) {
				main.findViewById(ids[i]).performClick();
				assertEquals(screens[i].getName(),
						shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
			main.findViewById(R.id.tvContactus).performClick();
			assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
		}
	}
}
