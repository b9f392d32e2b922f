// Stand-in for the Tencent TuringFD SDK's ProviderKeys. The SDK's own names are not known here and
// are not recovered: resolve() answers plain stand-in names, whose authority no provider serves, so
// a fetch through it finds no provider.
package com.tencent.turingfd.sdk.pri_mini;

public class ProviderKeys {

    public static final int AUTHORITY_KEY = 0;
    public static final int METHOD_KEY = 1;
    public static final int CODE_KEY = 2;
    public static final int VALUE_KEY = 3;

    private static final String[] STAND_IN_NAMES = {
            "content://com.tencent.turingfd.sdk.pri_mini.standin",
            "standin_method",
            "standin_code",
            "standin_value",
    };

    public static String resolve(int key) {
        return STAND_IN_NAMES[key];
    }
}
