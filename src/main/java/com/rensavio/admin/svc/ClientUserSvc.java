/*
 * Caches all ClientUser records from CsDao and tracks the logged-in user, the record whose status
 * is 3. login and logOut change that status and store the record through resetObject. When no user
 * is held, loginUser scans the cache for status 3.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.ClientUser;
import com.rensavio.admin.utils.ValueUtil;

import java.util.List;

public class ClientUserSvc {

	static List<ClientUser> objs;
	static ClientUser localUser;

	public static List<ClientUser> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(ClientUser.class);
		}
		return objs;
	}

	public static ClientUser loadById(String objectid) {
		loadAll();
		for (ClientUser each : objs) {
			if (each.getUserId().equals(objectid)) {
				return each;
			}
		}
		return null;
	}

	public static int objectIndex(ClientUser object) {
		loadAll();
		for (ClientUser each : objs) {
			if (object.getUserId().equals(each.getUserId())) {
				return objs.indexOf(each);
			}
		}
		return -1;
	}

	public static void resetObject(ClientUser newObject) {

		int index = objectIndex(newObject);
		ClientUser user = newObject;
		// Users without a user name are skipped, so they are neither cached nor stored.
		if (!ValueUtil.isEmpty(user.getUserName())) {
			if (loginUser() != null
					&& user.getUserId().equals(loginUserID())) {
				// An update to the logged-in user keeps its status and replaces the held record.
				user.setStatus(loginUser().getStatus());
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

	public static ClientUser loginUser() {
		if (localUser == null) {
			for (ClientUser user : loadAll()) {
				if (user.getStatus()  == 3) {
					localUser = user;
					break;
				}
			}
		}
		return localUser;
	}

	public static boolean isLogedIn() {
		return (loginUser() != null && loginUser().getStatus() == 3);
	}

	public static void logOut() {
		localUser.setStatus(1);
		resetObject(localUser);
		localUser = null;
	}

	public static void login(ClientUser user) {
		// Status and localUser are set before resetObject runs, so the status it copies is already
		// 3.
		user.setStatus(3);
		localUser = user;
		resetObject(localUser);
	}

	public static String loginUserID()
	{
		return loginUser() != null ? loginUser().getUserId():null;
	}
}
