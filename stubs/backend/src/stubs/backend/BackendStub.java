/*
 * Runs a loopback HTTP server whose single context hands every request to handle, which picks a
 * handler by path prefix, strips that prefix into an Exchange and answers with JSON, bytes or an
 * error. The JSON API and web login handlers run wholly under one shared lock, so the account,
 * catalog, push and purchase state they change is touched by one request at a time across the
 * eight pool threads. The media and licence handlers lock only around their session or clip
 * lookup. An ApiException is sent with its own status, any other exception as a 500, and the
 * exchange is closed in every case.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubs.backend.Exchange.error;

/**
 * A stand-in for the app's backend, which cannot be had here. It serves, on 127.0.0.1 only, the
 * HTTP API the app calls (SportApi, PaymentApi and the provider form login), the web login pages
 * of web providers, generated stream media and images. Every answer is computed from the request
 * and the in-memory state built from data.json: accounts, tokens, push settings per device and
 * purchases change as the app calls it.
 *
 * <p>Each original host is a path prefix here: {@code https://api.tvapp.example/api/v4/X} is
 * {@code {baseUrl}/api.tvapp.example/api/v4/X}, likewise for api.streaming-service.example and
 * api.streaming.example. URLs the stand-in hands out itself (stream manifests, login pages,
 * images) point at {@code {baseUrl}/...}.
 *
 * <p>All times come from System.currentTimeMillis(), so when tests load the stand-in inside the
 * Robolectric sandbox it follows the same clock as the app.
 */
public final class BackendStub {

    private static final String SPORT_API = "/api.tvapp.example/api/v4/";
    private static final String PAYMENT_API = "/api.streaming-service.example/api/v4/";
    private static final String PROVIDER_AUTH = "/api.streaming.example/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Object lock = new Object();
    private final Accounts accounts;
    private final Catalog catalog;
    private final PushState push;
    private final Media media;
    private final boolean log;

