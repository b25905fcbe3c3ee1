/*
 * Provides a cached list of OrderFlow records, read once from CsDao. It supports lookup by flow id
 * and an insert-or-replace that keeps the cache and storage in step.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.OrderFlow;

import java.util.List;

public class OrderFlowSvc {
	static List<OrderFlow> objs;

	public static List<OrderFlow> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(OrderFlow.class);
		}
		return objs;
	}

	public static OrderFlow loadById(String id) {
		loadAll();
		OrderFlow obj = null;
		for (OrderFlow o : objs) {
			if (o.getFlowId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(OrderFlow obj) {
		loadAll();
		int index = -1;
		for (OrderFlow o : objs) {
			if (obj.getFlowId().equals(o.getFlowId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	/**
	 * The list is updated before CsDao is called, so if the storage call throws, the list already
	 * holds the new object.
	 */
	public static void resetObject(OrderFlow newObj) {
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
