/*
 * Turns a list of channels into one EpgChannelModel_ row per channel. Each row is keyed by the
 * channel id and given the channel name, the light image URL, the channel's programme items and
 * the shared click listener.
 */
package nl.pelvelor.sport1.ui.epg.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import app.epg.cache.EpgChannelItemModel

class EpgChannelController(
    private val listener: EpgItemController.ItemClickListener,
) : TypedEpoxyController<List<EpgChannelItemModel>>() {
    override fun buildModels(data: List<EpgChannelItemModel>) {
        data.forEach { epgChannelItemModel ->
            add(
                EpgChannelModel_()
                    .id(epgChannelItemModel.channelId.toLong())
                    .setText(epgChannelItemModel.channelName)
                    .apply { imageUrl = epgChannelItemModel.channelImageLight }
                    .setEpgItemModels(epgChannelItemModel.epgItemModels)
                    .setListener(listener)
            )
        }
    }
}
