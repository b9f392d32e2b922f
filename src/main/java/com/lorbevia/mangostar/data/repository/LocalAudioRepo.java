/*
 * Stores Music items as Audio rows through the local audio DAO, copying title, artist, duration,
 * uri and file field by field. loadAll returns null for an empty table instead of an empty list.
 * Unlike FavoriteAudioRepo.saveAll, saveAll here inserts each item without a duplicate check.
 * Saving the same list twice therefore stores each track twice, unless the DAO's insert rejects
 * the second copy.
 */
package com.lorbevia.mangostar.data.repository;

import com.lorbevia.mangostar.data.db.AppDatabase;
import com.lorbevia.mangostar.data.db.dao.LocalAudioDao;
import com.lorbevia.mangostar.data.model.Audio;
import com.lorbevia.mangostar.data.model.Music;

import java.util.List;

public class LocalAudioRepo {
    private final LocalAudioDao mDao = AppDatabase.getInstance().localAudioDao();

    public void deleteAll() {
        mDao.deleteAll();
    }

    /**
     * Null, not an empty list, signals an empty table, so callers must check for null.
     */
    public List<Audio> loadAll() {
        List<Audio> list = mDao.loadAll();
        if (null == list || list.isEmpty()) {
            return null;
        }
        return list;
    }

    public void save(Music music) {
        Audio audio = new Audio();
        audio.setTitle(music.getTitle());
        audio.setArtist(music.getArtist());
        audio.setDuration(music.getDuration());
        audio.setUri(music.getUri());
        audio.setFile(music.getFile());
        mDao.insert(audio);
    }

    /**
     * One insert per item in list order; an empty list does nothing.
     */
    public void saveAll(List<Music> musicList) {
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            Audio audio = new Audio();
            audio.setTitle(music.getTitle());
            audio.setArtist(music.getArtist());
            audio.setDuration(music.getDuration());
            audio.setUri(music.getUri());
            audio.setFile(music.getFile());
            mDao.insert(audio);
        }
    }

    public void update(Audio t) {
        mDao.update(t);
    }
}
