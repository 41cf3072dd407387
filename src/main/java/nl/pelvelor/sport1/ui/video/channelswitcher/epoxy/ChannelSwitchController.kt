/*
 * Turns the channel switcher's item list into Epoxy models. Each rebuild walks the list in order
 * and adds one model per recognised item, wiring both kinds of model to the single click callback
 * supplied at construction.
 */
package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay

class ChannelSwitchController(
        private val channelSwitchClickListener: (ChannelSwitcherItemDisplay) -> Unit,
) : TypedEpoxyController<List<ChannelSwitcherItemDisplay>>() {

    /**
     * Items matching neither branch add no model, so adapter positions follow list positions only
     * while every item is one of these two types.
     */
    override fun buildModels(models: List<ChannelSwitcherItemDisplay>) {
        for (item in models) {
            when (item) {
                is ChannelSwitcherItemDisplay.ActiveChannelItem -> {
                    buildChannel(item)
                }
                is ChannelSwitcherItemDisplay.EventChannelItem -> {
                    buildEventChannel(item)
                }
            }
        }
    }

    private fun buildChannel(model: ChannelSwitcherItemDisplay.ActiveChannelItem) {
        // channelId serves as the Epoxy model id, which Epoxy uses to match models between
        // rebuilds.
        ChannelSwitchViewModel_()
                .id(model.channelId)
                .model(model)
                .clickListener(channelSwitchClickListener)
                .addTo(this)
    }

    private fun buildEventChannel(model: ChannelSwitcherItemDisplay.EventChannelItem) {
        EventChannelSwitchViewModel_()
                .id(model.channelId)
                .model(model)
                .clickListener(channelSwitchClickListener)
                .addTo(this)
    }
}
