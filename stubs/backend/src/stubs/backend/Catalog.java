package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubs.backend.Exchange.error;

/**
 * Channels, TV guide, pay-per-view streams, clips, FAQ, the content index and playback sessions.
 * Callers hold the stand-in's lock.
 */
final class Catalog {

    static final class Channel {
        int id;
        String name;
        boolean free;
        boolean epgOnly;
        boolean multiDayEpg;
        List<JsonObject> schedule = new ArrayList<>();
    }

    static final class Stream {
        int id;
        String title;
        int competitionId;
        String competition;
        String sport;
        int channelId;
        long start;
        long stop;
        long kickoff;
        boolean free;
        boolean goOnly;
        String uefaId;
        /** channel ids of the event, the main channel first. */
        List<Integer> eventChannels = new ArrayList<>();
        int mainChannel;
    }

    static final class Video {
        int id;
        int categoryId;
        String title;
        String tag;
        long durationSeconds;
        boolean free;
        boolean missed;
        long imported;
    }

    /** What a handed-out stream URL plays; the token is in the URL and is also the DRM pre-auth token. */
    record PlaySession(String token, String assetId, String kid, String referenceId, String deviceId,
                       long expiresAtMs, long durationSeconds, int seed) {}

    private static final List<String> CONTENT_INDEX_FIELDS = List.of(
            "serverTime", "updateRequired", "updatePromptInterval", "appIsBlockedMessage", "modalDialog",
            "proxyIsBlockedMessage", "geoPurchaseAllowed", "geoPlaybackAllowed", "geoMessage", "hasSubscription",
            "subscriptionValidity", "convivaUserId", "isLocalUser", "banner");

    final ZoneId zone;
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    final Map<Integer, Stream> streams = new LinkedHashMap<>();
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final JsonArray faq;
    private final JsonObject contentIndex;
    private final JsonObject versionRules;
    private final JsonObject geo;
    private final JsonObject media;
    private final long playTtlMs;
    private final long streamsKeepSeconds;
    private final long eventOpensBeforeSeconds;
    private final Map<String, JsonElement> overrides = new LinkedHashMap<>();
    private final Map<String, PlaySession> sessions = new HashMap<>();

