/*
 * Serves ServerUser records from a list that CsDao fills on first use. Users are keyed by user id
 * for lookup, for finding their position and for insert-or-replace saves.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.ServerUser;

import java.util.List;

public class ServerUserSvc {
	static List<ServerUser> objs;

	public static List<ServerUser> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(ServerUser.class);
		}
		return objs;
	}

	public static ServerUser loadById(String id) {
		loadAll();
		ServerUser obj = null;
		for (ServerUser o : objs) {
			if (o.getUserId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	/**
	 * Calls loadAll first so the cache exists before the scan. A result of -1 means the user id is
	 * absent, which makes resetObject add the user rather than replace one.
	 */
	public static int objectIndex(ServerUser obj) {
		loadAll();
		int index = -1;
		for (ServerUser o : objs) {
			if (obj.getUserId().equals(o.getUserId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(ServerUser newObj) {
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
