/*
 * Fetches videos for a category and a search term, then turns the response into a video item
 * through two mapping steps, stopping at the first failure.
 */
package app.media

import api.SportApi
import api.response.ResponseMapper
import app.media.mapper.MediaItemResponseMapper
import app.media.mapper.VideoItemResponseMapper
import app.media.source.MediaItemSource
import app.model.VideoItem
import outcome.Result

import nl.pelvelor.sport1.data.video.model.MediaItemResponseEntity

class MediaItemRepository(
    private val api: SportApi,
    private val responseMapper: ResponseMapper,
    private val mediaItemResponseMapper: MediaItemResponseMapper,
    private val videoItemResponseMapper: VideoItemResponseMapper
) : MediaItemSource {

    override suspend fun fetchMediaItem(category: String, search: String): Result<VideoItem> {
        val apiResult = Result.of {
            api.getVideos(category, search)
        }
        // A failed API call is returned as it is, so the mappers never see it.
        val response = when (apiResult) {
            is Result.Failure -> return apiResult
            is Result.Success -> apiResult.value
        }
        // The raw response is first mapped to an entity. A failure here also ends the fetch early,
        // before the video item mapping.
        val entityResult = responseMapper.map(response)
        val entity: MediaItemResponseEntity = when (entityResult) {
            is Result.Failure -> return entityResult
            is Result.Success -> entityResult.value
        }
        return videoItemResponseMapper.map(entity)
    }

}
