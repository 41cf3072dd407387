package nl.pelvelor.sport1.pojos;

import android.os.Build;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CastItem {
    public String assetName;
    public String playerName;
    public String viewerId;
    public boolean isLive;
    public Map<String, String> tags;

    /**
     * tags must be non-null. This adds two entries to this item's own map, so a repeated call
     * overwrites them rather than duplicating them.
     */
    public JSONObject toJson() throws JSONException {
        // Add a tag for the sender OS version
        tags.put("senderOSVersion", String.valueOf(Build.VERSION.SDK_INT));

        // Add a tag for the sender platform
        tags.put("sender", "android");

        String json = new Gson().toJson(this);
        return new JSONObject(json);
    }

}
