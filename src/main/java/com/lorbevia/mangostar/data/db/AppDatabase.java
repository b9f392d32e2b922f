package com.lorbevia.mangostar.data.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.db.dao.FavoriteDao;
import com.lorbevia.mangostar.data.db.dao.IMSettingsDao;
import com.lorbevia.mangostar.data.db.dao.LiveForbidRecordDao;
import com.lorbevia.mangostar.data.db.dao.LocalAudioDao;
import com.lorbevia.mangostar.data.model.Audio;
import com.lorbevia.mangostar.data.model.Favorite;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.LiveForbidRecord;

/**
 * The app's local database, one instance per process, opened on the application context. The
 * repositories call the DAOs from the main thread too (for example LiveForbidRecordManager's
 * hadForbidden from the input dialogs), so main-thread queries are allowed.
 */
@Database(entities = {Favorite.class, Audio.class, IMSettings.class, LiveForbidRecord.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "mangostar.db";

    private static volatile AppDatabase sInstance;

    public static AppDatabase getInstance() {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(MangoStarApplication.getInstance().getApplicationContext(),
                                    AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract FavoriteDao favoriteDao();

    public abstract IMSettingsDao imSettingsDao();

    public abstract LiveForbidRecordDao liveForbidRecordDao();

    public abstract LocalAudioDao localAudioDao();
}
