/*
 * Caches Role records from CsDao in one static list. It offers lookup by role id and an
 * insert-or-replace that updates both the list and storage.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Role;

import java.util.List;

public class RoleSvc {
	static List<Role> objs;

	public static List<Role> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Role.class);
		}
		return objs;
	}

	/**
	 * Scans the cache in order, so the cost grows with the number of roles. Returns null when no
	 * id matches.
	 */
	public static Role loadById(String id) {
		loadAll();
		Role obj = null;
		for (Role o : objs) {
			if (o.getRoleId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(Role obj) {
		loadAll();
		int index = -1;
		for (Role o : objs) {
			if (obj.getRoleId().equals(o.getRoleId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(Role newObj) {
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
