/*
 * Caches Order records from CsDao and finds and saves them by order id. It can also remove every
 * cached order, and it holds a separate list of orders marked as processing.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderSvc {
	static List<Order> objs;

	public static List<Order> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Order.class);
		}
		return objs;
	}

	public static Order loadById(String id) {
		loadAll();
		Order obj = null;
		for (Order o : objs) {
			if (o.getOrderId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(Order obj) {
		loadAll();
		int index = -1;
		for (Order o : objs) {
			if (obj.getOrderId().equals(o.getOrderId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(Order newObj) {
		int index = objectIndex(newObj);
		if (index >= 0) {
			objs.set(index, newObj);
			CsDao.reset(newObj);
		} else {
			objs.add(newObj);
			CsDao.add(newObj);
		}
	}

	/**
	 * Removes each cached order from both the list and storage, iterating over a copy of the list.
	 */
	public static void removeAll() {
		// Iterating over a copy lets objs.remove run during the loop. Changing a list while a
		// for-each loop walks it can throw ConcurrentModificationException.
		for (Order o : new ArrayList<Order>(loadAll())) {
			objs.remove(o);
			CsDao.remove(o);
		}
		
	}

	public static void setProcessingOrders(List<Order> processing) {
		OrderSvc.processing = processing;
	}

	/**
	 * When the field is null, each call returns a new empty list, so items added to that result
	 * are not kept. Only setProcessingOrders stores a list.
	 */
	public static List<Order> getProcessingOrders() {
		if(processing == null)
			return new ArrayList<Order>();
		return processing;
	}

	static List<Order> processing;
}
