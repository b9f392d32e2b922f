package com.lorbevia.mangostar.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lorbevia.mangostar.data.model.Favorite;

import java.util.List;

/**
 * Songs marked as favourites in the party-room music list (table "favorite").
 */
@Dao
public interface FavoriteDao {
    @Query("SELECT * FROM favorite")
    List<Favorite> loadAll();

    @Insert
    void insert(Favorite favorite);

    @Update
    void update(Favorite favorite);

    @Query("DELETE FROM favorite")
    void deleteAll();
}
