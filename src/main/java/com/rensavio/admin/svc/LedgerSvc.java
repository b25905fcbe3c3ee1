/*
 * Caches Ledger records loaded on demand from CsDao, finds them by ledger id and saves changes
 * through an insert-or-replace. It also holds one ledger chosen as current.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Ledger;

import java.util.List;

public class LedgerSvc {
	static List<Ledger> objs;

	public static List<Ledger> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Ledger.class);
		}
		return objs;
	}

	public static Ledger loadById(String id) {
		loadAll();
		Ledger obj = null;
		for (Ledger o : objs) {
			if (o.getLedgerId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(Ledger obj) {
		loadAll();
		int index = -1;
		for (Ledger o : objs) {
			if (obj.getLedgerId().equals(o.getLedgerId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(Ledger newObj) {
		int index = objectIndex(newObj);
		if (index >= 0) {
			objs.set(index, newObj);
			CsDao.reset(newObj);
		} else {
			objs.add(newObj);
			CsDao.add(newObj);
		}
	}

	/**
	 * The current ledger is a plain static field, separate from the cached list. It stays null
	 * until setCurrenLedger is called, and this class does not persist it.
	 */
	public static Ledger getCurrenLedger() {
		return currenLedger;
	}

	public static void setCurrenLedger(Ledger currenLedger) {
		LedgerSvc.currenLedger = currenLedger;
	}


	static Ledger currenLedger;

	
}
