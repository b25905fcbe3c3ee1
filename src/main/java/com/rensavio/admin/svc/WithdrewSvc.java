/*
 * Keeps a lazily loaded, process-wide cache of Withdrew records from CsDao and answers lookups by
 * withdrew id from it; resetObject writes each change to both the cache and CsDao so the two stay
 * in step.
 */
package com.rensavio.admin.svc;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.domain.Withdrew;

import java.util.List;

public class WithdrewSvc {
    /**
     * Null until the first loadAll; after that, every lookup reuses the same list.
     */
    static List<Withdrew> objs;

    public static List<Withdrew> loadAll() {
        if (objs == null) {
            objs = CsDao.loadAll(Withdrew.class);
        }
        return objs;
    }


    /**
     * Scans the cache in order and returns the first record whose id equals id, or null when none
     * matches.
     */
    public static Withdrew loadById(String id) {
        loadAll();
        Withdrew ret = null;
        for (Withdrew obj : objs) {
            if (obj.getWithdrewId().equals(id)) {
                ret = obj;
                break;
            }
        }

        return ret;
    }


    public static int objectIndex(Withdrew obj) {
        loadAll();

        int ret = -1;
        for (Withdrew old : objs) {
            if (obj.getWithdrewId().equals(old.getWithdrewId())) {
                ret = objs.indexOf(old);
                break;
            }
        }

        return ret;
    }


    /**
     * A matching id replaces the cached entry and calls CsDao.reset; otherwise the record is
     * appended and passed to CsDao.add.
     */
    public static void resetObject(Withdrew newObj) {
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
