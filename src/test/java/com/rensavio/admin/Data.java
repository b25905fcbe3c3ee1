package com.rensavio.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.svc.ChefSvc;

import java.util.Calendar;

import org.robolectric.Robolectric;

/** What the tests give the backend stand-in, and steps every screen test takes. */
public class Data {

	static final String CHEF = "{chefId:'c1',kitchenId:'k1',name:'Wang',phoneNo:'13800000001'}";

	/** The time on a day from today at a full hour. */
	static long at(int days, int hour) {
		// Calendar.getInstance uses the default time zone. Days may be negative: at(-1, 12) is
		// noon yesterday. Days are added before the hour is set, so a step across a month end
		// still lands on the right date.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** An order of chef c1: two dishes at 18.00, delivered for 5.00. */
	static String order(String id, int status, long time) {
		// The totals agree: 2 dishes × 18 + 5 shipping = 41. orderDate and shipTime both take the
		// same time.
		return String.format("{orderId:'%s',orderNo:'N-%s',cfId:'c1',ktId:'k1',status:%d,orderDate:%d,"
				+ "shipTime:%d,shipMethod:2,shipFee:5,totalPrice:41,shipReceiver:'Li',"
				+ "shipPhoneNo:'13900000002',shipAddress:'Renmin Rd 1',userName:'Li %s',"
				+ "userFace:{imageFileId:'f1',imageUrl:'user.png'},items:[{itemId:'i-%s',foodName:'Pork',"
				+ "foodNum:2,foodPrice:18,foodFace:{imageFileId:'f2',imageUrl:'dish.png'}}]}",
				id, id, status, time, time, id, id);
	}

	/**
	 * more is appended after the orders array inside the same object, so it must be empty or start
	 * with a comma, as in ",bills:[...]".
	 */
	static String data(String orders, String more) {
		return "{chefs:[" + CHEF + "],kitchens:[{kitchenId:'k1',name:'Wang kitchen'}],orders:[" + orders
				+ "]" + more + "}";
	}

	static void loggedIn() throws Exception {
		ChefSvc.login(StoreTest.from(Chef.class, CHEF));
	}

	/** Opens the screen that the last one started, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(c.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The row at a list position, as the list shows it. */
	static View row(ListView list, int position) {
		// populateItems lays out the rows. getChildAt counts from the first visible row, so the
		// position is shifted by getFirstVisiblePosition.
		shadowOf(list).populateItems();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
