/*
 * Caches Page records from CsDao on first use. It serves lookups by page id and an
 * insert-or-replace that writes through to storage.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Page;

import java.util.List;

public class PageSvc {
	static List<Page> objs;

	public static List<Page> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Page.class);
		}
		return objs;
	}

	public static Page loadById(String id) {
		loadAll();
		Page obj = null;
		for (Page o : objs) {
			if (o.getPageId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(Page obj) {
		loadAll();
		int index = -1;
		for (Page o : objs) {
			if (obj.getPageId().equals(o.getPageId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	/**
	 * For example, saving a page whose id is cached at position 3 replaces entry 3 and calls
	 * CsDao.reset. A page with an unknown id is appended and passed to CsDao.add.
	 */
	public static void resetObject(Page newObj) {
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
