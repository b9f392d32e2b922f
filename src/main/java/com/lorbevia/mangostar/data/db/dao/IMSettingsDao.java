package com.lorbevia.mangostar.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.lorbevia.mangostar.data.model.IMSettings;

import java.util.List;

/**
 * The stored IM connection settings (table "im_settings"); IMSettingsRepo keeps at most one row.
 */
@Dao
public interface IMSettingsDao {
    @Query("SELECT * FROM im_settings")
    List<IMSettings> loadAll();

    @Insert
    void insert(IMSettings imSettings);

    @Query("DELETE FROM im_settings")
    void deleteAll();
}
