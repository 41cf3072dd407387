/*
 * Formats timestamps given in seconds as Amsterdam local time, using the default locale, either as
 * hours and minutes or as a summary.
 */
package app.epg3

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeFormatter {

    /**
     * The seconds are multiplied by 1000 because Date takes milliseconds, and a new formatter is
     * built on every call.
     */
    private fun formatPattern(timestamp: Long, dateFormat: String): String {
        val simpleDateFormat =
            SimpleDateFormat(dateFormat, Locale.getDefault()).also {
                it.timeZone = TimeZone.getTimeZone("Europe/Amsterdam")
            }
        return simpleDateFormat.format(Date(timestamp * 1000))
    }

    /**
     * trimMargin strips everything up to each bar and drops the blank first and last lines,
     * leaving day, date and time on three lines.
     */
    fun formatSummary(time: Long): String {
        return """
                    |${formatDay(time)}
                    |${formatDate(time)}
                    |${formatTime(time)}
                        """.trimMargin()
    }

    fun formatTime(time: Long) = formatPattern(time, "HH:mm")

    fun formatDate(time: Long) = formatPattern(time, "dd MMM")

    fun formatDay(time: Long) = formatPattern(time, "E")
}
