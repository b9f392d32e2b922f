/*
 * Plain Gson model of a song whose equality is based on all six fields, not on object identity.
 * equals and hashCode use the same field set, so a Music works in hash-based collections and in
 * indexOf lookups. This holds as long as its fields are not changed while the song is stored in
 * such a collection.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A song of the party room player. A local song plays from file, a popular one from url.
 * equals compares the song, so the same song is found again in a new play list.
 */
public class Music {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("artist")
    private String mArtist;
    @SerializedName("duration")
    private long mDuration;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("file")
    private String mFile;
    @SerializedName("url")
    private String mUrl;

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

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and it lets a subclass instance compare equal to a Music
        // with the same fields.
        if (!(o instanceof Music)) {
            return false;
        }
        Music other = (Music) o;
        // Two songs match only when title, artist, duration, uri, file and url all match.
        // Objects.equals treats two nulls as equal, so a local song whose url is null still
        // matches a copy of itself.
        return mDuration == other.mDuration
                && Objects.equals(mTitle, other.mTitle)
                && Objects.equals(mArtist, other.mArtist)
                && Objects.equals(mUri, other.mUri)
                && Objects.equals(mFile, other.mFile)
                && Objects.equals(mUrl, other.mUrl);
    }

    /**
     * Hashes the same six fields that equals compares, so equal songs always give the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mTitle, mArtist, mDuration, mUri, mFile, mUrl);
    }
}
