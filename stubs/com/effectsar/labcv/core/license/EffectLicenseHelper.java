// Stand-in for the BytePlus Effects SDK sample's com.effectsar.labcv.core.license.EffectLicenseHelper.
// The licence check stays in force: the key and secret are only held, and no licence is ever made.
package com.effectsar.labcv.core.license;

import android.content.Context;

public class EffectLicenseHelper {

    private static EffectLicenseHelper instance;
    private static String licenseKey;
    private static String licenseSecret;

    private final Context context;

    private EffectLicenseHelper(Context context) {
        this.context = context;
    }

    public static synchronized EffectLicenseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EffectLicenseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Licence key to request a licence with. */
    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    /** Licence secret to request a licence with. */
    public static void setLicenseSecret(String secret) {
        licenseSecret = secret;
    }
}
