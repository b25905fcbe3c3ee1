/*
 * Static cache of all Comment records, loaded from CsDao on first use and looked up by comments
 * ID.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Comment;

import java.util.List;

public class CommentSvc {

	static List<Comment> objs;

	public static List<Comment> loadAll() {
		if (objs == null)
		{
			objs = CsDao.loadAll(Comment.class);
		}
		return objs;
	}

	public static Comment loadById(String objectid)
	{
		loadAll();
		for(Comment each:objs)
		{
			if (each.getCommentsId().equals(objectid))
			{
				return each;
			}
		}
		return null;
	}
	
	public static int objectIndex(Comment object) {
		loadAll();
		for (Comment each : objs) {
			if (object.getCommentsId().equals(each.getCommentsId())) {
				return objs.indexOf(each);
			}
		}
		return -1;
	}

	/**
	 * Replaces the entry with the same ID in both the list and storage, or appends and adds it
	 * when none exists.
	 */
	public static void resetObject(Comment newObject) {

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
