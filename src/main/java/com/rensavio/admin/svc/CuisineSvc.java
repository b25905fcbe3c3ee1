/*
 * Static cache of Cuisine records filled from CsDao by the first loadAll; every lookup scans it by
 * cuisine ID.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Cuisine;

import java.util.List;

public class CuisineSvc {

	static List<Cuisine> objs;

	public static List<Cuisine> loadAll() {
		if (objs == null)
		{
			objs = CsDao.loadAll(Cuisine.class);
		}
		return objs;
	}

	public static Cuisine loadById(String objectid)
	{
		loadAll();
		for(Cuisine each:objs)
		{
			if (each.getCuisineId().equals(objectid))
			{
				return each;
			}
		}
		return null;
	}

	/**
	 * Returns the position of the first cached cuisine with the same ID, or -1; resetObject uses
	 * this to choose between update and insert.
	 */
	public static int objectIndex(Cuisine object) {
		loadAll();
		for (Cuisine each : objs) {
			if (object.getCuisineId().equals(each.getCuisineId())) {
				return objs.indexOf(each);
			}
		}
		return -1;
	}

	public static void resetObject(Cuisine newObject) {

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
