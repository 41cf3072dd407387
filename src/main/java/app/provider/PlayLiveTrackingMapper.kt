/*
 * Builds the "play_live" tracking entity from a live playback event. It converts the channel id to
 * text and lists it first, then the channel name, then the program name, each under a fixed key.
 * It keeps no state, and TrackingEventMapper calls it for PlayLive events.
 */
package app.provider

import nl.pelvelor.sport1.data.tracking.model.TrackingEntity
import nl.pelvelor.sport1.data.tracking.model.TrackingKeyValueEntity
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

class PlayLiveTrackingMapper {
    fun mapPlayLive(trackingEvent: TrackingEvent.PlayLive): TrackingEntity {
        return TrackingEntity(
            eventName = NAME_PLAY_LIVE,
            parameters = listOf(
                TrackingKeyValueEntity(KEY_CHANNEL_ID, trackingEvent.channelId.toString()),
                TrackingKeyValueEntity(KEY_CHANNEL_NAME, trackingEvent.channelName),
                TrackingKeyValueEntity(KEY_PROGRAM_NAME, trackingEvent.programName)
            )
        )
    }

    /**
     * These keys are the parameter names written into each play_live entity, so changing one
     * changes the output.
     */
    companion object {
        private const val NAME_PLAY_LIVE = "play_live"
        private const val KEY_CHANNEL_ID = "channel_id"
        private const val KEY_CHANNEL_NAME = "channel_name"
        private const val KEY_PROGRAM_NAME = "program_name"
    }
}
