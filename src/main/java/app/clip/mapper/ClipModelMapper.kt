/*
 * Maps media items to clip models and adds readable duration and date text. The same geo object is
 * attached to every clip. The result is returned sorted by import time, newest first.
 */
package app.clip.mapper

import android.text.format.DateUtils
import app.content.GeoObject
import app.model.MediaItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import nl.pelvelor.sport1.ui.clips.model.ClipModel

class ClipModelMapper {

    // Newest clips first
    class ClipImportedComparator : Comparator<ClipModel> {
        override fun compare(left: ClipModel, right: ClipModel): Int {
            val rightImported = right.imported
            val leftImported = left.imported
            // Arguments are swapped to sort in descending order: a clip imported at 200 comes
            // before one imported at 100.
            return compareValues(rightImported, leftImported)
        }
    }

    private fun formatDate(timestamp: Long): String {
        // The import time is in seconds, so it is scaled to milliseconds for Date.
        val date = Date(timestamp * 1000)
        // Uses a Dutch locale with the abbreviated weekday, the day of month and the full month
        // name. A new formatter is created for each call.
        return SimpleDateFormat("EE dd MMMM", Locale("nl")).format(date)
    }

    private fun formatDuration(totalSeconds: Long): String {
        // Gives minutes and seconds, adding hours only when needed; for example, 125 becomes
        // 02:05.
        return DateUtils.formatElapsedTime(totalSeconds)
    }

    private fun toClipModel(mediaItem: MediaItem, geoObject: GeoObject): ClipModel {
        val duration = mediaItem.duration
        val readableDuration = formatDuration(duration)
        val importedTimestamp = mediaItem.imported
        val readableDate = formatDate(importedTimestamp)
        // Every raw field is copied through unchanged; only the two display strings are derived.
        return ClipModel(
            id = mediaItem.id,
            free = mediaItem.free,
            missed = mediaItem.missed,
            duration = mediaItem.duration,
            tag = mediaItem.tag,
            category = mediaItem.category,
            categoryId = mediaItem.categoryId,
            title = mediaItem.title,
            imageUrl = mediaItem.imageUrl,
            imageUrlHigh = mediaItem.imageUrlHigh,
            imported = mediaItem.imported,
            iphoneLow = mediaItem.iphoneLow,
            iphoneHigh = mediaItem.iphoneHigh,
            ipadHigh = mediaItem.ipadHigh,
            videoUrl = mediaItem.videoUrl,
            durationDisplay = readableDuration,
            dateDisplay = readableDate,
            geoObject = geoObject
        )
    }

    fun toClipModels(mediaItems: List<MediaItem>, geoObject: GeoObject): List<ClipModel> {
        val models = mediaItems.map { toClipModel(it, geoObject) }
        // sortedWith returns a new list. Its sort is stable, so clips with equal import times keep
        // their input order.
        return models.sortedWith(ClipImportedComparator())
    }

}
