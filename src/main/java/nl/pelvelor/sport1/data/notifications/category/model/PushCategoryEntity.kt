/*
 * A push category nesting child categories of its own type, so categories form a tree.
 */
package nl.pelvelor.sport1.data.notifications.category.model

public data class PushCategoryEntity(
    val categoryId: Int?,
    val label: String?,
    val parentLabel: String?,
    val subscribed: Boolean?,
    // Sub categories
    val pushCategories: List<PushCategoryEntity>?,
)
