/*
 * Loads RolePage records through CsDao into a static list on first use. Records are matched by
 * role-page id for lookup, for finding their position and for saving.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.RolePage;

import java.util.List;

public class RolePageSvc {
	/**
	 * Null until the first loadAll call. After that this class keeps the same list instance,
	 * changes it through resetObject and does not reload it.
	 */
	static List<RolePage> objs;

	public static List<RolePage> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(RolePage.class);
		}
		return objs;
	}

	public static RolePage loadById(String id) {
		loadAll();
		RolePage obj = null;
		for (RolePage o : objs) {
			if (o.getRolePageId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(RolePage obj) {
		loadAll();
		int index = -1;
		for (RolePage o : objs) {
			if (obj.getRolePageId().equals(o.getRolePageId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(RolePage newObj) {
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
