/*
 * Caches UserRole records read once from CsDao. Records are matched by user-role id to look them
 * up, locate them and save changes through CsDao.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.UserRole;

import java.util.List;

public class UserRoleSvc {
	static List<UserRole> objs;

	/**
	 * All callers share one static list. The first call runs the CsDao load, and later calls
	 * return the cached list directly.
	 */
	public static List<UserRole> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(UserRole.class);
		}
		return objs;
	}

	public static UserRole loadById(String id) {
		loadAll();
		UserRole obj = null;
		for (UserRole o : objs) {
			if (o.getUserRoleId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(UserRole obj) {
		loadAll();
		int index = -1;
		for (UserRole o : objs) {
			if (obj.getUserRoleId().equals(o.getUserRoleId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(UserRole newObj) {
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
