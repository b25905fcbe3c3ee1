/*
 * Caches all Chef records from CsDao and tracks the logged-in chef, which is the record with
 * status 3. login and logOut set that status and store the record through resetObject. When no
 * chef is held, loginChef scans the cache for status 3.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.utils.ValueUtil;

import java.util.List;

public class ChefSvc {

	static List<Chef> objs;
	static Chef localUser;

	public static List<Chef> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Chef.class);
		}
		return objs;
	}

	public static Chef loadById(String chefId) {
		loadAll();
		for (Chef each : objs) {
			if (each.getChefId().equals(chefId)) {
				return each;
			}
		}
		return null;
	}

	public static int objectIndex(Chef object) {
		loadAll();
		for (Chef each : objs) {
			if (object.getChefId().equals(each.getChefId())) {
				return objs.indexOf(each);
			}
		}
		return -1;
	}

	public static void resetObject(Chef newObject) {

		int index = objectIndex(newObject);
		Chef user = newObject;
		// A chef without a name is ignored entirely, so it is neither cached nor stored.
		if (!ValueUtil.isEmpty(user.getName())) {
			if (loginChef() != null
					&& user.getChefId().equals(loginChefID())) {
				// An update to the logged-in chef keeps its current status and becomes the held
				// record.
				user.setStatus(loginChef().getStatus());
				localUser = user;
			}
			if (index >= 0) {
				objs.set(index, newObject);
				CsDao.reset(newObject);
			} else {
				objs.add(newObject);
				CsDao.add(newObject);
			}
		}
	}

	public static Chef loginChef() {
		if (localUser == null) {
			for (Chef chef : loadAll()) {
				if (chef.getStatus() == 3) {
					localUser = chef;
					break;
				}
			}
		}
		return localUser;
	}

	public static boolean isLogedIn() {
		return (loginChef() != null && loginChef().getStatus() == 3);
	}

	public static void logOut() {
		// Expects localUser to be set; status 1 is stored before the held record is cleared.
		localUser.setStatus(1);
		resetObject(localUser);
		localUser = null;
	}

	public static void login(Chef user) {
		user.setStatus(3);
		localUser = user;
		resetObject(localUser);
	}

	public static String loginChefID() {
		return loginChef() != null ? loginChef().getChefId() : null;
	}
}
