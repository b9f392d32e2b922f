/*
 * Plain in-memory pairing of a name with a boxed Long score, set through the constructor or
 * setters; the score may be null.
 */
package com.lorbevia.mangostar.data.model;

public class LiveFinishData {
    private String mName;
    private Long mScore;

    public LiveFinishData(String name, Long score) {
        mName = name;
        mScore = score;
    }

    public String getName() {
        return mName;
    }

    public Long getScore() {
        return mScore;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setScore(Long score) {
        mScore = score;
    }
}
