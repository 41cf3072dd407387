package stream.mapping

import app.access.StreamModel
import app.event.model.Stream

import outcome.getOrNull

/**
 * Hoofd-mapper die een domeinmodel [Stream] omzet naar een [StreamModel].
 *
 * Delegeert naar: [DateMapper], [KickoffTimeMapper], [ButtonTypeMapper].
 */
class StreamItemMapper(
    private val dateMapper: DateMapper,
    private val kickoffTimeMapper: KickoffTimeMapper,
    private val buttonTypeMapper: ButtonTypeMapper
) {

    private fun formatKickoff(timestamp: Long): String {
        // A failed format becomes an empty string instead of an error.
        return kickoffTimeMapper.formatKickoffTime(timestamp).getOrNull() ?: ""
    }

    /**
     * Converteert een [Stream] naar een [StreamModel].
     *
     * @param stream het domeinmodel
     * @param isLimitedHouse of de gebruiker in een beperkt land/gebied zit
     * @param isLoggedIn of de gebruiker ingelogd is
     * @param hasSubscription of de gebruiker een actief abonnement heeft
     * @param timestamp huidige tijd in milliseconden
     */
    fun mapStream(
        stream: Stream,
        isLimitedHouse: Boolean,
        isLoggedIn: Boolean,
        hasSubscription: Boolean,
        timestamp: Long
    ): StreamModel {
        // The date comes from startTime and the time from kickoffTime, so the two can come from
        // different moments. Both fields are in seconds, while timestamp stays in milliseconds.
        val date = dateMapper.formatDate(stream.startTime).getOrNull() ?: ""
        val kickOffTime = formatKickoff(stream.kickoffTime)

        // isLimitedHouse is passed on as the geo-block flag, and the current time is passed on
        // unchanged in milliseconds.
        val item = buttonTypeMapper.resolveButtonType(
            stream = stream,
            isGeoBlocked = isLimitedHouse,
            isLoggedIn = isLoggedIn,
            hasSubscription = hasSubscription,
            timestamp = timestamp,
            uefaId = stream.uefaId
        )

        return StreamModel(
            date = date,
            time = kickOffTime,
            title = stream.title,
            actionType = item
        )
    }
}
