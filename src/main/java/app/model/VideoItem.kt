/*
 * Bundles a list of media entries with a list of categories.
 */
package app.model

data class VideoItem(
    val mediaItems: List<MediaItem>,
    val categories: List<Category>,
)
