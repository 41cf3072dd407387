package nl.pelvelor.sport1.ui.notifications.category.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import app.category.CysaNixItem

/**
 * Each row is keyed by categoryId, so ids must be unique within one list for Epoxy to tell rows
 * apart.
 */
class CysaNixController: TypedEpoxyController<List<CysaNixItem>>() {
    var cysaNixClickListener: ((CysaNixItem) -> Unit)? = null

    override fun buildModels(models: List<CysaNixItem>) {
        models.forEach { cysaNixItem ->
            when (cysaNixItem) {
                is CysaNixItem.CysaNixListModel -> {
                    CysaNixListViewModel().also {
                        it.id(cysaNixItem.categoryId)
                        it.model(cysaNixItem)
                        // The listener is copied when rows are built. Rows built before it is set
                        // keep null and ignore taps.
                        it.clickListener(cysaNixClickListener)
                    }
                }
                is CysaNixItem.CysaNixSwitchModel -> {
                    CysaNixSwitchViewModel().also {
                        it.id(cysaNixItem.categoryId)
                        it.model(cysaNixItem)
                        it.clickListener(cysaNixClickListener)
                    }
                }
                is CysaNixItem.CysaNixParentSwitchModel -> {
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
