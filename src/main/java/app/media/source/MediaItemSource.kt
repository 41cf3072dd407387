package app.media.source

import app.model.VideoItem
import outcome.Result

/** The clips of a category, or the clips that match a search. */
interface MediaItemSource {
    suspend fun fetchMediaItem(category: String, search: String): Result<VideoItem>
}
