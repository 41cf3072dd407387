/*
 * Wraps one request to the fake backend. The constructor reads the method and query, and the body
 * is read once and cached so form() and json() can share it. Handlers report bad input by throwing
 * ApiException, which sendError turns into a JSON {message, key} answer with that status. Most
 * writers end in send, which for HEAD sends only the Content-Length header. sendRanged serves one
 * byte range and answers 416 when it cannot be met; a request naming several ranges gets the whole
 * body with 200.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One HTTP request and its answer: parsed query, form and JSON body, and the response writers. */
final class Exchange {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An error answer in the shape the app's error mapping reads: {"message": ..., "key": ...}. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String key;

        ApiException(int status, String key, String message) {
            super(message);
            this.status = status;
            this.key = key;
        }
    }

    static ApiException error(int status, String key, String message) {
        return new ApiException(status, key, message);
    }

    final HttpExchange http;
    final String method;
    /** Path below the host prefix, without leading slash, e.g. "push/category/3/subscribe". */
    final String path;
    final Map<String, String> query;
    private byte[] body;

    Exchange(HttpExchange http, String path) {
        this.http = http;
        this.method = http.getRequestMethod().toUpperCase();
        this.path = path;
        this.query = parseUrlEncoded(http.getRequestURI().getRawQuery());
    }

    String header(String name) {
        String v = http.getRequestHeaders().getFirst(name);
        return v == null || v.isBlank() ? null : v.trim();
    }

    byte[] body() throws IOException {
        if (body == null) {
            body = http.getRequestBody().readAllBytes();
        }
        return body;
    }

    Map<String, String> form() throws IOException {
        return parseUrlEncoded(new String(body(), StandardCharsets.UTF_8));
    }

    JsonObject json() throws IOException {
        String text = new String(body(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            throw error(400, "invalid_request", "A JSON body is required.");
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                throw error(400, "invalid_request", "The body must be a JSON object.");
            }
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException ex) {
            throw error(400, "invalid_request", "The body is not valid JSON.");
        }
    }

    /** A required, non-blank string field of a JSON body. */
    static String requireString(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive() || e.getAsString().isBlank()) {
            throw error(400, "invalid_request", "Field '" + field + "' is required.");
        }
        return e.getAsString();
    }

    static boolean requireBoolean(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw error(400, "invalid_request", "Field '" + field + "' must be true or false.");
        }
        return e.getAsBoolean();
    }

    static int parseInt(String value, String what) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException ex) {
            throw error(400, "invalid_request", what + " must be a whole number.");
        }
    }

    static Map<String, String> parseUrlEncoded(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    // ---- answers ----

    void sendJson(int status, Object value) throws IOException {
        byte[] bytes = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        http.getResponseHeaders().set("Cache-Control", "no-store");
        send(status, bytes);
    }

    /** 200 with an empty body, for the calls the app declares as Response<Unit?>. */
    void sendEmpty() throws IOException {
        http.getResponseHeaders().set("Cache-Control", "no-store");
        http.sendResponseHeaders(200, -1);
        http.close();
    }

    void sendError(ApiException e) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("message", e.getMessage());
        o.addProperty("key", e.key);
        sendJson(e.status, o);
    }

    void sendBytes(int status, String contentType, byte[] bytes) throws IOException {
        http.getResponseHeaders().set("Content-Type", contentType);
        send(status, bytes);
    }

    /** Sends bytes, honouring a single "Range: bytes=a-b" request (used for progressive media). */
    void sendRanged(String contentType, byte[] bytes) throws IOException {
        http.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = header("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            long start;
            long end;
            try {
                if (dash == 0) { // suffix range: last N bytes
                    long n = Long.parseLong(spec.substring(1));
                    start = Math.max(0, bytes.length - n);
                    end = bytes.length - 1;
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    end = dash == spec.length() - 1 ? bytes.length - 1 : Long.parseLong(spec.substring(dash + 1));
                }
            } catch (NumberFormatException ex) {
                start = -1;
                end = -1;
            }
            end = Math.min(end, bytes.length - 1);
            if (start < 0 || start > end) {
                http.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                http.sendResponseHeaders(416, -1);
                http.close();
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(bytes, (int) start, (int) end + 1);
            http.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            sendBytes(206, contentType, part);
            return;
        }
        sendBytes(200, contentType, bytes);
    }

    void redirect(String location) throws IOException {
        http.getResponseHeaders().set("Location", location);
        String html = "<!DOCTYPE html><html><body><a href=\"" + WebLogin.escape(location) + "\">Continue</a></body></html>";
        http.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(302, html.getBytes(StandardCharsets.UTF_8));
    }

    private void send(int status, byte[] bytes) throws IOException {
        if ("HEAD".equals(method)) {
            http.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            http.sendResponseHeaders(status, -1);
            http.close();
            return;
        }
        http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }
}
