package app.cast

import android.net.Uri
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import nl.pelvelor.sport1.ui.video.model.PlayerItem

class CastMetadataMapper {

    /**
     * Generic media type with title and optional image only; no subtitle, dates or duration are
     * set.
     */
    fun createMetadata(item: PlayerItem): MediaMetadata {
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
        metadata.putString(MediaMetadata.KEY_TITLE, item.name)

        // Without a thumbnail no image is added, so Uri.parse never receives null.
        if (item.thumbnail != null) {
            metadata.addImage(WebImage(Uri.parse(item.thumbnail)))
        }

        return metadata
    }
}
