/*
 * A titled list of category items, chained to the previous page; null ends the chain.
 */
package app.category

data class CategoryPage(
    val previousPage: CategoryPage?,
    val currentList: List<PushCategoryItem>,
    val categoryTitle: String
)
