// Stand-in for the Tencent TuringFD SDK's ProviderResult: a fetched value and its result code
// (0 = success).
package com.tencent.turingfd.sdk.pri_mini;

public class ProviderResult {

    private final String value;
    private final int code;

    public ProviderResult(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public static ProviderResult error(int code) {
        return new ProviderResult(null, code);
    }
}
