/*
 * Keeps every Address record in a static list loaded from CsDao on first use and writes each
 * change through to CsDao as well. Lookups scan the list by address ID, and loadMyAddress keeps
 * the records whose user ID equals the logged-in client user's.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressSvc {

	static List<Address> objs;

	public static List<Address> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Address.class);
		}
		return objs;
	}

	public static Address loadById(String objectid) {
		loadAll();
		for (Address each : objs) {
			if (each.getAddressId().equals(objectid)) {
				return each;
			}
		}
		return null;
	}

	public static int objectIndex(Address object) {
		loadAll();
		for (Address each : objs) {
			if (object.getAddressId().equals(each.getAddressId())) {
				return objs.indexOf(each);
			}
		}
		return -1;
	}

	/**
	 * Replaces the cached entry with the same ID, or appends when none matches, and stores the
	 * change the same way.
	 */
	public static void resetObject(Address newObject) {

		int index = objectIndex(newObject);
		if (index >= 0) {
			objs.set(index, newObject);
			CsDao.reset(newObject);
		} else {
			objs.add(newObject);
			CsDao.add(newObject);
		}
	}

	public static void remove(Address address) {
		int index = AddressSvc.objectIndex(address);
		if (index >= 0) {
			objs.remove(index);
			CsDao.remove(address);
		}
	}

	public static List<Address> loadMyAddress() {

		List<Address> results = new ArrayList<Address>();

		loadAll();
		for (Address each : objs) {
			// With no logged-in user the ID is null, so nothing matches and the list comes back
			// empty.
			if (each.getUserId().equals(ClientUserSvc.loginUserID())) {
				results.add(each);
			}
		}
		return results;
	}
}
