/*
 * Maps two video playback events to tracking entities. mapPlayVod emits "play_vod" with id, title,
 * tag and category pairs. mapVideoTitle takes a missed-program event and emits "video_title" with
 * the same pairs except the tag. Both convert the id with toString, keep no state, and are chosen
 * by TrackingEventMapper from the event subtype.
 */
package app.provider

import nl.pelvelor.sport1.data.tracking.model.TrackingEntity
import nl.pelvelor.sport1.data.tracking.model.TrackingKeyValueEntity
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

class PlayVodTrackingMapper {
    /**
     * A null video tag is sent as an empty string, so every play_vod entity has all four pairs in
     * the same order.
     */
    fun mapPlayVod(trackingEvent: TrackingEvent.PlayVod): TrackingEntity {
        return TrackingEntity(
            eventName = NAME_PLAY_VOD,
            parameters = listOf(
                TrackingKeyValueEntity(KEY_VIDEO_ID, trackingEvent.videoId.toString()),
                TrackingKeyValueEntity(KEY_VIDEO_TITLE, trackingEvent.videoTitle),
                TrackingKeyValueEntity(KEY_VIDEO_TAG, trackingEvent.videoTag ?: ""),
                TrackingKeyValueEntity(KEY_VIDEO_CATEGORY, trackingEvent.videoCategory)
            )
        )
    }

    /**
     * PlayMissed events get no tag pair. The event name "video_title" is the same string as the
     * title key.
     */
    fun mapVideoTitle(trackingEvent: TrackingEvent.PlayMissed): TrackingEntity {
        return TrackingEntity(
            eventName = NAME_VIDEO_TITLE,
            parameters = listOf(
                TrackingKeyValueEntity(KEY_VIDEO_ID, trackingEvent.videoId.toString()),
                TrackingKeyValueEntity(KEY_VIDEO_TITLE, trackingEvent.videoTitle),
                TrackingKeyValueEntity(KEY_VIDEO_CATEGORY, trackingEvent.videoCategory)
            )
        )
    }

    companion object {
        private const val NAME_PLAY_VOD = "play_vod"
        private const val NAME_VIDEO_TITLE = "video_title"
        private const val KEY_VIDEO_ID = "video_id"
        private const val KEY_VIDEO_TITLE = "video_title"
        private const val KEY_VIDEO_TAG = "video_tag"
        private const val KEY_VIDEO_CATEGORY = "video_category"
    }
}
