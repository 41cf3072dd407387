/*
 * Builds one row per active push category, in list order, using the category id as row id and
 * sharing one click listener.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy

import app.category.PushCategoryModel
import com.airbnb.epoxy.TypedEpoxyController

class PushCategoryActiveController : TypedEpoxyController<List<PushCategoryModel>>() {

    /**
     * Read at each build; null leaves rows without a click handler.
     */
    var pushCategoryActiveClickListener: ((PushCategoryModel) -> Unit)? = null

    override fun buildModels(models: List<PushCategoryModel>) {
        models.forEach { it: PushCategoryModel ->
            PushCategoryActiveViewModel()
                .ids(it.categoryId)
                .model(it)
                .clickListener(pushCategoryActiveClickListener)
                .addTo(this)
        }
    }
}
