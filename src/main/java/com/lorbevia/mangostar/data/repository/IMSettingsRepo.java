/*
 * Treats the IM settings table as a single-row store. save clears the table before inserting, and
 * load returns the first row, or null when the table is empty.
 */
package com.lorbevia.mangostar.data.repository;

import com.lorbevia.mangostar.data.db.AppDatabase;
import com.lorbevia.mangostar.data.db.dao.IMSettingsDao;
import com.lorbevia.mangostar.data.model.IMSettings;

import java.util.List;

public class IMSettingsRepo {

    private IMSettingsDao mDao;

    public IMSettingsRepo() {
        mDao = AppDatabase.getInstance().imSettingsDao();
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public IMSettings load() {
        List<IMSettings> imSettings = mDao.loadAll();
        if (null == imSettings || imSettings.isEmpty()) {
            return null;
        }
        return imSettings.get(0);
    }

    /**
     * Delete before insert, so after a save only the new settings row is left for load to return.
     */
    public void save(IMSettings imSettings) {
        mDao.deleteAll();
        mDao.insert(imSettings);
    }
}
