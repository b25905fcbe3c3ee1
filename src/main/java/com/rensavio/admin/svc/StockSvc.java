/*
 * Keeps Stock records in a static list that CsDao fills lazily. Records are found by stock id, and
 * changes are saved to both the list and storage.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Stock;

import java.util.List;

public class StockSvc {
	static List<Stock> objs;

	public static List<Stock> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Stock.class);
		}
		return objs;
	}

	public static Stock loadById(String id) {
		loadAll();
		Stock obj = null;
		for (Stock o : objs) {
			if (o.getStockId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(Stock obj) {
		loadAll();
		int index = -1;
		for (Stock o : objs) {
			if (obj.getStockId().equals(o.getStockId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	/**
	 * Insert-or-replace by stock id: a replaced entry keeps its position, while a new stock is
	 * added to the end of the list.
	 */
	public static void resetObject(Stock newObj) {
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