    private BackendStub(int port, JsonObject data, boolean log) throws IOException {
        this.log = log;
        long startMs = System.currentTimeMillis();
        ZoneId zone = ZoneId.of(data.get("timeZone").getAsString());
        accounts = new Accounts(data, zone, startMs);
        catalog = new Catalog(data, zone, startMs);
        push = new PushState(data.getAsJsonObject("push"));
        JsonObject m = data.getAsJsonObject("media");
        media = new Media(m.get("width").getAsInt(), m.get("height").getAsInt(), m.get("fps").getAsInt(),
                m.get("segmentSeconds").getAsInt());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. Reads data.json (see README). */
    public static BackendStub start(int port) {
        return start(port, locateData());
    }

    /** Starts the stand-in with the given data file. */
    public static BackendStub start(int port, Path dataFile) {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
            return new BackendStub(port, data, Boolean.getBoolean("stubs.backend.log"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. {@code http://127.0.0.1:PORT}, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- state changes a real backend would see; for tests ----

    /**
     * Overrides one field of every content index answer, as the backend's operators would (e.g.
     * "updateRequired" true, "modalDialog" a text, "geoPlaybackAllowed" false). null sends null.
     */
    public void setContentIndexField(String name, Object value) {
        synchronized (lock) {
            catalog.setContentIndexField(name, value);
        }
    }

    /** Drops all overrides made by setContentIndexField. */
    public void clearContentIndexFields() {
        synchronized (lock) {
            catalog.clearContentIndexFields();
        }
    }

    /** Makes an access, refresh or play token expire now; false if the token is unknown. */
    public boolean expireToken(String token) {
        synchronized (lock) {
            return accounts.expireToken(token) || catalog.expirePlayToken(token);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : locateData();
        JsonObject json = JsonParser.parseString(Files.readString(data, StandardCharsets.UTF_8)).getAsJsonObject();
        BackendStub stub = new BackendStub(port, json, true);
        System.out.println("Backend stand-in on " + stub.baseUrl() + " (data: " + data.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    /** -Dstubs.backend.data, else $STUBS_BACKEND_DATA, else stubs/backend/data.json in the working directory or above. */
    private static Path locateData() {
        String p = System.getProperty("stubs.backend.data", System.getenv("STUBS_BACKEND_DATA"));
        if (p != null) return Paths.get(p);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            for (Path candidate : new Path[]{dir.resolve("stubs/backend/data.json"), dir.resolve("backend/data.json"), dir.resolve("data.json")}) {
                if (Files.isRegularFile(candidate) && candidate.getParent().getFileName().toString().equals("backend")) {
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("stubs/backend/data.json not found; set -Dstubs.backend.data=PATH");
    }

    // ---- dispatch ----

    private void handle(HttpExchange http) {
        String path = http.getRequestURI().getRawPath();
        Exchange ex = null;
        int status = 0;
        try {
            if (path.startsWith(SPORT_API)) {
                ex = new Exchange(http, path.substring(SPORT_API.length()));
                synchronized (lock) {
                    sportApi(ex);
                }
            } else if (path.startsWith(PAYMENT_API)) {
                ex = new Exchange(http, path.substring(PAYMENT_API.length()));
                synchronized (lock) {
                    paymentApi(ex);
                }
            } else if (path.startsWith(PROVIDER_AUTH)) {
                ex = new Exchange(http, path.substring(PROVIDER_AUTH.length()));
                synchronized (lock) {
                    providerAuthenticate(ex);
                }
            } else if (path.startsWith("/weblogin/")) {
                ex = new Exchange(http, path.substring(1));
                int id = Exchange.parseInt(path.substring("/weblogin/".length()), "provider id");
                synchronized (lock) {
                    WebLogin.handle(ex, accounts, id);
                }
            } else if (path.startsWith("/media/")) {
                ex = new Exchange(http, path.substring(1));
                media(ex);
            } else if (path.equals("/drm/license")) {
                ex = new Exchange(http, path.substring(1));
                license(ex);
            } else if (path.startsWith("/images/")) {
                ex = new Exchange(http, path.substring(1));
                image(ex);
            } else {
                ex = new Exchange(http, path);
                throw error(404, "not_found", "Nothing is served at " + path + ".");
            }
            status = http.getResponseCode();
        } catch (Exchange.ApiException e) {
            status = e.status;
            try {
                if (ex == null) ex = new Exchange(http, path);
                ex.sendError(e);
            } catch (IOException ignored) {
                // client went away
            }
        } catch (Exception e) {
            status = 500;
            e.printStackTrace();
            try {
                if (ex == null) ex = new Exchange(http, path);
                ex.sendError(new Exchange.ApiException(500, "internal_error", String.valueOf(e)));
            } catch (IOException ignored) {
                // client went away
            }
        } finally {
            http.close();
            if (log) System.err.println(http.getRequestMethod() + " " + http.getRequestURI() + " -> " + status);
        }
    }

    /** Matches "a/{}/b" against a path; returns the {} values, or null. */
    private static String[] match(String pattern, String path) {
        String[] p = pattern.split("/");
        String[] s = path.split("/", -1);
        if (p.length != s.length) return null;
        String[] out = new String[p.length];
        int n = 0;
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("{}")) {
                if (s[i].isEmpty()) return null;
                out[n++] = s[i];
            } else if (!p[i].equals(s[i])) {
                return null;
            }
        }
        return java.util.Arrays.copyOf(out, n);
    }

    private static void method(Exchange ex, String expected) {
        if (!ex.method.equals(expected) && !(expected.equals("GET") && ex.method.equals("HEAD"))) {
            throw error(405, "method_not_allowed", ex.method + " is not allowed here; use " + expected + ".");
        }
    }

    private String auth(Exchange ex) {
        return ex.header("X-AUTH-TOKEN");
    }

    private PushState.Device device(Exchange ex) {
        return push.device(ex.header("X-APP-TOKEN"), ex.header("X-PUSH-TOKEN"));
    }

    private void sportApi(Exchange ex) throws IOException {
        String p = ex.path;
        String[] v;
        switch (p) {
            case "providers" -> {
                method(ex, "GET");
                ex.sendJson(200, accounts.providersEntity(baseUrl));
                return;
            }
            case "authorization/refresh" -> {
                method(ex, "POST");
                ex.sendJson(200, accounts.refresh(Exchange.requireString(ex.json(), "refreshToken")));
                return;
            }
            case "authorization/logout" -> {
                method(ex, "POST");
                JsonObject body = ex.json();
                accounts.logout(auth(ex), Exchange.requireString(body, "refreshToken"));
                ex.sendEmpty();
                return;
            }
            case "register" -> {
                method(ex, "POST");
                JsonObject b = ex.json();
                ex.sendJson(200, accounts.register(Exchange.requireString(b, "email"), Exchange.requireString(b, "password"),
                        Exchange.requireBoolean(b, "newsLetter")));
                return;
            }
            case "forgot-password" -> {
                method(ex, "POST");
                accounts.forgotPassword(Exchange.requireString(ex.json(), "username"));
                ex.sendEmpty();
                return;
            }
            case "change-password" -> {
                method(ex, "POST");
                Accounts.User u = accounts.requireUser(auth(ex));
                JsonObject b = ex.json();
                ex.sendJson(200, accounts.changePassword(u, Exchange.requireString(b, "oldPassword"),
                        Exchange.requireString(b, "newPassword")));
                return;
            }
            case "user" -> {
                method(ex, "GET");
                ex.sendJson(200, accounts.userData(accounts.requireUser(auth(ex))));
                return;
            }
            case "user/connect/kpn" -> {
                method(ex, "POST");
                Accounts.User u = accounts.requireUser(auth(ex));
                JsonObject b = ex.json();
                accounts.connectKpn(u, Exchange.requireString(b, "msid"), Exchange.requireString(b, "providerKey"),
                        Exchange.requireString(b, "session"));
                ex.sendEmpty();
                return;
            }
            case "contentIndex" -> {
                method(ex, "GET");
                ex.sendJson(200, catalog.contentIndex(baseUrl, accounts, accounts.userOf(auth(ex)), ex));
                return;
            }
            case "streams" -> {
                method(ex, "GET");
                ex.sendJson(200, catalog.streams(baseUrl, accounts, accounts.userOf(auth(ex))));
                return;
            }
            case "epg" -> {
                method(ex, "GET");
                ex.sendJson(200, catalog.epg(baseUrl, Exchange.parseInt(ex.query.getOrDefault("dayOffset", "0"), "dayOffset")));
                return;
            }
            case "faq" -> {
                method(ex, "GET");
                ex.sendJson(200, catalog.faq(ex.query.get("device")));
                return;
            }
            case "video" -> {
                method(ex, "GET");
                ex.sendJson(200, catalog.videos(baseUrl, ex.query.get("category"), ex.query.get("search")));
                return;
            }
            case "push/settings" -> {
                method(ex, "GET");
                ex.sendJson(200, push.settings(device(ex)));
                return;
            }
            case "push/register" -> {
                method(ex, "POST");
                Map<String, String> form = ex.form();
                push.register(device(ex), form.get("pushToken"));
                ex.sendEmpty();
                return;
            }
            case "player" -> {
                method(ex, "POST");
                Accounts.User u = accounts.userOf(auth(ex));
                Map<String, String> form = ex.form();
                Integer channelId = form.containsKey("channelId") ? Exchange.parseInt(form.get("channelId"), "channelId") : null;
                Integer videoId = form.containsKey("videoId") ? Exchange.parseInt(form.get("videoId"), "videoId") : null;
                JsonObject index = catalog.contentIndex(baseUrl, accounts, u, ex);
                ex.sendJson(200, catalog.player(baseUrl, accounts, u, channelId, videoId, ex.header("X-APP-TOKEN"), index));
                return;
            }
            default -> {
            }
        }
        if ((v = match("providers/{}/form", p)) != null) {
            method(ex, "GET");
            ex.sendJson(200, accounts.formEntity(Exchange.parseInt(v[0], "providerId"), baseUrl));
        } else if ((v = match("authorization/provider/{}", p)) != null) {
            method(ex, "POST");
            JsonObject b = ex.json();
            ex.sendJson(200, accounts.loginStandard(Exchange.parseInt(v[0], "providerId"),
                    Exchange.requireString(b, "username"), Exchange.requireString(b, "password")));
        } else if ((v = match("push/category/{}/subscribe", p)) != null) {
            method(ex, "POST");
            push.subscribe(device(ex), Exchange.parseInt(v[0], "categoryId"));
            ex.sendEmpty();
        } else if ((v = match("push/category/{}/unsubscribe", p)) != null) {
            method(ex, "POST");
            push.unsubscribe(device(ex), Exchange.parseInt(v[0], "categoryId"));
            ex.sendEmpty();
        } else if ((v = match("push/time/{}/change", p)) != null) {
            method(ex, "POST");
            push.changeTime(device(ex), Exchange.parseInt(v[0], "pushTime"));
            ex.sendEmpty();
        } else if ((v = match("push/channel/{}/change", p)) != null) {
            method(ex, "POST");
            push.changeChannel(device(ex), Exchange.parseInt(v[0], "channelId"));
            ex.sendEmpty();
        } else if ((v = match("missed-item/{}", p)) != null) {
            method(ex, "GET");
            Accounts.User u = accounts.userOf(auth(ex));
            JsonObject index = catalog.contentIndex(baseUrl, accounts, u, ex);
            ex.sendJson(200, catalog.missed(baseUrl, accounts, u, Exchange.parseInt(v[0], "id"), ex.header("X-APP-TOKEN"), index));
        } else {
            throw error(404, "not_found", "Unknown endpoint " + p + ".");
        }
    }

    private void paymentApi(Exchange ex) throws IOException {
        if (!ex.path.equals("register-purchase")) {
            throw error(404, "not_found", "Unknown endpoint " + ex.path + ".");
        }
        method(ex, "POST");
        Accounts.User u = accounts.requireUser(auth(ex));
        Map<String, String> form = ex.form();
        JsonObject index = catalog.contentIndex(baseUrl, accounts, u, ex);
        if (index.has("geoPurchaseAllowed") && !index.get("geoPurchaseAllowed").isJsonNull()
                && !index.get("geoPurchaseAllowed").getAsBoolean()) {
            throw error(403, "geo_blocked", "Purchases are not available in your region.");
        }
        accounts.registerPurchase(u, form, catalog::checkPurchasable);
        ex.sendEmpty();
    }

    /** POST https://api.streaming.example{authenticateUrl} of a provider form. */
    private void providerAuthenticate(Exchange ex) throws IOException {
        Accounts.Provider p = accounts.providerByAuthenticatePath("/" + ex.path);
        if (p == null) {
            throw error(404, "not_found", "No provider authenticates at /" + ex.path + ".");
        }
        method(ex, "POST");
        JsonObject b = ex.json();
        ex.sendJson(200, accounts.loginForm(p, Exchange.requireString(b, "username"), Exchange.requireString(b, "password")));
    }

    // ---- media, DRM licence, images ----

    private void media(Exchange ex) throws IOException {
        method(ex, "GET");
        String[] v;
        if ((v = match("media/play/{}/{}", ex.path)) != null) {
            Catalog.PlaySession s;
            synchronized (lock) {
                s = catalog.session(v[0]);
            }
            if (s == null) throw error(403, "invalid_play_token", "This stream link is invalid or has expired.");
            String file = v[1];
            if (file.equals("manifest.mpd")) {
                ex.sendBytes(200, "application/dash+xml", media.manifest(s.durationSeconds()).getBytes(StandardCharsets.UTF_8));
            } else if (file.equals("init.mp4")) {
                ex.sendBytes(200, "video/mp4", media.init(0));
            } else if (file.startsWith("seg-") && file.endsWith(".m4s")) {
                int n = Exchange.parseInt(file.substring(4, file.length() - 4), "segment number");
                byte[] seg = media.segment(s.seed(), s.durationSeconds(), n);
                if (seg == null) throw error(404, "not_found", "No segment " + n + ".");
                ex.sendBytes(200, "video/iso.segment", seg);
            } else {
                throw error(404, "not_found", "No file " + file + ".");
            }
        } else if ((v = match("media/clip/{}/video.mp4", ex.path)) != null) {
            int id = Exchange.parseInt(v[0], "clip id");
            Catalog.Video video;
            synchronized (lock) {
                video = catalog.videos.get(id);
            }
            if (video == null || video.missed) throw error(404, "not_found", "No clip " + id + ".");
            Media m = "low".equals(ex.query.get("q")) ? media.scaled(media.width / 2, media.height / 2) : media;
            ex.sendRanged("video/mp4", m.progressive(2000 + id, video.durationSeconds));
        } else {
            throw error(404, "not_found", "Nothing is served at /" + ex.path + ".");
        }
    }

    /**
     * The licence URL handed out with a player URL. It checks the X-Triple-* headers the app's DRM
     * callback sends against the play session. The streams are clear (no ContentProtection), so
     * there are no keys: a valid request gets 200 with an empty licence.
     */
    private void license(Exchange ex) throws IOException {
        method(ex, "POST");
        Catalog.PlaySession s;
        synchronized (lock) {
            s = catalog.session(String.valueOf(ex.header("X-Triple-TokenId")));
        }
        if (s == null) throw error(403, "invalid_token", "X-Triple-TokenId is not a valid play token.");
        if (!s.assetId().equals(ex.header("X-Triple-AssetId"))) throw error(403, "invalid_asset", "X-Triple-AssetId does not match.");
        if (!s.kid().equals(ex.header("X-Triple-Kid"))) throw error(403, "invalid_kid", "X-Triple-Kid does not match.");
        if (!s.referenceId().equals(ex.header("X-Triple-ReferenceId"))) throw error(403, "invalid_reference", "X-Triple-ReferenceId does not match.");
        if (!"WV001".equals(ex.header("X-Triple-DeviceRightsId"))) throw error(403, "invalid_rights", "X-Triple-DeviceRightsId must be WV001.");
        String info = ex.header("X-Triple-DeviceInfo");
        if (!"androidPhone".equals(info) && !"androidTablet".equals(info)) throw error(403, "invalid_device_info", "X-Triple-DeviceInfo must be androidPhone or androidTablet.");
        if (s.deviceId() != null && !s.deviceId().equals(ex.header("X-Triple-DeviceId"))) throw error(403, "invalid_device", "X-Triple-DeviceId is not the device the stream was issued to.");
        if (ex.body().length == 0) throw error(400, "invalid_request", "The licence request body is empty.");
        ex.sendBytes(200, "application/octet-stream", new byte[0]);
    }

    private void image(Exchange ex) throws IOException {
        method(ex, "GET");
        String[] v = match("images/{}/{}", ex.path);
        if (v == null || !v[1].endsWith(".png")) throw error(404, "not_found", "No image at /" + ex.path + ".");
        String name = v[1].substring(0, v[1].length() - 4);
        byte[] png;
        synchronized (lock) {
            png = switch (v[0]) {
                case "provider" -> {
                    int id = Exchange.parseInt(name, "provider id");
                    yield accounts.providers.containsKey(id) ? Media.png(id * 7 + 1, 240, 120, false) : null;
                }
                case "channel" -> {
                    int dash = name.indexOf('-');
                    int id = Exchange.parseInt(dash < 0 ? name : name.substring(0, dash), "channel id");
                    String variant = dash < 0 ? "" : name.substring(dash + 1);
                    if (!catalog.channels.containsKey(id)) yield null;
                    yield switch (variant) {
                        case "light" -> Media.png(id, 240, 120, false);
                        case "dark" -> Media.png(id, 240, 120, true);
                        case "screenshot" -> Media.png(id, 320, 180, false);
                        default -> null;
                    };
                }
                case "video" -> {
                    int id = Exchange.parseInt(name, "video id");
                    boolean high = "high".equals(ex.query.get("size"));
                    yield catalog.videos.containsKey(id) ? Media.png(2000 + id, high ? 640 : 320, high ? 360 : 180, false) : null;
                }
                case "competition" -> {
                    int id = Exchange.parseInt(name, "competition id");
                    yield catalog.streams.values().stream().anyMatch(s -> s.competitionId == id) ? Media.png(500 + id, 120, 120, false) : null;
                }
                case "banner" -> switch (name) {
                    case "phone" -> Media.png(99, 640, 160, false);
                    case "tablet" -> Media.png(99, 1280, 200, false);
                    default -> null;
                };
                default -> null;
            };
        }
        if (png == null) throw error(404, "not_found", "No image at /" + ex.path + ".");
        ex.http.getResponseHeaders().set("Cache-Control", "public, max-age=3600");
        ex.sendBytes(200, "image/png", png);
    }
}
