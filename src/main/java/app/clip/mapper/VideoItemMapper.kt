/*
 * Combines a video item's media items and categories into one view model. The clip mapper supplies
 * the newest-first clip list, and the category mapper supplies the selection flags and the
 * placeholder for an empty category list.
 */
package app.clip.mapper

import app.clip.model.VideoModel
import app.content.GeoObject
import app.model.VideoItem

class VideoItemMapper(
    private val clipModelMapper: ClipModelMapper,
    private val categoryModelMapper: CategoryModelMapper
) {

    fun toVideoModel(
        videoItem: VideoItem,
        geoObject: GeoObject,
        selectedCategoryId: Int
    ): VideoModel {
        val videoModels = clipModelMapper.toClipModels(videoItem.mediaItems, geoObject)
        val categoryModels = categoryModelMapper.toCategoryModels(videoItem.categories, selectedCategoryId)
        return VideoModel(videoModels, categoryModels)
    }

}
