/*
 * Caches ImageFile records in a static list that CsDao fills once. Lookups scan that list by image
 * file id, and resetObject writes changes to both the list and CsDao.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.ImageFile;

import java.util.List;

public class ImageFileSvc {
	static List<ImageFile> objs;

	public static List<ImageFile> loadAll() {
		if (objs == null) {
			objs = CsDao.loadAll(ImageFile.class);
		}
		return objs;
	}

	public static ImageFile loadById(String id) {
		loadAll();
		ImageFile obj = null;
		for (ImageFile o : objs) {
			if (o.getImageFileId().equals(id)) {
				obj = o;
				break;
			}
		}
		return obj;
	}

	public static int objectIndex(ImageFile obj) {
		loadAll();
		int index = -1;
		for (ImageFile o : objs) {
			if (obj.getImageFileId().equals(o.getImageFileId())) {
				index = objs.indexOf(o);
				break;
			}
		}
		return index;
	}

	/**
	 * For an id that is already cached (index 0 or more), the entry is replaced in place and
	 * passed to CsDao.reset. An index of -1 appends the object and calls CsDao.add.
	 */
	public static void resetObject(ImageFile newObj) {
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
