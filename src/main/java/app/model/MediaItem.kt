/*
 * Immutable record of one media entry: flags, duration, category, title, and several image and
 * video URLs. Only tag may be null.
 */
package app.model

data class MediaItem(
    val id: Int,
    val free: Boolean,
    val missed: Boolean,
    val duration: Long,
    val tag: String?,
    val category: String,
    val categoryId: String,
    val title: String,
    val imageUrl: String,
    val imageUrlHigh: String,
    val iphoneLow: String,
    val iphoneHigh: String,
    val ipadHigh: String,
    val videoUrl: String,
    val imported: Long,
)
