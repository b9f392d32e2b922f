/*
 * Singleton holding the user's chosen app language. The choice is saved as Gson JSON in the
 * language preferences file and cached in mCurApplyLanguage after the first read. loadAll offers
 * the default entry followed by English and Arabic. saveSelectedLanguage updates the cache and the
 * stored JSON together, so later getSelectedLanguage calls return that object without reading
 * preferences.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageRepo {

    private static final String SELECTED_LANGUAGE = "selected_language";
    private static final String LANGUAGE = "language";

    /**
     * One shared object: getDefault returns it, loadAll puts it first, and getSelectedLanguage
     * falls back to it.
     */
    private final Language mDefaultLanguage = new Language("","","");
    private final SharedPreferences mPreferences;
    /**
     * Cached selection; null until the first getSelectedLanguage or saveSelectedLanguage call, and
     * not null afterwards.
     */
    private Language mCurApplyLanguage;

    private static LanguageRepo sInstance;

    private LanguageRepo(Context context) {
        mPreferences = context.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);
    }

    public static LanguageRepo getInstance() {
        return getInstance(MangoStarApplication.getInstance());
    }

    /**
     * The context passed on the first call creates the instance; later calls ignore their argument
     * and return the same object.
     */
    public static LanguageRepo getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new LanguageRepo(context);
        }
        return sInstance;
    }

    public Language getDefault() {
        return mDefaultLanguage;
    }

    /**
     * Checks the cache, then the stored JSON, then the default, and caches whichever it finds;
     * later changes written to the file by other code are not picked up.
     */
    public Language getSelectedLanguage() {
        if (null != mCurApplyLanguage) {
            return mCurApplyLanguage;
        }
        String json = mPreferences.getString(SELECTED_LANGUAGE, null);
        if (null == json) {
            return mCurApplyLanguage = getDefault();
        }
        return mCurApplyLanguage = new Gson().fromJson(json, Language.class);
    }

    /**
     * Builds a new list each call, with the default first, then English, then Arabic.
     */
    public List<Language> loadAll() {
        List<Language> languages = new ArrayList<>();
        languages.add(getDefault());
        languages.add(new Language("English", "en", "US"));
        languages.add(new Language("عربى", "ar", "SA"));
        return languages;
    }

    public void saveSelectedLanguage(Language language) {
        SharedPreferences.Editor editor = mPreferences.edit();
        mCurApplyLanguage = language;
        editor.putString(SELECTED_LANGUAGE, new Gson().toJson(language));
        editor.apply();
    }
}
