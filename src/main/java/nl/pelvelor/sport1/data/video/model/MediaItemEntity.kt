/*
 * Holds one media item's fields in an immutable data class; every property is nullable, so an item
 * can be built with any field absent.
 */
package nl.pelvelor.sport1.data.video.model

data class MediaItemEntity(
    val id: Int?,
    val free: Boolean?,
    val missed: Boolean?,
    val tag: String?,
    val duration: Long?,
    val category: String?,
    val categoryId: String?,
    val title: String?,
    val imageUrl: String?,
    val imageUrlHigh: String?,
    val iphoneLow: String?,
    val iphoneHigh: String?,
    val ipadHigh: String?,
    val videoUrl: String?,
    val imported: Long?,
)
