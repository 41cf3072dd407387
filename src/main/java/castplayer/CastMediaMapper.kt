package castplayer

import androidx.media3.cast.MediaItemConverter
import androidx.media3.common.MediaItem
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem

/**
 * Hands the prepared Cast [MediaInfo] (with its custom data for the receiver) to the CastPlayer:
 * the info travels as the media item's tag.
 */
class CastMediaMapper : MediaItemConverter {

    override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
        val info = mediaItem.localConfiguration?.tag as MediaInfo
        return MediaQueueItem.Builder(info).build()
    }

    override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
        val info = requireNotNull(mediaQueueItem.media)
        return fromMediaInfo(info)
    }

    companion object {
        fun fromMediaInfo(info: MediaInfo): MediaItem = MediaItem.Builder()
            .setUri(info.contentId)
            .setMimeType(info.contentType)
            .setTag(info)
            .build()
    }
}
