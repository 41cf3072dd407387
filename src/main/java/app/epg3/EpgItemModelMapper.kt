/*
 * Builds the cached model of one EPG programme. It links the programme to a matching stream,
 * resolves its action, and formats its times, duration and playing progress. Start and end times
 * are in seconds, so nowInMillis is divided by 1000 before comparing.
 */
package app.epg3

import app.content.GeoObject
import app.epg.ActionTypeMapper
import app.epg.cache.EpgItemModel
import app.epg4.EpgItem
import app.event.model.Stream
import ui.helpers.isTimestampInRange

class EpgItemModelMapper constructor(
    private val timeFormatter: TimeFormatter,
    private val durationFormatter: DurationFormatter,
    private val actionTypeMapper: ActionTypeMapper
) {
    fun map(
        epgItem: EpgItem,
        channelName: String,
        geoObject: GeoObject,
        nowInMillis: Long,
        multiDayEpg: Boolean,
        streams: List<Stream>?,
        isFree: Boolean,
        isPaid: Boolean
    ): EpgItemModel {
        // Only multi-day EPG items are linked to a stream, by the id of their event
        val stream = if (streams != null) streams.firstOrNull { stream ->
            if (multiDayEpg) {
                // The event is copied to a local value so it can be null-checked and then compared
                // by id; a null event never matches a stream.
                val event = epgItem.event
                event != null && stream.id == event.id
            } else {
                false
            }
        } else null

        // isFree and isPaid become hasAccess and isSubscribed here; isInteractive is true only
        // while the programme is running.
        val action = actionTypeMapper.resolve(
            stream = stream,
            hasAccess = isFree,
            isSubscribed = isPaid,
            isInteractive = epgItem.isTimestampInRange(nowInMillis)
        )

        // freeOrPaid is true when the caller passes isFree or the linked stream is free or paid.
        // isPaid affects only the action, and with no linked stream uefaId is null.
        return EpgItemModel(
            channelId = epgItem.channelId,
            channelName = channelName,
            name = epgItem.name,
            description = epgItem.description,
            startTime = epgItem.startTime,
            endTime = epgItem.endTime,
            duration = durationFormatter.formatDuration(epgItem.endTime - epgItem.startTime),
            live = epgItem.live,
            startTimeDisplayText = if (multiDayEpg) timeFormatter.formatSummary(epgItem.startTime) else timeFormatter.formatTime(epgItem.startTime),
            isCurrentlyPlaying = epgItem.isTimestampInRange(nowInMillis),
            currentlyPlayingProgress = epgItem.progressPercent(nowInMillis),
            multiDayEpg = multiDayEpg,
            isFutureItem = epgItem.isUpcoming(nowInMillis),
            geoObject = geoObject,
            event = epgItem.event,
            freeOrPaid = isFree
                    || stream?.free == true
                    || stream?.paid == true,
            actionType = action,
            uefaId = stream?.uefaId
        )
    }

    /**
     * Progress is computed in seconds. For example, start 1000, end 4600 and now 2800000 ms give
     * 1800 * 100 / 3600 = 50. The result is negative before the start, over 100 after the end, and
     * 0 when the duration is zero or negative.
     */
    private fun EpgItem.progressPercent(nowInMillis: Long): Int {
        val duration = endTime - startTime
        val soFar = nowInMillis / 1000 - startTime
        return when {
            duration <= 0 -> 0
            else -> (soFar * 100 / duration).toInt()
        }
    }

    private fun EpgItem.isUpcoming(nowInMillis: Long) = nowInMillis / 1000 < startTime
}
