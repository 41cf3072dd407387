package ui.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A new formatter is made on each call, and it uses the JVM default time zone.
 */
fun Date.formatDutchDayName(): String {
    val utcSdf = SimpleDateFormat("EEEE", Locale("nl"))
    return utcSdf.format(this).replaceFirstChar { it.titlecase(Locale("nl")) }
}
