/*
 * Formats a duration in seconds as hours and minutes. For example, 5400 gives 90 minutes and 1
 * hour, so the result is "1u 30m".
 */
package app.epg3

class DurationFormatter {

    fun formatDuration(durationSeconds: Long): String {
        val building = StringBuilder()

        var minutes = (durationSeconds / 60).toInt()
        val hours = (durationSeconds / 3600).toInt()

        if (hours >= 1) {
            building.append(hours).append("u")
            minutes = minutes % 60
        }

        // Whole hours drop the minutes part, so 3600 gives "1u", and anything under 60 seconds
        // gives an empty string.
        if (minutes != 0) {
            if (hours != 0) building.append(" ")
            building.append(minutes).append("m")
        }

        return building.toString()
    }

    companion object
}
