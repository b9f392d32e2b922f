package com.lorbevia.mangostar.data.model;

import java.util.List;

/**
 * Play queue of the party room music player. currentPlay is the song playing; prepareMusic is the
 * song started but not yet reported as playing. playCompleted() makes the prepared song the
 * current one. Next and previous wrap around the queue and are counted from the current song.
 * playType tells where the queue came from (MusicPlayerManager: 0 plays files, others urls).
 */
public class MusicPlayList {
    private List<Music> mQueue;
    private int mCurrentIndex = -1;
    private int mPrepareIndex = -1;
    private int mPlayType;

    public List<Music> getQueue() {
        return mQueue;
    }

    public void setQueue(List<Music> queue) {
        mQueue = queue;
        mCurrentIndex = -1;
        mPrepareIndex = -1;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    /**
     * The song playing, or null when nothing was played from this queue yet.
     */
    public Music getCurrentPlay() {
        return get(mCurrentIndex);
    }

    public void setCurrentPlay(int position) {
        mCurrentIndex = inRange(position) ? position : -1;
    }

    /**
     * The song started but not yet reported as playing, or null.
     */
    public Music getPrepareMusic() {
        return get(mPrepareIndex);
    }

    public void setPrepareMusic(int position) {
        mPrepareIndex = inRange(position) ? position : -1;
    }

    /**
     * Marks the song at its first position in the queue (by equals); a song not in the queue
     * clears the prepared song.
     */
    public void setPrepareMusic(Music music) {
        mPrepareIndex = mQueue == null || music == null ? -1 : mQueue.indexOf(music);
    }

    /**
     * The song after the current one, the first song when nothing is current, or null for an
     * empty queue.
     */
    public Music getNextMusic() {
        if (isEmpty()) {
            return null;
        }
        int size = mQueue.size();
        int next = mCurrentIndex < 0 ? 0 : (mCurrentIndex + 1) % size;
        return mQueue.get(next);
    }

    /**
     * The song before the current one, the last song when nothing is current, or null for an
     * empty queue.
     */
    public Music getPreMusic() {
        if (isEmpty()) {
            return null;
        }
        int size = mQueue.size();
        int pre = mCurrentIndex < 0 ? size - 1 : (mCurrentIndex - 1 + size) % size;
        return mQueue.get(pre);
    }

    /**
     * The prepared song is now playing: it becomes the current song and nothing is prepared.
     */
    public void playCompleted() {
        if (mPrepareIndex >= 0) {
            mCurrentIndex = mPrepareIndex;
            mPrepareIndex = -1;
        }
    }

    /**
     * Empties the queue; the play type is kept.
     */
    public void clear() {
        mQueue = null;
        mCurrentIndex = -1;
        mPrepareIndex = -1;
    }

    private boolean isEmpty() {
        return mQueue == null || mQueue.isEmpty();
    }

    private boolean inRange(int position) {
        return mQueue != null && position >= 0 && position < mQueue.size();
    }

    private Music get(int position) {
        return inRange(position) ? mQueue.get(position) : null;
    }
}
