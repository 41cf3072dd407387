/*
 * Builds one EpgItemViewModel per programme item, keyed by its start time and given the shared
 * click listener. ItemClickListener is the callback that receives the clicked item.
 */
package nl.pelvelor.sport1.ui.epg.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import app.epg.cache.EpgItemModel

class EpgItemController(
    private val clickListener: ItemClickListener?,
) : TypedEpoxyController<List<EpgItemModel>>() {

    override fun buildModels(data: List<EpgItemModel>) {
        data.forEach { epgItemModel ->
            add(
                EpgItemViewModel()
                    .id(epgItemModel.startTime)
                    .setModel(epgItemModel)
                    .setClickListener(clickListener),
            )
        }
    }

    fun interface ItemClickListener {
        fun onItemClick(epgItemModel: EpgItemModel)
    }
}
