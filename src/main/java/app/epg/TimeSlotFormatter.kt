/*
 * Formats EPG times given in seconds as labels. Plain times and ranges go through TimeFormatter.
 * Day ranges add weekday and date to the start.
 */
package app.epg

import app.epg3.TimeFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeSlotFormatter(private val timeFormatter: TimeFormatter) {

    fun formatRange(start: Long, end: Long): String {
        return timeFormatter.formatTime(start) + " - " + timeFormatter.formatTime(end)
    }

    fun formatDayRange(start: Long, end: Long): String {
        // Builds a new formatter on each call in a fixed zone, so the start's day does not follow
        // the device zone.
        val formatter = SimpleDateFormat("E dd MMM HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("Europe/Amsterdam")
        }
        // Seconds become milliseconds for Date. Only the start gets a date, and the end shows just
        // its time.
        return formatter.format(Date(start * 1000)) + " - " + timeFormatter.formatTime(end)
    }

    fun formatTime(time: Long): String {
        return timeFormatter.formatTime(time)
    }
}
