/*
 * Loads the native library live-sc during class initialisation and exposes three static native
 * methods, each taking a context object and a string and returning a string. All three are static
 * synchronized and share the class lock, so no two of them run at the same time.
 */
package com.lorbevia.mangostar.sc;

import android.text.TextUtils;

public class ScUtil {
    static {
        // Class initialisation fails if this class is moved out of package com.lorbevia.mangostar.sc.
        if (!TextUtils.equals(ScUtil.class.getPackage().getName(), "com.lorbevia.mangostar.sc")) {
            throw new RuntimeException("error");
        }
        try {
            System.loadLibrary("live-sc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only static members are offered, so no instances are made.
     */
    private ScUtil() {
    }

    public synchronized static native String ae(Object context, String data);

    public synchronized static native String ad(Object context, String data);

    public synchronized static native String s(Object context, String data);
}
