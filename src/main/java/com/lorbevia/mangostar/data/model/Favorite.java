package com.lorbevia.mangostar.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * Room entity stored in table "favorite": a song the user marked in the party-room music list.
 * equals and hashCode compare the song (title, artist, duration, uri, file) and ignore the row id,
 * so FavoriteAudioRepo can find a stored copy of a new, not yet inserted row.
 */
@Entity(tableName = "favorite")
public class Favorite {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long mId;
    @ColumnInfo(name = "title")
    private String mTitle;
    @ColumnInfo(name = "artist")
    private String mArtist;
    @ColumnInfo(name = "duration")
    private long mDuration;
    @ColumnInfo(name = "uri")
    private String mUri;
    @ColumnInfo(name = "file")
    private String mFile;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String file) {
        mFile = file;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Favorite)) {
            return false;
        }
        Favorite other = (Favorite) o;
        return mDuration == other.mDuration
                && Objects.equals(mTitle, other.mTitle)
                && Objects.equals(mArtist, other.mArtist)
                && Objects.equals(mUri, other.mUri)
                && Objects.equals(mFile, other.mFile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTitle, mArtist, mDuration, mUri, mFile);
    }
}
