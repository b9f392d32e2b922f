// Part of the stand-in backend for the app's REST API: upload tokens ("fileUpload/…" of
// FileUploadService) and the object storage they grant, kept in memory and served back by URL from
// this server: a token names one key; PUT /files/&lt;key&gt;?uploadToken=… stores the body once, and
// GET /files/&lt;key&gt; serves it (from byte N with a "Range: bytes=N-" header). The token answers the
// "key", "uploadUrl" and "fileUrl" of the app's FileUploadToken.
package com.lorbevia.backend;

import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Req;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class UploadApi {

    private UploadApi() {
    }

    static void register(Router router) {
        router.post("fileUpload/fetchUploadToken", r -> token(r, "upload"));
        router.post("fileUpload/fetchMusicUploadToken", r -> token(r, "music"));
    }

    private static Object token(Req r, String folder) {
        State s = r.state;
        State.User me = r.me();
        String prefix = r.str("keyPrefix");
        String name = prefix == null || prefix.isEmpty() ? "file" : prefix.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = folder + "/" + me.uid + "/" + s.serial() + "-" + name;
        String token = s.randomHex(32);
        s.uploadTokens.put(token, key);
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.addProperty("uploadUrl", s.fileBase + key + "?uploadToken=" + token);
        json.addProperty("fileUrl", s.fileBase + key);
        return json;
    }

    static void serve(State s, HttpExchange exchange) throws IOException {
        try {
            String key = exchange.getRequestURI().getPath().substring(Backend.FILES_PATH.length());
            if ("PUT".equals(exchange.getRequestMethod()) || "POST".equals(exchange.getRequestMethod())) {
                String token = query(exchange.getRequestURI().getRawQuery(), "uploadToken");
                byte[] body = exchange.getRequestBody().readAllBytes();
                synchronized (s) {
                    if (token == null || !key.equals(s.uploadTokens.get(token))) {
                        Router.send(exchange, 403, "text/plain", "No valid upload token for " + key);
                        return;
                    }
                    s.uploadTokens.remove(token);
                    String type = exchange.getRequestHeaders().getFirst("Content-Type");
                    s.storeFile(key, type == null ? "application/octet-stream" : type, body);
                }
                Router.send(exchange, 200, "text/plain", "stored " + key);
                return;
            }
            State.StoredFile file;
            synchronized (s) {
                file = s.files.get(key);
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
            if (file == null) {
                Router.send(exchange, 404, "text/plain", "No file " + key);
            } else if (from > 0 && from < file.bytes.length) {
                // A resumed download asks for the bytes after those it has ("bytes=N-").
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (file.bytes.length - 1) + "/" + file.bytes.length);
                Router.send(exchange, 206, file.contentType, java.util.Arrays.copyOfRange(file.bytes, from, file.bytes.length));
            } else {
                Router.send(exchange, 200, file.contentType, file.bytes);
            }
        } finally {
            exchange.close();
        }
    }

    static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
