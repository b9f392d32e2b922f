// Stand-in for the AppsFlyer SDK's com.appsflyer.share.LinkGenerator. generateLink asks no server:
// it answers the listener, on the main thread, with a stand-in link built locally from the
// parameters, "https://app.onelink.invalid/?k=v&..." (the .invalid host never resolves).
package com.appsflyer.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.CreateOneLinkHttpTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps parameters in the order they were added and, in generateLink, UTF-8 encodes each as a
 * key=value pair after the fixed base; a null value is sent as empty.
 */
public class LinkGenerator {

    private static final String STAND_IN_BASE_URL = "https://app.onelink.invalid/";

    private final Map<String, String> parameters = new LinkedHashMap<>();

    LinkGenerator() {
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void generateLink(Context context, final CreateOneLinkHttpTask.ResponseListener listener) {
        final String link;
        try {
            link = buildLink();
        } catch (UnsupportedEncodingException e) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onResponseError(e.toString()));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(link));
    }

    private String buildLink() throws UnsupportedEncodingException {
        StringBuilder link = new StringBuilder(STAND_IN_BASE_URL);
        char separator = '?';
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            link.append(separator)
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return link.toString();
    }
}
