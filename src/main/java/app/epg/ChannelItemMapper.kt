/*
 * Turns one EPG channel into a display item built around the programme airing at a given time, or
 * the next one when upcoming items are allowed. The time arrives in milliseconds while EPG times
 * are in seconds, so each comparison divides by 1000. With requireAiring set, the channel can be
 * dropped (null) instead of shown. A stream is matched to the chosen programme's event, and its
 * flags drive access and action resolution.
 */
package app.epg

import android.content.Context
import app.content.GeoObject
import app.epg4.EpgItem
import app.event.model.Stream
import app.resources.StringResources
import channels.ChannelDisplayItem
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

class ChannelItemMapper(
    private val context: Context,
    private val timeSlotFormatter: TimeSlotFormatter,
    private val cacheBusterMapper: CacheBusterMapper,
    private val actionTypeMapper: ActionTypeMapper,
) {
    fun toChannelItem(
        epgChannelItem: EpgChannelItem,
        geoObject: GeoObject,
        timeMs: Long,
        streams: List<Stream>?,
        hasAccess: Boolean,
        isSubscribed: Boolean,
        requireAiring: Boolean = false,
    ): ChannelDisplayItem? {
        // A channel with no EPG items never produces a display item.
        if (epgChannelItem.epgItems.isEmpty()) return null

        // Upcoming items are ruled out only when airing is required on a channel that is not
        // multi-day.
        val currentEpgItem = findCurrentEpgItem(epgChannelItem.epgItems, timeMs, allowUpcoming = epgChannelItem.multiDayEpg || !requireAiring)
        // Only multi-day channels get a stream, matched by stream id against the chosen
        // programme's event id.
        val matchingStream = streams?.firstOrNull { epgChannelItem.multiDayEpg && it.id == currentEpgItem?.event?.id }

        // A multi-day channel is dropped if nothing airs now. A non-multi-day channel with no
        // airing item still comes through, with a null programme.
        if (requireAiring && epgChannelItem.multiDayEpg && (currentEpgItem == null || !isAiring(currentEpgItem, timeMs))) {
            return null
        }

        // When airing is required, a channel whose stream carries a uefaId is dropped.
        if (requireAiring && matchingStream?.uefaId != null) {
            return null
        }

        val actionType = actionTypeMapper.resolve(
            stream = matchingStream,
            hasAccess = hasAccess,
            isSubscribed = isSubscribed,
            isInteractive = currentEpgItem?.let { isAiring(it, timeMs) } ?: false || (!epgChannelItem.multiDayEpg)
        )

        return ChannelDisplayItem(
            channelId = epgChannelItem.channelId,
            channelName = epgChannelItem.channelName,
            channelImageLight = epgChannelItem.channelImageLight,
            channelImageDark = epgChannelItem.channelImageDark,
            channelScreenshot = epgChannelItem.channelScreenshot?.let { cacheBusterMapper.appendCacheBuster(it, timeMs) },
            epgOnly = epgChannelItem.epgOnly,
            currentTimeSlot = currentEpgItem?.let {
                // Multi-day channels show weekday and date on the start. Others show only start
                // and end times.
                if (epgChannelItem.multiDayEpg) {
                    timeSlotFormatter.formatDayRange(it.startTime, it.endTime)
                } else {
                    timeSlotFormatter.formatRange(it.startTime, it.endTime)
                }
            },
            currentStartTime = currentEpgItem?.let { timeSlotFormatter.formatTime(it.startTime) },
            currentProgramTitle = currentEpgItem?.name ?: context.getString(StringResources.noProgramTitle),
            progress = currentEpgItem?.let { getProgress(it, timeMs / 1000) },
            epgChannelItem = epgChannelItem,
            geoObject = geoObject,
            event = currentEpgItem?.event,
            multiDayEpg = epgChannelItem.multiDayEpg,
            freeOrPaid = hasAccess || matchingStream?.free == true || matchingStream?.paid == true,
            actionType = actionType,
            uefaId = matchingStream?.uefaId
        )
    }

    // Prefers the item airing now; if upcoming items are allowed, falls back to the earliest one still to start.
    private fun findCurrentEpgItem(epgItems: List<EpgItem>, timeMs: Long, allowUpcoming: Boolean): EpgItem? {
        return if (allowUpcoming) {
            epgItems.firstOrNull { isAiring(it, timeMs) }
                ?: epgItems.filter { it.startTime > (timeMs / 1000) }.minByOrNull { it.startTime }
        } else {
            epgItems.firstOrNull { isAiring(it, timeMs) }
        }
    }

    /**
     * nowSeconds is in seconds, like startTime and endTime. Start 100, end 200 and now 150 give
     * 0.5. The result is null outside the item.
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
        val start = item.startTime
        val end = item.endTime
        // Both ends are inclusive after truncating to seconds. Start 100, end 200 and timeMs
        // 200999 give 200, which counts as airing.
        return timeMs / 1000 <= end && start <= timeMs / 1000
    }
}
