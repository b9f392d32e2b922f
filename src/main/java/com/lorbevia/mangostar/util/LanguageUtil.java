package com.lorbevia.mangostar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.lorbevia.mangostar.data.model.Language;
import com.lorbevia.mangostar.data.repository.LanguageRepo;

import java.util.Locale;

/**
 * The language the user chose in the app (LanguageRepo), applied to contexts and resources. An
 * empty choice follows the system language.
 */
public class LanguageUtil {

    /**
     * The chosen language as a Locale, or the system locale when none is chosen.
     */
    public static Locale getAppLocale(Context context) {
        Language language = LanguageRepo.getInstance(context).getSelectedLanguage();
        if (language == null || TextUtils.isEmpty(language.getLanguage())) {
            return systemLocale();
        }
        String country = language.getCountry();
        return new Locale(language.getLanguage(), country == null ? "" : country);
    }

    /**
     * A context whose resources use the chosen language; the base itself when none is chosen.
     */
    public static Context wrapContext(Context base) {
        if (!hasChosenLanguage(base)) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        setLocale(configuration, getAppLocale(base));
        return base.createConfigurationContext(configuration);
    }

    /**
     * Switches the given context's resources (an activity about to be created) to the chosen
     * language. Nothing changes when none is chosen.
     */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context) {
        if (context == null || !hasChosenLanguage(context)) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = getAppLocale(context);
        setLocale(configuration, locale);
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static boolean hasChosenLanguage(Context context) {
        Language language = LanguageRepo.getInstance(context).getSelectedLanguage();
        return language != null && !TextUtils.isEmpty(language.getLanguage());
    }

    private static void setLocale(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
    }

    private static Locale systemLocale() {
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
