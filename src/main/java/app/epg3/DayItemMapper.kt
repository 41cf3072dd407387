/*
 * Maps an EPG day item to its cached model, keeping the offset and giving it a display title.
 */
package app.epg3

import android.content.Context
import app.epg.cache.EpgDayItemModel
import app.epg4.EpgDayItem
import java.util.Calendar
import app.resources.StringResources
import ui.helpers.formatDutchDayName

class DayItemMapper constructor(private val context: Context) {

    private fun displayName(offset: Int): String {
        val calendar = Calendar.getInstance()
        // The offset counts days from now, so offset 3 on a Monday lands on Thursday; offsets 0
        // and 1 use the today and tomorrow strings, and any other offset uses the formatted day
        // name.
        calendar.add(Calendar.DAY_OF_WEEK, offset)
        return when (offset) {
            0 -> context.getString(StringResources.TODAY)
            1 -> context.getString(StringResources.TOMORROW)
            else -> calendar.time.formatDutchDayName()
        }
    }

    fun toModel(
        epgDayItem: EpgDayItem
    ): EpgDayItemModel {
        return EpgDayItemModel(
            offset = epgDayItem.offset,
            title = displayName(epgDayItem.offset)
        )
    }

    companion object
}
