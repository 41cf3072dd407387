/*
 * Groups media items together with categories; either list may be null rather than empty.
 */
package nl.pelvelor.sport1.data.video.model

data class MediaItemResponseEntity(
    val mediaItems: List<MediaItemEntity>?,
    val categories: List<CategoryEntity>?,
)
