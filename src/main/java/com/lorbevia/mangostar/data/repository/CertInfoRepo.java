package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * Anchor certification in progress, kept in the "cert_info" preferences file until it is submitted
 * or the user logs out: the invitation code, the uploaded cover and photo, the last result, and
 * whether video certification is open to the user.
 */
public class CertInfoRepo {
    private static final String CERT_INFO = "cert_info";
    private static final String KEY_CODE = "code";
    private static final String KEY_COVER = "cover";
    private static final String KEY_PHOTO = "photo";
    private static final String KEY_RESULT = "result";
    private static final String KEY_VIDEO_ENABLE = "video_enable";

    private final SharedPreferences mPreferences = MangoStarApplication.getInstance().getSharedPreferences(CERT_INFO, Context.MODE_PRIVATE);

    public static CertInfoRepo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }

    public String getCover() {
        return mPreferences.getString(KEY_COVER, "");
    }

    public String getPhoto() {
        return mPreferences.getString(KEY_PHOTO, "");
    }

    public void setCode(String code) {
        mPreferences.edit().putString(KEY_CODE, code).apply();
    }

    public void setCover(String cover) {
        mPreferences.edit().putString(KEY_COVER, cover).apply();
    }

    public void setPhoto(String photo) {
        mPreferences.edit().putString(KEY_PHOTO, photo).apply();
    }

    public void setResult(String result) {
        mPreferences.edit().putString(KEY_RESULT, result).apply();
    }

    public void setVideoEnable(boolean videoEnable) {
        mPreferences.edit().putBoolean(KEY_VIDEO_ENABLE, videoEnable).apply();
    }

    private static class SingletonHolder {
        private static final CertInfoRepo INSTANCE = new CertInfoRepo();
    }
}
