/*
 * Turns one clip entity into a MediaItem, or into a failed Result when the id is missing.
 */
package app.media.mapper

import app.mapping.Mapper
import app.mapping.MappingException
import app.model.MediaItem
import nl.pelvelor.sport1.data.video.model.MediaItemEntity
import outcome.Result

/** Maps one clip. The id is required; a missing text becomes empty, a missing number 0. */
class MediaItemResponseMapper {

    /**
     * Mapper.nonNull throws a MappingException for a null id, and the catch below handles it; tag
     * is copied as it is, so it may stay null.
     */
    fun map(entity: MediaItemEntity): Result<MediaItem> = try {
        Result.success(
            MediaItem(
                id = Mapper.nonNull(entity.id),
                free = entity.free ?: false,
                missed = entity.missed ?: false,
                duration = entity.duration ?: 0L,
                tag = entity.tag,
                category = entity.category ?: "",
                categoryId = entity.categoryId ?: "",
                title = entity.title ?: "",
                imageUrl = entity.imageUrl ?: "",
                imageUrlHigh = entity.imageUrlHigh ?: "",
                iphoneLow = entity.iphoneLow ?: "",
                iphoneHigh = entity.iphoneHigh ?: "",
                ipadHigh = entity.ipadHigh ?: "",
                videoUrl = entity.videoUrl ?: "",
                imported = entity.imported ?: 0L,
            )
        )
    } catch (e: MappingException) {
        // The cause is returned, not the wrapper: a null id gives a Failure holding the
        // IllegalStateException from Mapper.nonNull.
        Result.failure(e.reason)
    }
}
