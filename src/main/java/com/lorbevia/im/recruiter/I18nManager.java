/*
 * A process-wide singleton caches tables in memory under Locale.toString(), for example "en_US".
 * syncResource downloads, parses and stores a table on a new thread and persists the raw body
 * rather than the parsed map. getResource fills the memory cache lazily by reparsing that stored
 * body. A failed or malformed sync leaves both the memory table and the stored body unchanged, so
 * the previous table keeps answering.
 */
package com.lorbevia.im.recruiter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbevia.im.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translated strings by key, one table per locale. syncResource downloads the table in the
 * background: a JSON object of key to text, either the whole body or its "data" object. The last
 * table fetched for a locale is kept in shared preferences, so getResource answers offline and
 * before a sync has finished (absent until one has succeeded).
 */
public final class I18nManager {

    private static final String TAG = "I18nManager";
    private static final String PREFS = "im_i18n";

    private static final I18nManager INSTANCE = new I18nManager();

    /**
     * A concurrent map because the sync thread writes while callers read.
     */
    private final Map<String, Map<String, String>> tables = new ConcurrentHashMap<>();

    private I18nManager() {
    }

    public static I18nManager getInstance() {
        return INSTANCE;
    }

    public void syncResource(Context context, String url, Locale locale) {
        // The thread holds the application context, not the caller's context.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            // download has already logged the failure; the thread just ends.
            String body = download(url);
            if (body == null) {
                return;
            }
            Map<String, String> table = parse(body);
            // A body that is not a JSON object, for example an array, or that does not parse comes
            // back as null.
            if (table == null) {
                Logger.warn(TAG, "Unexpected i18n response from " + url);
                return;
            }
            // The memory table is replaced first, and the preferences write runs asynchronously
            // through apply.
            tables.put(locale.toString(), table);
            // Storing the raw body lets getResource reparse it the same way after a restart.
            prefs(appContext).edit().putString(locale.toString(), body).apply();
        }, "i18n-sync").start();
    }

    public Optional<String> getResource(Context context, Locale locale, String key) {
        String name = locale.toString();
        Map<String, String> table = tables.get(name);
        // On a cache miss the stored body is reparsed. A missing body, an unparsable body or a
        // missing key all give absent.
        if (table == null) {
            String body = prefs(context).getString(name, null);
            table = body == null ? null : parse(body);
            if (table == null) {
                return Optional.absent();
            }
            tables.put(name, table);
        }
        return Optional.fromNullable(table.get(key));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds each for connect and read, with no retry.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Any status other than 200, including 204, fails the sync.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.warn(TAG, "i18n sync failed with HTTP " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Reads in 4 KB chunks until the end of the stream.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Logger.warn(TAG, "i18n sync failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }

    private static Map<String, String> parse(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement data = object.get("data");
            // Unwraps a "data" object: {"data":{"hi":"Hello"}} gives {hi=Hello}. A "data" value
            // that is not an object leaves the top level in use.
            if (data != null && data.isJsonObject()) {
                object = data.getAsJsonObject();
            }
            Map<String, String> table = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                // Only primitives are kept, with numbers and booleans turned into text, so 3
                // becomes "3". Nested objects, arrays and JSON null are skipped.
                if (entry.getValue().isJsonPrimitive()) {
                    table.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            return table;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
