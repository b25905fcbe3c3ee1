/*
 * Keeps a lazily loaded, process-wide cache of Food records from CsDao. It offers lookup by food
 * id and an insert-or-replace that updates the cache and then storage.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Food;

import java.util.List;

public class FoodSvc {
	static List<Food> objs;

	public static List<Food> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Food.class);
		}
		return objs;
	}

	/**
	 * Scans the list in order and returns the first Food with this id, or null when none matches,
	 * including when the cache is empty.
	 */
	public static Food loadById(String id) {
		loadAll();
		Food obj = null;
		for (Food o : objs) {
			if (o.getFoodId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(Food obj) {
		loadAll();
		int index = -1;
		for (Food o : objs) {
			if (obj.getFoodId().equals(o.getFoodId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(Food newObj) {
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
