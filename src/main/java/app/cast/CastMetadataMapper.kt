package app.cast

import android.net.Uri
import app.castdata.CastMetadataBuilder
import app.images.UriImage
import nl.pelvelor.sport1.ui.video.model.PlayerItem

class CastMetadataMapper {

    /**
     * Generic media type (0) with title and optional image only; no subtitle, dates or duration
     * are set.
     */
    fun createMetadata(item: PlayerItem): CastMetadataBuilder {
        // 0: generic media type
        val metadata = CastMetadataBuilder(0)
        metadata.putString("com.google.android.gms.cast.metadata.TITLE", item.name)

        // Without a thumbnail no image is added, so Uri.parse never receives null.
        if (item.thumbnail != null) {
            metadata.addImage(UriImage(Uri.parse(item.thumbnail)))
        }

        return metadata
    }
}
