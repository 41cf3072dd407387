/*
 * Holds one clip's data, both raw values and display strings, and can sit in the list that
 * ClipsController renders. Java serialization of a clip also requires its GeoObject to be
 * serializable.
 */
package nl.pelvelor.sport1.ui.clips.model

import items.ClipListItem
import app.content.GeoObject
import java.io.Serializable

data class ClipModel(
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
    val imported: Long,
    val iphoneLow: String,
    val iphoneHigh: String,
    val ipadHigh: String,
    val videoUrl: String,
    val durationDisplay: String,
    val dateDisplay: String,
    val geoObject: GeoObject
): ClipListItem, Serializable
