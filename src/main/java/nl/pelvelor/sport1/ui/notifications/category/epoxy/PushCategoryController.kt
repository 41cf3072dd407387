/*
 * Turns push category items into Epoxy rows; each item's subtype picks a list, switch or parent
 * switch row, given the category id as its id, the item and the shared click listener.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import app.category.PushCategoryItem

class PushCategoryController: TypedEpoxyController<List<PushCategoryItem>>() {
    /**
     * Read at build time, so setting it only reaches rows built afterwards; null leaves rows
     * without a listener.
     */
    var pushCategoryClickListener: ((PushCategoryItem) -> Unit)? = null

    override fun buildModels(models: List<PushCategoryItem>) {
        // Rows keep the list's order; any other subtype yields null and is skipped by the safe
        // call, so it adds no row.
        models.forEach { pushCategoryItem ->
            when (pushCategoryItem) {
                is PushCategoryItem.PushCategoryListModel -> {
                    PushCategoryListViewModel().also {
                        it.id(pushCategoryItem.categoryId)
                        it.model(pushCategoryItem)
                        it.clickListener(pushCategoryClickListener)
                    }
                }
                is PushCategoryItem.PushCategorySwitchModel -> {
                    PushCategorySwitchViewModel().also {
                        it.id(pushCategoryItem.categoryId)
                        it.model(pushCategoryItem)
                        it.clickListener(pushCategoryClickListener)
                    }
                }
                is PushCategoryItem.PushCategoryParentSwitchModel -> {
                    PushCategoryParentSwitchViewModel().also {
                        it.id(pushCategoryItem.categoryId)
                        it.model(pushCategoryItem)
                        it.clickListener(pushCategoryClickListener)
                    }
                }
                else -> null
            }?.let(::add)
        }
    }
}