    Catalog(JsonObject data, ZoneId zone, long startMs) {
        this.zone = zone;
        faq = data.getAsJsonArray("faq");
        contentIndex = data.getAsJsonObject("contentIndex");
        versionRules = data.getAsJsonObject("appVersionRules");
        geo = data.getAsJsonObject("geo");
        media = data.getAsJsonObject("media");
        playTtlMs = data.getAsJsonObject("tokens").get("playTokenSeconds").getAsLong() * 1000;
        JsonObject streamRules = data.getAsJsonObject("streamRules");
        streamsKeepSeconds = streamRules.get("listEndedForHours").getAsLong() * 3600;
        eventOpensBeforeSeconds = streamRules.get("playableMinutesBeforeStart").getAsLong() * 60;

        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = o.get("id").getAsInt();
            c.name = o.get("name").getAsString();
            c.free = o.get("free").getAsBoolean();
            c.epgOnly = o.get("epgOnly").getAsBoolean();
            c.multiDayEpg = o.get("multiDayEpg").getAsBoolean();
            if (o.has("schedule")) {
                for (JsonElement s : o.getAsJsonArray("schedule")) c.schedule.add(s.getAsJsonObject());
                c.schedule.sort(Comparator.comparing(s -> LocalTime.parse(s.get("time").getAsString())));
            }
            channels.put(c.id, c);
        }
        Instant start = Instant.ofEpochMilli(startMs);
        LocalDate startDay = start.atZone(zone).toLocalDate();
        for (JsonElement e : data.getAsJsonArray("streams")) {
            JsonObject o = e.getAsJsonObject();
            Stream s = new Stream();
            s.id = o.get("id").getAsInt();
            s.title = o.get("title").getAsString();
            s.competitionId = o.get("competitionId").getAsInt();
            s.competition = o.get("competition").getAsString();
            s.sport = o.get("sport").getAsString();
            s.channelId = o.get("channelId").getAsInt();
            // A stream starts either some minutes from the stand-in's start, or on a day (0 = the
            // start day) at a local time.
            if (o.has("startMinutes")) {
                s.start = start.getEpochSecond() / 60 * 60 + o.get("startMinutes").getAsLong() * 60;
            } else {
                s.start = startDay.plusDays(o.get("dayOffset").getAsLong())
                        .atTime(LocalTime.parse(o.get("time").getAsString())).atZone(zone).toEpochSecond();
            }
            s.stop = s.start + o.get("durationMinutes").getAsLong() * 60;
            s.kickoff = s.start + o.get("kickoffAfterMinutes").getAsLong() * 60;
            s.free = o.get("free").getAsBoolean();
            s.goOnly = o.get("goOnly").getAsBoolean();
            s.uefaId = o.has("uefaId") && !o.get("uefaId").isJsonNull() ? o.get("uefaId").getAsString() : null;
            s.mainChannel = s.channelId;
            s.eventChannels.add(s.channelId);
            for (int ch : Accounts.ints(o.getAsJsonArray("alsoOnChannels"))) s.eventChannels.add(ch);
            for (int ch : s.eventChannels) {
                if (!channels.containsKey(ch)) throw new IllegalArgumentException("data.json: stream " + s.id + " has unknown channel " + ch);
            }
            streams.put(s.id, s);
        }
        for (JsonElement e : data.getAsJsonArray("videoCategories")) {
            JsonObject o = e.getAsJsonObject();
            categories.put(o.get("id").getAsInt(), o.get("name").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = o.get("id").getAsInt();
            v.categoryId = o.get("categoryId").getAsInt();
            v.title = o.get("title").getAsString();
            v.tag = o.get("tag").getAsString();
            v.durationSeconds = o.get("durationSeconds").getAsLong();
            v.free = o.get("free").getAsBoolean();
            v.missed = o.get("missed").getAsBoolean();
            v.imported = start.getEpochSecond() - o.get("importedHoursAgo").getAsLong() * 3600;
            if (!categories.containsKey(v.categoryId)) throw new IllegalArgumentException("data.json: video " + v.id + " has unknown category");
            videos.put(v.id, v);
        }
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- images of things ----

    static String channelImage(String baseUrl, int channelId, String variant) {
        return baseUrl + "/images/channel/" + channelId + "-" + variant + ".png";
    }

    // ---- content index ----

    void setContentIndexField(String name, Object value) {
        if (!CONTENT_INDEX_FIELDS.contains(name)) {
            throw new IllegalArgumentException("Not a content index field: " + name + " (one of " + CONTENT_INDEX_FIELDS + ")");
        }
        overrides.put(name, value == null ? JsonNull.INSTANCE : Exchange.GSON.toJsonTree(value));
    }

    void clearContentIndexFields() {
        overrides.clear();
    }

    /** The content index for one request: computed from the caller, its app version and headers. */
    JsonObject contentIndex(String baseUrl, Accounts accounts, Accounts.User user, Exchange ex) {
        JsonObject c = contentIndex;
        String version = ex.header("X-APP-VERSION");
        boolean updateRequired = false;
        String blocked = null;
        String modal = null;
        if (version != null && Character.isDigit(version.charAt(0))) {
            updateRequired = compareVersions(version, versionRules.get("minimumVersion").getAsString()) < 0;
            for (JsonElement b : versionRules.getAsJsonArray("blockedVersions")) {
                if (compareVersions(version, b.getAsString()) == 0) blocked = versionRules.get("blockedMessage").getAsString();
            }
            if (!updateRequired && compareVersions(version, versionRules.get("latestVersion").getAsString()) < 0) {
                modal = versionRules.get("updateAvailableMessage").getAsString();
            }
        }
        // A request that came through a proxy carries one of these headers.
        boolean viaProxy = ex.header("Via") != null || ex.header("X-Forwarded-For") != null || ex.header("Forwarded") != null;
        String country = geo.get("clientCountry").getAsString();
        boolean hasSubscription = accounts.hasSubscription(user);
        String conviva = user != null ? "user-" + user.id
                : "anonymous-" + shortHash(ex.header("X-APP-TOKEN") == null ? "unknown" : ex.header("X-APP-TOKEN"));
        Entities.BannerEntity banner = null;
        JsonObject b = c.getAsJsonObject("banner");
        if (b != null && !hasSubscription) {
            banner = new Entities.BannerEntity(baseUrl + "/images/banner/phone.png", baseUrl + "/images/banner/tablet.png",
                    b.get("bannerUrl").getAsString(), b.get("campaign").getAsString());
        }
        Entities.ContentIndexEntity entity = new Entities.ContentIndexEntity(
                nowSeconds(), updateRequired, c.get("updatePromptInterval").getAsInt(), blocked, modal,
                viaProxy ? c.get("proxyBlockedMessage").getAsString() : null,
                contains(geo.getAsJsonArray("purchaseCountries"), country),
                contains(geo.getAsJsonArray("playbackCountries"), country),
                geo.get("message").getAsString(),
                hasSubscription, accounts.subscriptionValidity(user), conviva, accounts.isLocal(user), banner);
        JsonObject json = Exchange.GSON.toJsonTree(entity).getAsJsonObject();
        for (Map.Entry<String, JsonElement> o : overrides.entrySet()) json.add(o.getKey(), o.getValue());
        return json;
    }

    private static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(s)) return true;
        return false;
    }

    private static String shortHash(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().substring(0, 8);
    }

    /** Compares dotted versions by their numbers: "4.10.1-beta" > "4.9". */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("[^0-9]+");
        String[] pb = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) return Long.compare(x, y);
        }
        return 0;
    }

    // ---- streams and epg ----

    private Entities.StreamEventEntity event(String baseUrl, Stream s) {
        List<Entities.EventChannelEntity> list = new ArrayList<>();
        for (int chId : s.eventChannels) {
            Channel ch = channels.get(chId);
            list.add(new Entities.EventChannelEntity(ch.id, ch.name, channelImage(baseUrl, ch.id, "light"),
                    channelImage(baseUrl, ch.id, "dark"), chId == s.mainChannel));
        }
        return new Entities.StreamEventEntity(s.id, list, s.start, s.stop);
    }

    /** "paid" tells whether this user may watch the stream because they bought it or subscribe. */
    Entities.StreamResponseEntity streams(String baseUrl, Accounts accounts, Accounts.User user) {
        long now = nowSeconds();
        boolean subscribed = accounts.hasSubscription(user);
        List<Entities.StreamEntity> list = new ArrayList<>();
        streams.values().stream()
                .filter(s -> s.stop > now - streamsKeepSeconds)
                .sorted(Comparator.comparingLong((Stream s) -> s.start).thenComparingInt(s -> s.id))
                .forEach(s -> list.add(new Entities.StreamEntity(s.id, s.title, s.competitionId, s.competition,
                        baseUrl + "/images/competition/" + s.competitionId + ".png", s.channelId, s.start, s.stop,
                        s.kickoff, s.free, user != null && (subscribed || accounts.hasPurchased(user, s.id)),
                        s.uefaId, s.goOnly, event(baseUrl, s))));
        return new Entities.StreamResponseEntity(list);
    }

    Entities.EpgChannelItemResponseEntity epg(String baseUrl, int dayOffset) {
        if (dayOffset < -7 || dayOffset > 14) {
            throw error(400, "invalid_day", "dayOffset must be between -7 and 14.");
        }
        LocalDate day = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(zone).toLocalDate().plusDays(dayOffset);
        long dayStart = day.atStartOfDay(zone).toEpochSecond();
        List<Entities.EpgChannelItemEntity> out = new ArrayList<>();
        for (Channel ch : channels.values()) {
            List<Entities.EpgItemEntity> items = new ArrayList<>();
            if (ch.multiDayEpg) {
                // An event channel lists its events from the requested day on, over several days.
                streams.values().stream()
                        .filter(s -> s.eventChannels.contains(ch.id) && s.stop > dayStart)
                        .sorted(Comparator.comparingLong(s -> s.start))
                        .forEach(s -> items.add(new Entities.EpgItemEntity(s.id, ch.id, s.title, s.competition,
                                s.sport, s.start, s.stop, true, String.valueOf(s.id), event(baseUrl, s))));
            } else {
                int index = 0;
                for (JsonObject p : ch.schedule) {
                    long start = day.atTime(LocalTime.parse(p.get("time").getAsString())).atZone(zone).toEpochSecond();
                    long end = start + p.get("durationMinutes").getAsLong() * 60;
                    int id = ch.id * 100_000 + (int) (day.toEpochDay() % 1000) * 100 + index++;
                    // An event also shown on this channel is attached to the programmes it overlaps.
                    Stream during = streams.values().stream()
                            .filter(s -> s.eventChannels.contains(ch.id) && s.start < end && s.stop > start)
                            .max(Comparator.comparingLong(s -> Math.min(s.stop, end) - Math.max(s.start, start)))
                            .orElse(null);
                    items.add(new Entities.EpgItemEntity(id, ch.id, p.get("name").getAsString(),
                            p.get("description").getAsString(), p.get("sport").getAsString(), start, end,
                            p.get("live").getAsBoolean(), during == null ? null : String.valueOf(during.id),
                            during == null ? null : event(baseUrl, during)));
                }
            }
            out.add(new Entities.EpgChannelItemEntity(items.size(), ch.id, ch.name, channelImage(baseUrl, ch.id, "light"),
                    channelImage(baseUrl, ch.id, "dark"), channelImage(baseUrl, ch.id, "screenshot"), ch.epgOnly,
                    items, ch.multiDayEpg));
        }
        return new Entities.EpgChannelItemResponseEntity(out);
    }

    void checkPurchasable(int id) {
        Stream s = streams.get(id);
        if (s == null) throw error(404, "stream_not_found", "Unknown stream " + id + ".");
        if (s.free) throw error(400, "not_purchasable", s.title + " is free and cannot be bought.");
        if (s.stop <= nowSeconds()) throw error(400, "not_purchasable", s.title + " has ended.");
    }

    // ---- clips ----

    Entities.MediaItemResponseEntity videos(String baseUrl, String category, String search) {
        Integer categoryId = null;
        if (category != null && !category.isBlank()) {
            categoryId = Exchange.parseInt(category.trim(), "category");
            if (!categories.containsKey(categoryId)) {
                throw error(404, "category_not_found", "Unknown category " + categoryId + ".");
            }
        }
        String[] terms = search == null || search.isBlank() ? new String[0]
                : search.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Entities.MediaItemEntity> items = new ArrayList<>();
        for (Video v : videos.values().stream().sorted(Comparator.comparingLong((Video v) -> -v.imported)).toList()) {
            if (categoryId != null && v.categoryId != categoryId) continue;
            String text = (v.title + " " + v.tag + " " + categories.get(v.categoryId)).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String t : terms) match &= text.contains(t);
            if (!match) continue;
            String file = v.missed ? null : baseUrl + "/media/clip/" + v.id + "/video.mp4";
            items.add(new Entities.MediaItemEntity(v.id, v.free, v.missed, v.tag, v.durationSeconds,
                    categories.get(v.categoryId), String.valueOf(v.categoryId), v.title,
                    baseUrl + "/images/video/" + v.id + ".png", baseUrl + "/images/video/" + v.id + ".png?size=high",
                    file == null ? null : file + "?q=low", file == null ? null : file + "?q=high",
                    file == null ? null : file + "?q=high", file, v.imported));
        }
        List<Entities.CategoryEntity> cats = new ArrayList<>();
        categories.forEach((id, name) -> cats.add(new Entities.CategoryEntity(id, name)));
        return new Entities.MediaItemResponseEntity(items, cats);
    }

    // ---- faq ----

    Entities.FAQItemsResponseEntity faq(String device) {
        if (device == null || device.isBlank()) {
            throw error(400, "invalid_request", "The device parameter is required.");
        }
        List<Entities.FAQItemEntity> list = new ArrayList<>();
        for (JsonElement e : faq) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("devices") && !contains(o.getAsJsonArray("devices"), device)) continue;
            list.add(new Entities.FAQItemEntity(o.get("question").getAsString(), o.get("answer").getAsString()));
        }
        return new Entities.FAQItemsResponseEntity(list);
    }

    // ---- playback ----

    private PlaySession newSession(Accounts accounts, String assetId, String deviceId, long durationSeconds, int seed) {
        String token = accounts.randomToken(16);
        PlaySession s = new PlaySession(token, assetId,
                UUID.nameUUIDFromBytes(assetId.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString(),
                accounts.randomToken(8), deviceId, System.currentTimeMillis() + playTtlMs,
                Math.max(durationSeconds, media.get("segmentSeconds").getAsLong()), seed);
        sessions.values().removeIf(x -> x.expiresAtMs() <= System.currentTimeMillis());
        sessions.put(token, s);
        return s;
    }

    /** Ends the play session of [token] now; false if there is none. */
    boolean expirePlayToken(String token) {
        return sessions.remove(token) != null;
    }

    PlaySession session(String token) {
        PlaySession s = sessions.get(token);
        return s == null || s.expiresAtMs() <= System.currentTimeMillis() ? null : s;
    }

    private void checkGeo(JsonObject index) {
        JsonElement g = index.get("geoPlaybackAllowed");
        if (g != null && !g.isJsonNull() && !g.getAsBoolean()) {
            JsonElement m = index.get("geoMessage");
            throw error(403, "geo_blocked", m == null || m.isJsonNull() ? "Not available in your region." : m.getAsString());
        }
    }

    private static Exchange.ApiException denied(Accounts.User user, String what) {
        return user == null
                ? error(403, "login_required", "Log in to watch " + what + ".")
                : error(403, "subscription_required", "Your account has no access to " + what + ".");
    }

    /** POST player: a live channel (channelId) or a pay-per-view stream (videoId, optionally with its channel). */
    Entities.PlayerUrlEntity player(String baseUrl, Accounts accounts, Accounts.User user, Integer channelId,
                                   Integer videoId, String deviceId, JsonObject index) {
        checkGeo(index);
        boolean subscribed = accounts.hasSubscription(user);
        PlaySession s;
        if (videoId != null) {
            Stream st = streams.get(videoId);
            if (st == null) throw error(404, "stream_not_found", "Unknown stream " + videoId + ".");
            if (channelId != null && !st.eventChannels.contains(channelId)) {
                throw error(400, "invalid_channel", "Stream " + videoId + " is not shown on channel " + channelId + ".");
            }
            long now = nowSeconds();
            if (now < st.start - eventOpensBeforeSeconds) throw error(403, "not_started", st.title + " has not started yet.");
            if (now >= st.stop) throw error(403, "ended", st.title + " has ended.");
            if (st.goOnly && !subscribed) throw error(403, "go_only", st.title + " is only available with a subscription.");
            if (!st.free && !(user != null && (subscribed || accounts.hasPurchased(user, st.id)))) {
                throw user == null ? denied(null, st.title) : error(403, "payment_required", "Buy " + st.title + " to watch it.");
            }
            int ch = channelId != null ? channelId : st.mainChannel;
            s = newSession(accounts, "event-" + st.id + "-" + ch, deviceId, st.stop - now, st.id * 31 + ch);
        } else if (channelId != null) {
            Channel ch = channels.get(channelId);
            if (ch == null) throw error(404, "channel_not_found", "Unknown channel " + channelId + ".");
            if (ch.epgOnly) throw error(403, "not_playable", ch.name + " cannot be watched in the app.");
            if (!ch.free && !subscribed) throw denied(user, ch.name);
            s = newSession(accounts, "live-" + ch.id, deviceId, media.get("liveDurationMinutes").getAsLong() * 60, ch.id);
        } else {
            throw error(400, "invalid_request", "channelId or videoId is required.");
        }
        return new Entities.PlayerUrlEntity(baseUrl + "/media/play/" + s.token() + "/manifest.mpd", s.assetId(), s.kid(),
                null, s.token(), baseUrl + "/drm/license", s.referenceId());
    }

    /** GET missed-item/{id}: the replay of a missed item (a video with missed=true). */
    Entities.MissedUrlEntity missed(String baseUrl, Accounts accounts, Accounts.User user, int id, String deviceId,
                                    JsonObject index) {
        Video v = videos.get(id);
        if (v == null || !v.missed) throw error(404, "item_not_found", "Unknown missed item " + id + ".");
        checkGeo(index);
        if (!v.free && !accounts.hasSubscription(user)) throw denied(user, v.title);
        PlaySession s = newSession(accounts, "missed-" + v.id, deviceId, v.durationSeconds, 1000 + v.id);
        return new Entities.MissedUrlEntity(baseUrl + "/media/play/" + s.token() + "/manifest.mpd");
    }
}
