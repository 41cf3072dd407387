/*
 * Turns a list of channel items into Epoxy models, one per item, picking the model class by
 * whether the item has a screenshot. Every model gets the same click listener and a span of one.
 * An empty list adds no models.
 */
package nl.pelvelor.sport1.ui.watch.controller

import channels.ChannelDisplayItem

import com.airbnb.epoxy.TypedEpoxyController

class ChannelDisplayController(
    private var onClickListener: ((ChannelDisplayItem) -> Unit)?,
) : TypedEpoxyController<List<ChannelDisplayItem>>() {
    override fun buildModels(data: List<ChannelDisplayItem>) {
        data.forEachIndexed { index, channelDisplayItem ->
            val model = if (channelDisplayItem.channelScreenshot == null) {
                ChannelDisplayNoThumbnailViewModel_().apply {
                    // The id is the list position, so an item that moves is matched to whichever
                    // model previously held that index.
                    id(index)
                    item(channelDisplayItem)
                    spanSizeOverride { _, _, _ -> 1 }
                    listener(onClickListener)
                }
            } else {
                ChannelDisplayViewModel_().apply {
                    id(index)
                    item(channelDisplayItem)
                    spanSizeOverride { _, _, _ -> 1 }
                    listener(onClickListener)
                }
            }
            add(model)
        }
    }
}
