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
            return compareValues(rightImported, leftImported)
        }
    }

    private fun formatDate(timestamp: Long): String {
        // imported is in seconds, and Date expects milliseconds.
        val date = Date(timestamp * 1000)
        // A Dutch locale is used, so day and month names are always Dutch whatever the device
        // language.
        return SimpleDateFormat("EE dd MMMM", Locale("nl")).format(date)
    }

    private fun formatDuration(totalSeconds: Long): String {
        // Durations under an hour come out as MM:SS (125 gives "02:05"). Longer ones come out as
        // H:MM:SS (3725 gives "1:02:05").
        val durationText = DateUtils.formatElapsedTime(totalSeconds)
        return durationText
    }

    private fun toClipModel(channel: MediaItem, details: GeoObject): ClipModel {
        val duration = channel.duration
        val readableDuration = formatDuration(duration)
        val importedTimestamp = channel.imported
        val readableDate = formatDate(importedTimestamp)
        return ClipModel(
            id = channel.id,
            free = channel.free,
            missed = channel.missed,
            duration = channel.duration,
            tag = channel.tag,
            category = channel.category,
            categoryId = channel.categoryId,
            title = channel.title,
            imageUrl = channel.imageUrl,
            imageUrlHigh = channel.imageUrlHigh,
            imported = channel.imported,
            iphoneLow = channel.iphoneLow,
            iphoneHigh = channel.iphoneHigh,
            ipadHigh = channel.ipadHigh,
            videoUrl = channel.videoUrl,
            durationDisplay = readableDuration,
            dateDisplay = readableDate,
            geoObject = details
        )
    }

    fun toClipModels(mediaItems: List<MediaItem>, geoObject: GeoObject): List<ClipModel> {
        val models = mediaItems.map { toClipModel(it, geoObject) }
        // sortedWith is stable, so clips with the same imported time keep their input order.
        return models.sortedWith(ClipImportedComparator())
    }

}
