/*
 * Holds Message records in a static list that CsDao fills on first access. Every method goes
 * through loadAll, so callers need no separate initialisation step.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Message;

import java.util.List;

public class MessageSvc {
	static List<Message> objs;

	public static List<Message> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(Message.class);
		}
		return objs;
	}

	public static Message loadById(String id) {
		loadAll();
		Message obj = null;
		for (Message o : objs) {
			if (o.getMessageId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	/**
	 * Returns the position of the cached Message with obj's message id, or -1 if there is none.
	 * resetObject uses -1 to choose append over replace.
	 */
	public static int objectIndex(Message obj) {
		loadAll();
		int index = -1;
		for (Message o : objs) {
			if (obj.getMessageId().equals(o.getMessageId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	public static void resetObject(Message newObj) {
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
