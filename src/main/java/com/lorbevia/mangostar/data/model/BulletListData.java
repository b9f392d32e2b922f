/*
 * Gson fills the list from the bulletList key. It stays null when the key is absent, and the
 * getter returns the same list, not a copy.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bullet styles offered in a live room.
 */
public class BulletListData {
    @SerializedName("bulletList")
    private List<Bullet> mBulletList;

    public List<Bullet> getBulletList() {
        return mBulletList;
    }

    public void setBulletList(List<Bullet> bulletList) {
        mBulletList = bulletList;
    }
}
