/*
 * Serializable category tree node with subscription state and optional child categories.
 */
package app.category

import java.io.Serializable

data class PushCategoryModel(
    val categoryId: Int,
    val label: String,
    val parentLabel: String,
    val subscribed: Boolean,
    val pushCategories: List<PushCategoryModel>?
) : Serializable
