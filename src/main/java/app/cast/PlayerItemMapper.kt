/*
 * Builds the PlayerItem that playback and casting start from, for a clip, a live EPG channel or a
 * pay-per-view stream, and can swap the channel on an existing item. Each builder also asks
 * PlayerTrackEventMapper for the matching tracking event. Clip and stream items take their fields
 * directly from the model. Live items also look up the EPG event airing at the given time.
 */
package app.cast

import app.access.StreamActionButton
import app.event.model.EventChannel
import app.event.model.StreamEvent
import app.event.model.timeRange
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import nl.pelvelor.sport1.ui.clips.model.ClipModel
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import nl.pelvelor.sport1.ui.video.model.PlayerType
import ui.helpers.isTimestampInRange

class PlayerItemMapper(private val playerTrackEventMapper: PlayerTrackEventMapper) {

    fun createClipPlayerItem(clipModel: ClipModel): PlayerItem {
        return PlayerItem(
            videoId = clipModel.id,
            channelId = null,
            name = clipModel.title,
            thumbnail = clipModel.imageUrl,
            paidOrFree = clipModel.free,
            trackingEvent = playerTrackEventMapper.createClipEvent(clipModel),
            playerType =
                when (clipModel.missed) {
                    // Missed clips become PlayerType.Empty and carry no URL; only non-missed clips
                    // carry videoUrl in PlayerType.Clip.
                    false -> PlayerType.Clip(url = clipModel.videoUrl)
                    true -> PlayerType.Empty
                },
            event = null,
        )
    }

    fun createLivePlayerItem(
        channel: EpgChannelItem,
        currentTimestamp: Long,
        freeToView: Boolean = false,
        hasMultiDayEpg: Boolean = false
    ): PlayerItem {
        fun nowPlayingEvent(currentTimestamp: Long): StreamEvent? {
            return channel.epgItems.firstOrNull { epgItem ->
                epgItem.channelId == channel.channelId && epgItem.isTimestampInRange(currentTimestamp)
            }?.event
        }

        // Runs with the system clock on every call, before and regardless of the lookup that uses
        // currentTimestamp.
        val matchingNowPlayingEvent = nowPlayingEvent(System.currentTimeMillis())

        // Compares in seconds: currentTimestamp is in milliseconds and is divided by 1000. For
        // example, 90500 ms becomes 90 s and matches an event with start 60 and end 120, with both
        // ends inclusive. Events without a timeRange never match.
        fun currentProgram(currentTimestamp: Long): StreamEvent? {
            return channel.epgItems
                .filter { epgItem -> epgItem.channelId == channel.channelId }
                .mapNotNull { epgItem -> epgItem.event }
                .firstOrNull { streamEvent ->
                    streamEvent.timeRange?.let { timeRange ->
                        timeRange.start <= currentTimestamp / 1000L &&
                                timeRange.end >= currentTimestamp / 1000L
                    } ?: false
                }
        }

        val matchingEvent = currentProgram(currentTimestamp)
        // An event matched at currentTimestamp takes precedence. The system-clock match is used
        // only when that lookup finds nothing, and event stays null if both fail.
        val currentEvent = matchingEvent ?: matchingNowPlayingEvent

        return PlayerItem(
            videoId = null,
            channelId = channel.channelId,
            name = channel.channelName,
            thumbnail = channel.channelScreenshot,
            paidOrFree = freeToView,
            trackingEvent = playerTrackEventMapper.createChannelEvent(channel),
            playerType = PlayerType.Channel(hasMultiDayEpg),
            event = currentEvent
        )
    }

    /**
     * thumbnail is null, so the cast metadata for a stream has a title but no image. paidOrFree is
     * true if either the paid or the free flag is set.
     */
    fun createStreamPlayerItem(stream: StreamActionButton): PlayerItem {
        return PlayerItem(
            videoId = stream.streamId,
            channelId = stream.channelId,
            name = stream.title,
            thumbnail = null,
            paidOrFree = stream.paid || stream.free,
            trackingEvent = playerTrackEventMapper.createStreamEvent(stream),
            playerType = PlayerType.PayPerView(stream.startTime, stream.endTime),
            event = stream.event
        )
    }

    fun updatePlayerItemChannel(
        previousPlayerItem: PlayerItem,
        eventChannel: EventChannel
    ): PlayerItem {
        // Only the channel id and name change; videoId, playerType, event and trackingEvent are
        // kept from the previous item.
        return previousPlayerItem.copy(
            channelId = eventChannel.channelId,
            name = eventChannel.channelName
        )
    }
}
