package app.cast

import app.access.StreamActionButton
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.clips.model.ClipModel

/**
 * Builds the analytics event sent when playback starts, one kind per item type.
 */
class PlayerTrackEventMapper {

    fun createChannelEvent(channel: EpgChannelItem): TrackingEvent {
        return TrackingEvent.PlayLive(
            id = channel.channelId,
            name = channel.channelName,
            programName = channel.currentProgramName.orEmpty()
        )
    }

    fun createClipEvent(clipModel: ClipModel): TrackingEvent {
        return when (clipModel.missed) {
            false -> TrackingEvent.PlayVod(
                id = clipModel.id,
                title = clipModel.title,
                tag = clipModel.tag,
                sport = clipModel.category
            )
            // Missed clips produce PlayMissed, which carries no tag, unlike PlayVod.
            true -> TrackingEvent.PlayMissed(
                id = clipModel.id,
                title = clipModel.title,
                sport = clipModel.category
            )
        }
    }

    fun createStreamEvent(stream: StreamActionButton): TrackingEvent {
        return TrackingEvent.PlayStream(
            id = stream.streamId,
            title = stream.title,
            isFree = stream.isFree,
            hasSubscription = stream.hasSubscription
        )
    }
}
