// Part of the stand-in backend for the app's REST API (the server behind the Retrofit services in
// com.lorbevia.mangostar.data.http.service, which can't be had). The router: one handler per
// endpoint path ("login/sms", "live/entryLive" ...). A handler gets the caller (from the "token"
// header), the app build's distribution channel (the "channel" header) and the "data" element of the request body, works on the State and returns the data of
// the answer; the router wraps it as the app's ApiResult JSON: {"code": n, "message": "…", "data": …}.
package com.lorbevia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Router {

    /** One endpoint: returns the answer's data (a model object, a list, a JsonElement or null). */
    interface Handler {
        Object handle(Req req);
    }

    private static final Gson GSON = new Gson();

    private final State state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    Router(State state) {
        this.state = state;
    }

    void post(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + path);
        }
    }

    Set<String> paths() {
        return Collections.unmodifiableSet(routes.keySet());
    }

    /**
     * Runs one call as the HTTP handler does, and returns the ApiResult JSON. Seed data goes through
     * here too, so it is made by the same code paths as the app's calls.
     */
    JsonObject call(String path, String token, JsonElement data, String remoteIp) {
        return call(path, token, data, remoteIp, null);
    }

    /** As above, for an app build of this distribution channel (null: the Google Play build). */
    JsonObject call(String path, String token, JsonElement data, String remoteIp, String channel) {
        Handler handler = routes.get(path);
        if (handler == null) {
            return result(ResultCode.F_NOT_FOUND, "No such endpoint: " + path, null);
        }
        synchronized (state) {
            State.User caller = token == null ? null : state.userByToken(token);
            try {
                Req req = new Req(state, caller, data == null ? JsonNull.INSTANCE : data, remoteIp);
                req.channel = channel;
                Object answer = handler.handle(req);
                if (answer instanceof Tips) {
                    return result(ResultCode.S_TIPS, ((Tips) answer).message, ((Tips) answer).data);
                }
                return result(ResultCode.S_OK, "OK", answer);
            } catch (Fail fail) {
                return result(fail.code, fail.getMessage(), fail.data);
            }
        }
    }

    /** The HTTP side: POST /api/&lt;path&gt; with a JSON body {"data": …} (or a bare JSON string). */
    void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(Backend.API_PATH.length());
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only");
                return;
            }
            if (!routes.containsKey(path)) {
                send(exchange, 404, "text/plain", "No such endpoint: " + path);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer;
            try {
                answer = call(path, exchange.getRequestHeaders().getFirst("token"), dataOf(body),
                        exchange.getRemoteAddress().getAddress().getHostAddress(),
                        exchange.getRequestHeaders().getFirst("channel"));
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                answer = result(ResultCode.F_UNKNOWN, "Bad request: " + e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = result(ResultCode.F_UNKNOWN, "Server error: " + e, null);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        } finally {
            exchange.close();
        }
    }

    private static JsonElement dataOf(String body) {
        if (body.isBlank()) {
            return JsonNull.INSTANCE;
        }
        JsonElement element = JsonParser.parseString(body);
        if (element.isJsonObject()) {
            JsonElement data = element.getAsJsonObject().get("data");
            return data == null ? JsonNull.INSTANCE : data;
        }
        return element;
    }

    static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject result(ResultCode code, String message, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", wire(code));
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return json;
    }

    /** The number a ResultCode has on the wire: the value of its @SerializedName. */
    static int wire(ResultCode code) {
        try {
            return Integer.parseInt(ResultCode.class.getField(code.name()).getAnnotation(SerializedName.class).value());
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A failed call: answered with this code, message and (optional) data. */
    static final class Fail extends RuntimeException {
        final ResultCode code;
        final Object data;

        Fail(ResultCode code, String message) {
            this(code, message, null);
        }

        Fail(ResultCode code, String message, Object data) {
            super(message, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    /** A success whose message is a tip for the user (S_TIPS). */
    static final class Tips {
        final String message;
        final Object data;

        Tips(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** One call: the state, the caller (null when no valid token came) and the request's "data". */
    static final class Req {
        final State state;
        final State.User caller;
        final JsonElement data;
        final String remoteIp;
        /** The distribution channel of the calling app build ("channel" header), null for Google Play. */
        String channel;

        Req(State state, State.User caller, JsonElement data, String remoteIp) {
            this.state = state;
            this.caller = caller;
            this.data = data;
            this.remoteIp = remoteIp;
        }

        /** The logged-in caller; without a valid token the call fails with F_EXPIRE. */
        State.User me() {
            if (caller == null) {
                throw new Fail(ResultCode.F_EXPIRE, "Please log in again");
            }
            return caller;
        }

        private JsonElement field(String name) {
            if (!data.isJsonObject()) {
                return null;
            }
            JsonElement value = data.getAsJsonObject().get(name);
            return value == null || value.isJsonNull() ? null : value;
        }

        String str(String name) {
            JsonElement value = field(name);
            return value == null ? null : value.getAsString().trim();
        }

        /** A text field that must be present and not blank. */
        String text(String name) {
            String value = str(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(ResultCode.F_UNKNOWN, "Missing " + name);
            }
            return value;
        }

        long lng(String name) {
            JsonElement value = field(name);
            return value == null ? 0 : value.getAsLong();
        }

        Long optLong(String name) {
            JsonElement value = field(name);
            return value == null ? null : value.getAsLong();
        }

        int num(String name) {
            JsonElement value = field(name);
            return value == null ? 0 : value.getAsInt();
        }

        double dbl(String name) {
            JsonElement value = field(name);
            return value == null ? 0 : value.getAsDouble();
        }

        boolean bool(String name) {
            JsonElement value = field(name);
            return value != null && value.getAsBoolean();
        }

        List<Long> longs(String name) {
            List<Long> list = new ArrayList<>();
            JsonElement value = field(name);
            if (value != null && value.isJsonArray()) {
                for (JsonElement item : (JsonArray) value) {
                    list.add(item.getAsLong());
                }
            }
            return list;
        }

        List<String> strs(String name) {
            List<String> list = new ArrayList<>();
            JsonElement value = field(name);
            if (value != null && value.isJsonArray()) {
                for (JsonElement item : (JsonArray) value) {
                    list.add(item.getAsString());
                }
            }
            return list;
        }

        JsonObject obj(String name) {
            JsonElement value = field(name);
            return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
        }
    }
}
