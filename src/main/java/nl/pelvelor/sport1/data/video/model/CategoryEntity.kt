/*
 * Holds a category's nullable id and name; data class equality compares both.
 */
package nl.pelvelor.sport1.data.video.model

data class CategoryEntity(
    val id: Int?,
    val name: String?
)
