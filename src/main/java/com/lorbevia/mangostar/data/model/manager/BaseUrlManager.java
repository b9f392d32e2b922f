package com.lorbevia.mangostar.data.model.manager;

/**
 * Base URLs of the API and of the H5 pages, without a trailing "/".
 *
 * The built-in URLs can be overridden by two system properties, so runs and tests can point the
 * app at a local backend:
 * <ul>
 *     <li>{@code mangostar.api.baseUrl} - base URL of the API (Retrofit services)</li>
 *     <li>{@code mangostar.h5.baseUrl} - base URL of the H5 pages</li>
 * </ul>
 * The values are read on first use and kept until release().
 */
public class BaseUrlManager {

    public static final String API_BASE_URL_PROPERTY = "mangostar.api.baseUrl";
    public static final String H5_BASE_URL_PROPERTY = "mangostar.h5.baseUrl";

    private static final String DEFAULT_BASE_URL = "https://api.mangostar.example";
    private static final String DEFAULT_H5_BASE_URL = "https://h5.mangostar.example";

    private static String baseUrl;
    private static String h5BaseUrl;

    public static synchronized String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = read(API_BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        }
        return baseUrl;
    }

    public static synchronized String getH5BaseUrl() {
        if (h5BaseUrl == null) {
            h5BaseUrl = read(H5_BASE_URL_PROPERTY, DEFAULT_H5_BASE_URL);
        }
        return h5BaseUrl;
    }

    /**
     * Forgets the cached URLs; the next get reads the settings again.
     */
    public static synchronized void release() {
        baseUrl = null;
        h5BaseUrl = null;
    }

    private static String read(String property, String defaultUrl) {
        String url = System.getProperty(property);
        if (url == null || url.trim().isEmpty()) {
            url = defaultUrl;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
