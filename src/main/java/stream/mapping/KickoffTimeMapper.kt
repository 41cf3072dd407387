package stream.mapping

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

import outcome.Result

/**
 * Converteert de aftiftijd naar een leesbare tijdstring.
 * Formaat: "20:00"
 */
class KickoffTimeMapper {

    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Zet [timestamp] (in seconden) om naar een tijdstring.
     * Voorbeeld: "20:00"
     */
    fun formatKickoffTime(timestamp: Long): Result<String> {
        // Seconds become milliseconds, shown in Amsterdam time. This never returns an error
        // result.
        return Result.success(
            Instant.ofEpochMilli(timestamp * 1000)
                .atZone(ZoneId.of("Europe/Amsterdam"))
                .toLocalDateTime()
                .format(timeFormatter)
        )
    }

    private companion object
}
