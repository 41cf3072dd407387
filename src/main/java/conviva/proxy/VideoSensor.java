/*
 * Turns playback and SDK events into Android broadcast intents aimed at the app's own package. One
 * shared instance, created by initialize and read by getInstance, holds the application context
 * weakly. sendEvent and sendEventWithSession both funnel into dispatch. dispatch flattens the
 * client identity, the session's metadata and player info, and event-specific data into
 * short-keyed intent extras. Any exception while building or sending is caught and printed, so a
 * failing event is dropped rather than thrown.
 */
package conviva.proxy;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import k2.ContentMetadata;
import u2.PlaybackSession;
import u2.VideoPlayer;

public class VideoSensor {

    /**
     * Each constant carries the string sent as the name extra; toString returns that same string,
     * so String.valueOf on a constant matches getValue.
     */
    public enum EventType {
        VIDEO_EVENTS_SDK_INIT("c3.sdk.init"), VIDEO_EVENTS_SDK_CUSTOM_EVENT("c3.sdk.custom_event"), VIDEO_EVENTS_PLAYBACK_START("c3.video.attempt"),
        VIDEO_EVENTS_PLAYBACK_ENDED("c3.video.end"), VIDEO_EVENTS_PLAYBACK_METRIC_PLAY_STATE("c3.video.play"),
        VIDEO_EVENTS_PLAYBACK_METRIC_BUFFERING_STATE("c3.video.buffering"),VIDEO_EVENTS_PLAYBACK_METRIC_PAUSE_STATE("c3.video.pause"),
        VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_ERROR("c3.video.error"),
        VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_BITRATE("c3.video.bitrate_switch"),
        VIDEO_EVENTS_CONTENT_INFO("c3.video.set_content_info"), VIDEO_EVENTS_VIDEO_CUSTOM_EVENT("c3.video.custom_event"),
        VIDEO_EVENTS_AD_BREAK_START("c3.ad.ad_break_start"), VIDEO_EVENTS_AD_BREAK_END("c3.ad.ad_break_end"),
        VIDEO_EVENTS_CLOSED_CAPTIONS_LANGUAGE_CHANGE("c3.video.closed_captions_language_changed"),
        VIDEO_EVENTS_AUDIO_LANGUAGE_CHANGE("c3.video.audio_language_changed"), VIDEO_EVENTS_SUBTITLE_LANGUAGE_CHANGE("c3.video.subtitle_language_changed");

        private String value;

        EventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Held weakly so the singleton does not keep the context alive; once it is collected, dispatch
     * sends nothing.
     */
    private final WeakReference contextRef;
    private static VideoSensor instance;

    private VideoSensor(Context appContext) {
        contextRef = new WeakReference(appContext);
    }

    /**
     * Returns null until initialize has run.
     */
    public static VideoSensor getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their argument.
     * The application context is stored instead of the one given, e.g. an Activity is replaced by
     * its application context.
     */
    public static VideoSensor initialize(Context appContext) {
        if (instance == null)
            instance = new VideoSensor(appContext.getApplicationContext());
        return instance;
    }

    /**
     * Passes state -1, so no st extra is written, and sends no session or event data.
     */
    public void sendEvent(EventType eventType, ClientIdentity clientIdentity) {
        this.dispatch(eventType, clientIdentity, null, -1, null);
    }

    public void sendEventWithSession(EventType eventType, ClientIdentity clientIdentity, PlaybackSession playbackSession, int state) {
        this.dispatch(eventType, clientIdentity, playbackSession, state, null);
    }

