package app.media.mapper

import app.mapping.Mapper
import app.mapping.MappingException
import app.model.Category
import app.model.VideoItem
import nl.pelvelor.sport1.data.video.model.MediaItemResponseEntity
import outcome.Result

/** Maps the video answer; a missing list is empty, and one bad item fails the whole answer. */
class VideoItemResponseMapper(private val mediaItemResponseMapper: MediaItemResponseMapper) {

    fun map(entity: MediaItemResponseEntity): Result<VideoItem> = try {
        Result.success(
            VideoItem(
                mediaItems = entity.mediaItems.orEmpty().map { Mapper.unwrap(mediaItemResponseMapper.map(it)) },
                categories = entity.categories.orEmpty().map {
                    Category(Mapper.nonNull(it.id), Mapper.nonNull(it.name))
                },
            )
        )
    } catch (e: MappingException) {
        Result.failure(e.reason)
    }
}
