package nl.pelvelor.sport1.ui.video.channelswitcher.model

import app.event.model.EventChannel
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

/** One row of the player's channel switcher. */
sealed class ChannelSwitcherItemDisplay {
    abstract val channelId: Int

    /** A channel with its current programme; [epgChannelItem] or [eventChannel] is what a tap plays. */
    data class ActiveChannelItem(
        override val channelId: Int,
        val channelName: String,
        val channelImageLight: String?,
        val currentProgramTitle: String,
        val currentStartTime: String?,
        val progress: Float?,
        val isActive: Boolean,
        val epgChannelItem: EpgChannelItem?,
        val eventChannel: EventChannel?,
    ) : ChannelSwitcherItemDisplay()

    /** A channel of the event being played. */
    data class EventChannelItem(
        override val channelId: Int,
        val channelName: String,
        val isActive: Boolean,
        val eventChannel: EventChannel,
    ) : ChannelSwitcherItemDisplay()
}
