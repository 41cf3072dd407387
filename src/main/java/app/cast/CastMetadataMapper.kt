package app.cast

import android.net.Uri
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import nl.pelvelor.sport1.ui.video.model.PlayerItem

class CastMetadataMapper {

    /**
     * Generic media type (0) with title and optional image only; no subtitle, dates or duration
     * are set.
     */
    fun createMetadata(item: PlayerItem): MediaMetadata {
        // 0: generic media type
        val metadata = MediaMetadata(0)
        metadata.putString("com.google.android.gms.cast.metadata.TITLE", item.name)

        // Without a thumbnail no image is added, so Uri.parse never receives null.
        if (item.thumbnail != null) {
            metadata.addImage(WebImage(Uri.parse(item.thumbnail)))
        }

        return metadata
    }
}
