/*
 * Static cache of all Bill records, loaded from CsDao on the first call to loadAll and matched by
 * bill ID.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Bill;

import java.util.List;

public class BillSvc {

	static List<Bill> objs;

	public static List<Bill> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Bill.class);
		}
		return objs;
	}

	public static Bill loadById(String objectid) {
		loadAll();
		for (Bill each : objs) {
			if (each.getBillId().equals(objectid)) {
				return each;
			}
		}
		return null;
	}

	public static int objectIndex(Bill object) {
		loadAll();
		for (Bill each : objs) {
			if (object.getBillId().equals(each.getBillId())) {
				return objs.indexOf(each);
			}
		}
		return -1;
	}

	/**
	 * Upsert by bill ID: an existing entry is replaced in the list and through CsDao.reset, and a
	 * new one is appended and passed to CsDao.add.
	 */
	public static void resetObject(Bill newObject) {

		int index = objectIndex(newObject);
		if (index >= 0) {
			objs.set(index, newObject);
			CsDao.reset(newObject);
		} else {
			objs.add(newObject);
			CsDao.add(newObject);
		}
	}
}
