/*
 * Converts Audio items into Favorite rows and stores them through the favorites DAO from
 * AppDatabase. loadAll turns an empty result into null. matchDuplicate scans that list with
 * Favorite.equals so that saveAll can skip entries already stored; save and update write without
 * that check. updateAll replaces the whole table by deleting every row before inserting the given
 * list.
 */
package com.lorbevia.mangostar.data.repository;

import com.lorbevia.mangostar.data.db.AppDatabase;
import com.lorbevia.mangostar.data.db.dao.FavoriteDao;
import com.lorbevia.mangostar.data.model.Audio;
import com.lorbevia.mangostar.data.model.Favorite;

import java.util.List;

public class FavoriteAudioRepo {
    private final FavoriteDao mDao = AppDatabase.getInstance().favoriteDao();

    public void deleteAll() {
        mDao.deleteAll();
    }

    /**
     * Callers get null rather than an empty list when nothing is stored, so they must check for
     * null.
     */
    public List<Favorite> loadAll() {
        List<Favorite> favorite = mDao.loadAll();
        if (null == favorite || favorite.isEmpty()) {
            return null;
        }
        return favorite;
    }

    /**
     * Reloads the whole table on each call. Inside saveAll, rows inserted for earlier items are
     * therefore visible to the checks for later ones.
     */
    public boolean matchDuplicate(Favorite t) {
        List<Favorite> favorites = loadAll();
        if (null == favorites || favorites.isEmpty()) {
            return false;
        }
        for (Favorite f : favorites) {
            if (f.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Field-by-field copy into a new Favorite, inserted with no duplicate check.
     */
    public void save(Audio audio) {
        Favorite music = new Favorite();
        music.setTitle(audio.getTitle());
        music.setArtist(audio.getArtist());
        music.setDuration(audio.getDuration());
        music.setUri(audio.getUri());
        music.setFile(audio.getFile());
        mDao.insert(music);
    }

    public void saveAll(List<Audio> audioList) {
        for (int i = 0; i < audioList.size(); i++) {
            Audio audio = audioList.get(i);
            Favorite music = new Favorite();
            music.setTitle(audio.getTitle());
            music.setArtist(audio.getArtist());
            music.setDuration(audio.getDuration());
            music.setUri(audio.getUri());
            music.setFile(audio.getFile());

            Favorite match = music;
            // Whether an item counts as a duplicate depends entirely on Favorite.equals against
            // the stored rows.
            if (matchDuplicate(match)) {
                continue;
            }
            mDao.insert(music);
        }
    }

    public void update(Favorite t) {
        mDao.update(t);
    }

    /**
     * Deleting first means the table ends up holding only the rows from list, inserted in list
     * order; an empty list just clears it.
     */
    public void updateAll(List<Favorite> list) {
        deleteAll();
        for (int i = 0; i < list.size(); i++) {
            Favorite t = list.get(i);
            mDao.insert(t);
        }
    }
}
