package ui.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats a date as its full Dutch weekday name with the first letter capitalised, so a Monday
 * gives Maandag.
 */
fun Date.formatDutchDayName(): String {
    val dayNameFormat = SimpleDateFormat("EEEE", Locale("nl"))
    return dayNameFormat.format(this).replaceFirstChar { it.titlecase(Locale("nl")) }
}
