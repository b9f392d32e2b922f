package com.lorbevia.mangostar.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lorbevia.mangostar.data.model.Audio;

import java.util.List;

/**
 * Local song files listed for the party-room music player (table "audio").
 */
@Dao
public interface LocalAudioDao {
    @Query("SELECT * FROM audio")
    List<Audio> loadAll();

    @Insert
    void insert(Audio audio);

    @Update
    void update(Audio audio);

    @Query("DELETE FROM audio")
    void deleteAll();
}