    /**
     * Extras are added only for non-null inputs, so clientIdentity, playbackSession and eventData
     * may each be null; a null eventType throws on its first use, and the catch below swallows
     * that.
     */
    public void dispatch(EventType eventType, ClientIdentity clientIdentity, PlaybackSession playbackSession, int state, Map eventData) {
        try {
            Intent intent = new Intent("com.conviva.apptracker.VIDEO_SENSOR_INTENT");
            intent.putExtra("name", String.valueOf(eventType.getValue()));
            if (clientIdentity != null) {
                intent.putExtra("iid", clientIdentity.getInstanceId());
                intent.putExtra("clid", clientIdentity.getClientId());
            }
            if (playbackSession != null) {
                intent.putExtra("sid", playbackSession.getSessionId());
                // A negative state, such as the -1 from sendEvent, means no state is reported.
                if (state >= 0)
                    intent.putExtra("st", state);
                intent.putExtra("sst", playbackSession.getSessionStartTime());
                ContentMetadata contentMetadata = playbackSession.getContentMetadata();
                if (contentMetadata != null) {
                    // Asset, player, viewer, URL, live flag and length are sent only when the
                    // session reports metadata; each string is skipped when null.
                    if (playbackSession.reportsMetadata()) {
                        String str = contentMetadata.assetName;
                        if (str != null)
                            intent.putExtra("an", str);
                        String str1 = contentMetadata.playerName;
                        if (str1 != null)
                            intent.putExtra("pn", str1);
                        String str2 = contentMetadata.viewerId;
                        if (str2 != null)
                            intent.putExtra("vid", str2);
                        if (contentMetadata.streamUrl != null)
                            intent.putExtra("url", contentMetadata.streamUrl);
                        // Only VOD and LIVE produce the lv flag, false and true respectively;
                        // UNKNOWN and any other type leave it out.
                        if (!contentMetadata.streamType.equals(ContentMetadata.StreamType.UNKNOWN)) {
                            if (contentMetadata.streamType.equals(ContentMetadata.StreamType.VOD)) {
                                intent.putExtra("lv", false);
                            } else if (contentMetadata.streamType.equals(ContentMetadata.StreamType.LIVE)) {
                                intent.putExtra("lv", true);
                            }
                        }
                        // -1 marks an unknown length; a duration of 0 still yields cl = 0.
                        if (contentMetadata.duration > -1)
                            intent.putExtra("cl", contentMetadata.duration);
                    }
                    // Tags need either flag, unlike the fields above. A tags map that is not a
                    // HashMap fails the cast, and the catch drops the whole event.
                    if (playbackSession.reportsMetadata() || playbackSession.reportsTags()) {
                        Map map = contentMetadata.tags;
                        if (map != null && !map.isEmpty())
                            intent.putExtra("tags", (HashMap) contentMetadata.tags);
                    }
                }
                // Player module and framework details are added whenever a player with info is
                // attached, whatever the reporting flags.
                VideoPlayer player = playbackSession.getPlayer();
                if (player != null) {
                    PlayerInfo playerInfo = player.getPlayerInfo();
                    if (playerInfo != null) {
                        if (playerInfo.getModuleName() != null)
                            intent.putExtra("mn", playerInfo.getModuleName());
                        if (playerInfo.getModuleVersion() != null)
                            intent.putExtra("mv", playerInfo.getModuleVersion());
                        if (playerInfo.getFrameworkName() != null)
                            intent.putExtra("fw", playerInfo.getFrameworkName());
                        if (playerInfo.getFrameworkVersion() != null)
                            intent.putExtra("fwv", playerInfo.getFrameworkVersion());
                    }
                }
            }
            // Event data is read only for the types listed below; for other types, or a null or
            // empty map, it is ignored.
            if (eventData != null && !eventData.isEmpty())
                switch (eventType) {
                    case VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_BITRATE:
                        // Values pass through their string form, e.g. Integer 2500 or "2500" both
                        // give 2500, while "2.5" throws NumberFormatException and the event is
                        // dropped.
                        if (eventData.containsKey("br"))
                            intent.putExtra("br", Integer.parseInt(String.valueOf(eventData.get("br"))));
                        if (eventData.containsKey("avgbr"))
                            intent.putExtra("avgbr", Integer.parseInt(String.valueOf(eventData.get("avgbr"))));
                        // The old map is sent only alongside a new one; old without new is
                        // ignored.
                        if (eventData.containsKey("new")) {
                            intent.putExtra("newsc", (HashMap) eventData.get("new"));
                            if (eventData.containsKey("old"))
                                intent.putExtra("oldsc", (HashMap) eventData.get("old"));
                        }
                        break;
                    case VIDEO_EVENTS_AD_BREAK_START:
                    case VIDEO_EVENTS_AD_BREAK_END:
                    case VIDEO_EVENTS_VIDEO_CUSTOM_EVENT:
                    case VIDEO_EVENTS_SDK_CUSTOM_EVENT:
                        // A name key mapped to null makes requireNonNull throw, which drops the
                        // whole event.
                        if (eventData.containsKey("name")) {
                            Object name = eventData.get("name");
                            Objects.requireNonNull(name);
                            intent.putExtra("cen", name.toString());
                        }
                        if (eventData.containsKey("attr"))
                            intent.putExtra("ced", (HashMap) eventData.get("attr"));
                        break;
                    case VIDEO_EVENTS_CONTENT_INFO:
                        if (eventData.containsKey("new")) {
                            intent.putExtra("newsc", (HashMap)eventData.get("new"));
                            if (eventData.containsKey("old"))
                                intent.putExtra("oldsc", (HashMap)eventData.get("old"));
                        }
                        break;
                    case VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_ERROR:
                        if (eventData.containsKey("err")) {
                            Object error = eventData.get("err");
                            Objects.requireNonNull(error);
                            intent.putExtra("err", error.toString());
                        }
                        // ft becomes true only for the string true in any letter case; anything
                        // else, including null, gives false.
                        if (eventData.containsKey("ft"))
                            intent.putExtra("ft", Boolean.parseBoolean(String.valueOf(eventData.get("ft"))));
                        break;
                    default:
                        break;
                }
            // Both the reference and its referent are checked, so a collected context skips the
            // broadcast without error.
            Reference contextRef = this.contextRef;
            if (contextRef != null && contextRef.get() != null) {
                // Broadcast is limited to this app's own package.
                intent.setPackage(((Context) this.contextRef.get()).getPackageName());
                ((Context) this.contextRef.get()).sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Every failure above, from a bad cast to a parse error, ends here, and no intent is
            // sent for that event.
            e.printStackTrace();
        }
    }

}
