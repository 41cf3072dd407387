/*
 * Builds one PushCollectionViewModel row per collection, in list order, forwarding a row tap to
 * pushCollectionClickListener with that row's collection.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel

class PushCollectionsController : TypedEpoxyController<List<PushCollectionModel>>() {

    var pushCollectionClickListener: ((PushCollectionModel) -> Unit)? = null

    override fun buildModels(models: List<PushCollectionModel>) {
        models.forEach { collection ->
            PushCollectionViewModel()
                .ids(collection.hashCode())
                .model(collection)
                .clickListener { _ ->
                    pushCollectionClickListener?.invoke(collection)
                }
                .addTo(this)
        }
    }
}
