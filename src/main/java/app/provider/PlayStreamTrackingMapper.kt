/*
 * Converts a stream playback event into a "play_stream" entity with four text pairs: stream id,
 * stream name, free and subscription. The id, free and subscription values are turned into text
 * with toString. It keeps no state and is reached through TrackingEventMapper for PlayStream
 * events.
 */
package app.provider

import nl.pelvelor.sport1.data.tracking.model.TrackingEntity
import nl.pelvelor.sport1.data.tracking.model.TrackingKeyValueEntity
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

class PlayStreamTrackingMapper {
    /**
     * Whatever their type, free and subscription are sent as their toString text, so a true value
     * arrives as "true".
     */
    fun mapPlayStream(trackingEvent: TrackingEvent.PlayStream): TrackingEntity {
        return TrackingEntity(
            eventName = NAME_PLAY_STREAM,
            parameters = listOf(
                TrackingKeyValueEntity(KEY_STREAM_ID, trackingEvent.streamId.toString()),
                TrackingKeyValueEntity(KEY_STREAM_NAME, trackingEvent.streamName),
                TrackingKeyValueEntity(KEY_FREE, trackingEvent.free.toString()),
                TrackingKeyValueEntity(KEY_SUBSCRIPTION, trackingEvent.subscription.toString())
            )
        )
    }

    companion object {
        private const val NAME_PLAY_STREAM = "play_stream"
        private const val KEY_STREAM_ID = "stream_id"
        private const val KEY_STREAM_NAME = "stream_name"
        private const val KEY_FREE = "free"
        private const val KEY_SUBSCRIPTION = "subscription"
    }
}
