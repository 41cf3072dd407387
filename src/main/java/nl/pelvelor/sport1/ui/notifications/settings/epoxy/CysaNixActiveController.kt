package nl.pelvelor.sport1.ui.notifications.settings.epoxy

import app.category.CysaNixModel
import com.airbnb.epoxy.TypedEpoxyController

class CysaNixActiveController : TypedEpoxyController<List<CysaNixModel>>() {

    var cysaNixActiveClickListener: ((CysaNixModel) -> Unit)? = null

    override fun buildModels(models: List<CysaNixModel>) {
        // Epoxy expects unique ids, so each categoryId should appear only once in the list.
        models.forEach { it: CysaNixModel ->
            CysaNixActiveViewModel()
                .ids(it.categoryId)
                .model(it)
                .clickListener(cysaNixActiveClickListener)
                .addTo(this)
        }
    }
}
