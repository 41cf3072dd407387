/*
 * Builds a display item for one chosen EPG programme on a channel, unlike the channel mapper,
 * which picks the programme itself. The item always gets a day range label and that programme's
 * event. A stream is matched only on multi-day channels, by event id. Progress and interactivity
 * both depend on whether the time, truncated to seconds, falls inside the programme.
 */
package app.epg

import app.content.GeoObject
import app.epg4.EpgItem
import app.event.model.Stream
import channels.ChannelDisplayItem
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

class EpgItemMapper(
    private val timeSlotFormatter: TimeSlotFormatter,
    private val cacheBusterMapper: CacheBusterMapper,
    private val actionTypeMapper: ActionTypeMapper,
) {
    fun toChannelItem(
        epgChannelItem: EpgChannelItem,
        epgItem: EpgItem,
        geoObject: GeoObject,
        timeMs: Long,
        streams: List<Stream>?,
        hasAccess: Boolean,
        isSubscribed: Boolean,
    ): ChannelDisplayItem {
        // Yields null on non-multi-day channels or when no stream id equals the programme's event
        // id.
        val matchingStream = streams?.firstOrNull { epgChannelItem.multiDayEpg && it.id == epgItem.event?.id }

        val actionType = actionTypeMapper.resolve(
            stream = matchingStream,
            hasAccess = hasAccess,
            isSubscribed = isSubscribed,
            isInteractive = isAiring(epgItem, timeMs),
        )

        return ChannelDisplayItem(
            channelId = epgItem.channelId,
            channelName = epgChannelItem.channelName,
            channelImageLight = epgChannelItem.channelImageLight,
            channelImageDark = epgChannelItem.channelImageDark,
            channelScreenshot = epgChannelItem.channelScreenshot?.let { cacheBusterMapper.appendCacheBuster(it, timeMs) },
            epgOnly = epgChannelItem.epgOnly,
            currentTimeSlot = timeSlotFormatter.formatDayRange(epgItem.startTime, epgItem.endTime),
            currentStartTime = timeSlotFormatter.formatTime(epgItem.startTime),
            currentProgramTitle = epgItem.name,
            progress = getProgress(epgItem, timeMs / 1000),
            epgChannelItem = epgChannelItem,
            geoObject = geoObject,
            event = epgItem.event,
            multiDayEpg = epgChannelItem.multiDayEpg,
            freeOrPaid = hasAccess || matchingStream?.free == true || matchingStream?.paid == true,
            actionType = actionType,
            uefaId = matchingStream?.uefaId
        )
    }

    /**
     * nowSeconds is in seconds, like the item times. Start 100, end 200 and now 150 give 0.5. The
     * result is null outside the item.
     */
    private fun getProgress(item: EpgItem, nowSeconds: Long): Float? {
        val start = item.startTime
        val end = item.endTime
        return if (nowSeconds <= end && start <= nowSeconds) {
            (nowSeconds - start).toFloat() / (end - start)
        } else {
            null
        }
    }

    private fun isAiring(item: EpgItem, timeMs: Long): Boolean {
        // An inclusive range, so a time equal to the start or end second counts as airing.
        return timeMs / 1000 in item.startTime..item.endTime
    }
}
