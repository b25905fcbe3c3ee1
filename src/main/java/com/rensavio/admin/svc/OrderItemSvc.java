/*
 * Keeps OrderItem records in a static list that CsDao fills lazily. Items are identified only by
 * item id when they are looked up, located or saved.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.OrderItem;

import java.util.List;

public class OrderItemSvc {
	static List<OrderItem> objs;

	public static List<OrderItem> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(OrderItem.class);
		}
		return objs;
	}

	/**
	 * Returns the first OrderItem whose id equals the argument, or null. A null argument matches
	 * nothing, because equals is called on each stored id.
	 */
	public static OrderItem loadById(String id) {
		loadAll();
		OrderItem obj = null;
		for (OrderItem o : objs) {
			if (o.getItemId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(OrderItem obj) {
		loadAll();
		int index = -1;
		for (OrderItem o : objs) {
			if (obj.getItemId().equals(o.getItemId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(OrderItem newObj) {
		int index = objectIndex(newObj);
		if (index >= 0) {
			objs.set(index, newObj);
			CsDao.reset(newObj);
		} else {
			objs.add(newObj);
			CsDao.add(newObj);
		}
	}

}
