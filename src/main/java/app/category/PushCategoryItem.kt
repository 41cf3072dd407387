/*
 * Models the three kinds of row a category list can hold: a plain switch, a parent switch carrying
 * the parent's label, and a list entry whose optional subCategory nests further items of any kind.
 */
package app.category

sealed class PushCategoryItem {
    data class PushCategorySwitchModel(
        val categoryId: Int,
        val label: String,
        val subscribed: Boolean,
        val disabled: Boolean
    ) : PushCategoryItem()

    data class PushCategoryParentSwitchModel(
        val categoryId: Int,
        val parentLabel: String,
        val subscribed: Boolean
    ) : PushCategoryItem()

    data class PushCategoryListModel(
        val categoryId: Int,
        val label: String,
        val subCategory: List<PushCategoryItem>?,
        val disabled: Boolean
    ) : PushCategoryItem()
}
