/*
 * Serves Kitchen records from a static list that CsDao fills on first use. Records are matched by
 * kitchen id for lookup, for finding their position and for insert-or-replace saves.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Kitchen;

import java.util.List;

public class KitchenSvc {
	static List<Kitchen> objs;

	/**
	 * The null check makes the load happen once. Later calls return the same mutable list, so
	 * edits a caller makes to it change the cache.
	 */
	public static List<Kitchen> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Kitchen.class);
		}
		return objs;
	}

	public static Kitchen loadById(String id) {
		loadAll();
		Kitchen obj = null;
		for (Kitchen o : objs) {
			if (o.getKitchenId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(Kitchen obj) {
		loadAll();
		int index = -1;
		for (Kitchen o : objs) {
			if (obj.getKitchenId().equals(o.getKitchenId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(Kitchen newObj) {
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
