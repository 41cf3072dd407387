package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.backend.Exchange.error;

/**
 * Push settings per device (the device is the X-APP-TOKEN header): registered push token,
 * subscribed categories, push time and push channel. Callers hold the stand-in's lock.
 */
final class PushState {

    static final class Category {
        int id;
        String label;
        String parentLabel;
        List<Category> children = new ArrayList<>();
    }

    static final class Device {
        String pushToken;
        final Set<Integer> subscribedLeaves = new LinkedHashSet<>();
        int pushTime;
        int channelId;
    }

    private final Map<String, List<Category>> collections = new LinkedHashMap<>();
    private final Map<Integer, Category> byId = new HashMap<>();
    private final Map<Integer, String> times = new LinkedHashMap<>();
    private final Map<Integer, String> channels = new LinkedHashMap<>();
    private final List<Integer> defaultSubscribed;
    private final int defaultTime;
    private final int defaultChannel;
    private final Map<String, Device> devices = new HashMap<>();

    PushState(JsonObject push) {
        for (JsonElement e : push.getAsJsonArray("collections")) {
            JsonObject o = e.getAsJsonObject();
            String name = o.get("name").getAsString();
            List<Category> list = new ArrayList<>();
            for (JsonElement c : o.getAsJsonArray("categories")) list.add(read(c.getAsJsonObject(), name));
            collections.put(name, list);
        }
        for (JsonElement e : push.getAsJsonArray("times")) {
            times.put(e.getAsJsonObject().get("pushTime").getAsInt(), e.getAsJsonObject().get("label").getAsString());
        }
        for (JsonElement e : push.getAsJsonArray("channels")) {
            channels.put(e.getAsJsonObject().get("channelId").getAsInt(), e.getAsJsonObject().get("label").getAsString());
        }
        defaultSubscribed = Accounts.ints(push.getAsJsonArray("defaultSubscribed"));
        defaultTime = push.get("defaultTime").getAsInt();
        defaultChannel = push.get("defaultChannel").getAsInt();
    }

    private Category read(JsonObject o, String parentLabel) {
        Category c = new Category();
        c.id = o.get("id").getAsInt();
        c.label = o.get("label").getAsString();
        c.parentLabel = parentLabel;
        if (byId.put(c.id, c) != null) throw new IllegalArgumentException("data.json: push category id " + c.id + " twice");
        if (o.has("children")) {
            for (JsonElement e : o.getAsJsonArray("children")) c.children.add(read(e.getAsJsonObject(), c.label));
        }
        return c;
    }

    /** The device of a request: X-APP-TOKEN, or else a device that registered the X-PUSH-TOKEN. */
    Device device(String appToken, String pushToken) {
        if (appToken == null) {
            if (pushToken != null) {
                for (Device d : devices.values()) if (pushToken.equals(d.pushToken)) return d;
            }
            throw error(400, "missing_app_token", "The X-APP-TOKEN header is required.");
        }
        return devices.computeIfAbsent(appToken, k -> {
            Device d = new Device();
            for (int id : defaultSubscribed) collectLeaves(byId.get(id), d.subscribedLeaves);
            d.pushTime = defaultTime;
            d.channelId = defaultChannel;
            d.pushToken = pushToken;
            return d;
        });
    }

    private static void collectLeaves(Category c, Set<Integer> out) {
        if (c.children.isEmpty()) out.add(c.id);
        else for (Category ch : c.children) collectLeaves(ch, out);
    }

    void register(Device d, String pushToken) {
        if (pushToken == null || pushToken.isBlank()) {
            throw error(400, "invalid_request", "pushToken is required.");
        }
        d.pushToken = pushToken;
    }

    private Category category(int id) {
        Category c = byId.get(id);
        if (c == null) throw error(404, "category_not_found", "Unknown push category " + id + ".");
        return c;
    }

    void subscribe(Device d, int categoryId) {
        collectLeaves(category(categoryId), d.subscribedLeaves);
    }

    void unsubscribe(Device d, int categoryId) {
        Set<Integer> leaves = new LinkedHashSet<>();
        collectLeaves(category(categoryId), leaves);
        d.subscribedLeaves.removeAll(leaves);
    }

    void changeTime(Device d, int pushTime) {
        if (!times.containsKey(pushTime)) throw error(404, "push_time_not_found", "Unknown push time " + pushTime + ".");
        d.pushTime = pushTime;
    }

    void changeChannel(Device d, int channelId) {
        if (!channels.containsKey(channelId)) throw error(404, "channel_not_found", "Unknown push channel " + channelId + ".");
        d.channelId = channelId;
    }

    private boolean subscribed(Device d, Category c) {
        if (c.children.isEmpty()) return d.subscribedLeaves.contains(c.id);
        for (Category ch : c.children) if (!subscribed(d, ch)) return false;
        return true;
    }

    private Entities.PushCategoryEntity entity(Device d, Category c) {
        List<Entities.PushCategoryEntity> children = null;
        if (!c.children.isEmpty()) {
            children = new ArrayList<>();
            for (Category ch : c.children) children.add(entity(d, ch));
        }
        return new Entities.PushCategoryEntity(c.id, c.label, c.parentLabel, subscribed(d, c), children);
    }

    private void active(Device d, Category c, List<Entities.PushCategoryEntity> out) {
        if (c.children.isEmpty()) {
            if (d.subscribedLeaves.contains(c.id)) out.add(new Entities.PushCategoryEntity(c.id, c.label, c.parentLabel, true, null));
        } else {
            for (Category ch : c.children) active(d, ch, out);
        }
    }

    Entities.PushSettingsEntity settings(Device d) {
        List<Entities.PushCategoryEntity> active = new ArrayList<>();
        List<Entities.PushCollectionEntity> cols = new ArrayList<>();
        collections.forEach((name, cats) -> {
            List<Entities.PushCategoryEntity> list = new ArrayList<>();
            for (Category c : cats) {
                list.add(entity(d, c));
                active(d, c, active);
            }
            cols.add(new Entities.PushCollectionEntity(name, list));
        });
        List<Entities.PushTimePreferenceEntity> t = new ArrayList<>();
        times.forEach((time, label) -> t.add(new Entities.PushTimePreferenceEntity(time, label, time == d.pushTime)));
        List<Entities.PushChannelPreferenceEntity> c = new ArrayList<>();
        channels.forEach((id, label) -> c.add(new Entities.PushChannelPreferenceEntity(id, label, id == d.channelId)));
        return new Entities.PushSettingsEntity(active, cols, t, c);
    }
}
