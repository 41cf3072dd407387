package stream.mapping

import java.util.Locale

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

import outcome.Result

/**
 * Converteert datums naar Nederlandse datumstrings.
 *
 * Resulterend formaat: "vrijdag 28 februari 2025"
 */
class DateMapper {

    /**
     * EEEE and MMMM give the full day and month names in Dutch. d has no leading zero.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale("nl"))

    /**
     * Zet [timestamp] (in seconden) om naar een Nederlandse datumstring.
     * Voorbeeld: "vrijdag 28 februari 2025"
     */
    fun formatDate(timestamp: Long): Result<String> {
        // Seconds become milliseconds and are shown in Amsterdam time, whatever the device zone
        // is. This never returns an error result.
        return Result.success(
            Instant.ofEpochMilli(timestamp * 1000)
                .atZone(ZoneId.of("Europe/Amsterdam"))
                .toLocalDateTime()
                .format(dateFormatter)
                .lowercase(Locale("nl"))
        )
    }

    private companion object
}
