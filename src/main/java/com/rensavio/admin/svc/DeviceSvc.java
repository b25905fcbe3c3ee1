/*
 * Static cache of Device records loaded once from CsDao, with lookup by device ID and upsert
 * through resetObject.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Device;

import java.util.List;

public class DeviceSvc {

	static List<Device> objs;

	public static List<Device> loadAll() {
		if (objs == null)
		{
			objs = CsDao.loadAll(Device.class);
		}
		return objs;
	}

	public static Device loadById(String deviceid)
	{
		loadAll();
		for(Device each:objs)
		{
			if (each.getDeviceId().equals(deviceid))
			{
				return each;
			}
		}
		return null;
	}

	public static int objectIndex(Device object) {
		loadAll();
		for (Device each : objs) {
			if (object.getDeviceId().equals(each.getDeviceId())) {
				return objs.indexOf(each);
			}
		}
		return -1;
	}

	/**
	 * A matching ID replaces the cached entry and calls CsDao.reset; otherwise the device is
	 * appended and passed to CsDao.add.
	 */
	public static void resetObject(Device newObject) {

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
