/*
 * Maps channel, clip and stream models to the TrackingEvent recorded when playback starts. A
 * channel gives PlayLive, with a null program name turned into an empty string. A clip gives
 * PlayVod, or PlayMissed when its missed flag is set. A stream gives PlayStream carrying its free
 * and subscription flags.
 */
package app.cast

import app.access.StreamActionButton
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.clips.model.ClipModel

class PlayerTrackEventMapper {

    fun createChannelEvent(channel: EpgChannelItem): TrackingEvent {
        return TrackingEvent.PlayLive(
            channelId = channel.channelId,
            channelName = channel.channelName,
            programName = channel.currentProgramName.orEmpty()
        )
    }

    fun createClipEvent(clipModel: ClipModel): TrackingEvent {
        return when (clipModel.missed) {
            false -> TrackingEvent.PlayVod(
                videoId = clipModel.id,
                videoTitle = clipModel.title,
                videoTag = clipModel.tag,
                videoCategory = clipModel.category
            )
            // Missed events carry no tag, unlike PlayVod.
            true -> TrackingEvent.PlayMissed(
                videoId = clipModel.id,
                videoTitle = clipModel.title,
                videoCategory = clipModel.category
            )
        }
    }

    fun createStreamEvent(stream: StreamActionButton): TrackingEvent {
        return TrackingEvent.PlayStream(
            streamId = stream.streamId,
            streamName = stream.title,
            free = stream.free,
            subscription = stream.hasSubscription
        )
    }
}
