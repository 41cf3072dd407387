package ui.helpers

import app.epg4.EpgItem

/**
 * Checks whether the given [timestamp] falls within the time window of this [EpgItem].
 *
 * The method converts the [timestamp] from milliseconds to seconds, then verifies if it is
 * between the [EpgItem]'s [EpgItem.getStartTime] and [EpgItem.getEndTime] values (inclusive).
 *
 * @param timestamp The timestamp in milliseconds to check.
 * @return `true` if the [timestamp] falls within the [EpgItem]'s time range; `false` otherwise.
 */
fun EpgItem.isTimestampInRange(timestamp: Long): Boolean {
    // Integer division truncates, so a timestamp up to 999 ms past endTime still counts:
    // endTime*1000 + 999 gives endTime.
    val seconds = timestamp / 1000
    return seconds <= endTime && startTime <= seconds
}
