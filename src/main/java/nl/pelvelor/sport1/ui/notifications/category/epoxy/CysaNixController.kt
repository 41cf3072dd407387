package nl.pelvelor.sport1.ui.notifications.category.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import nl.pelvelor.sport1.ui.notifications.category.model.CysaNixEpoxyModel

/**
 * Each row is keyed by categoryId, so ids must be unique within one list for Epoxy to tell rows
 * apart.
 */
class CysaNixController: TypedEpoxyController<List<CysaNixEpoxyModel>>() {
    var cysaNixClickListener: ((CysaNixEpoxyModel) -> Unit)? = null

    override fun buildModels(models: List<CysaNixEpoxyModel>) {
        models.forEach { cysaNixItem ->
            when (cysaNixItem) {
                is CysaNixEpoxyModel.CysaNixListModel -> {
                    CysaNixListViewModel().also {
                        it.id(cysaNixItem.categoryId)
                        it.model(cysaNixItem)
                        // The listener is copied when rows are built. Rows built before it is set
                        // keep null and ignore taps.
                        it.clickListener(cysaNixClickListener)
                    }
                }
                is CysaNixEpoxyModel.CysaNixSwitchModel -> {
                    CysaNixSwitchViewModel().also {
                        it.id(cysaNixItem.categoryId)
                        it.model(cysaNixItem)
                        it.clickListener(cysaNixClickListener)
                    }
                }
                is CysaNixEpoxyModel.CysaNixParentSwitchModel -> {
                    CysaNixParentSwitchViewModel().also {
                        it.id(cysaNixItem.categoryId)
                        it.model(cysaNixItem)
                        it.clickListener(cysaNixClickListener)
                    }
                }
                else -> null
            }?.let(::add)
        }
    }
}
