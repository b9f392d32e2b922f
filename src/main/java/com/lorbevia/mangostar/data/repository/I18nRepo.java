/*
 * Singleton bridge between the app's chosen locale and the remote string resources held by
 * I18nManager. checkResource builds a config URL from the base URL plus the locale's region and
 * language, then asks I18nManager to sync for that locale. getResource reads a string for the same
 * app locale, so lookups return whatever has been synced for it.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.lorbevia.im.recruiter.I18nManager;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.util.LanguageUtil;

import java.util.Locale;

public class I18nRepo {
    private I18nRepo() {
    }

    public static I18nRepo getInstance() {
        return SingletonFactory.sInstance;
    }

    public void checkResource() {
        Locale locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance());
        String language = locale.getLanguage();
        String region = locale.getCountry();

        // Example: app locale ar_SA gives "?region=SA&language=ar", appended to the base URL after
        // "/i18n/get/conf".
        String params = String.format(Locale.getDefault(), "?region=%s&language=%s", region, language);
        String url = BaseUrlManager.getBaseUrl() + "/i18n/get/conf" + params;

        I18nManager.getInstance().syncResource(MangoStarApplication.getInstance(), url, locale);
    }

    /**
     * Returns "" for a null or empty key and when the manager has no value; Guava's Optional
     * cannot hold null, so this method never returns null.
     */
    public String getResource(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Context context = MangoStarApplication.getInstance();
        Locale locale = LanguageUtil.getAppLocale(context);
        Optional<String> resource = I18nManager.getInstance().getResource(context, locale, key);
        if (resource.isPresent()) {
            return resource.get();
        }
        return "";
    }

    /**
     * Holder class: the instance is created when getInstance first reads sInstance, and the JVM
     * runs that initialisation once.
     */
    private static class SingletonFactory {
        private static final I18nRepo sInstance = new I18nRepo();
    }
}
