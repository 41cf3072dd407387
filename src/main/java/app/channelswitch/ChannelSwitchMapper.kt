/*
 * Builds the channel switcher's model from a player item and turns it into rows, either from the
 * event's channels or from a list of airing channels. map copies the current channel, player type
 * and event, and buildChannelList reads them back, giving no rows when the model has no event. In
 * both row builders a row is active when its channel id equals the current id, so current 3 with
 * channels 1, 3, 5 marks only the row for channel 3.
 */
package app.channelswitch

import app.epg.TimeSlotFormatter
import channels.ChannelDisplayItem
import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import ui.model.ChannelSwitchModel

/** Builds the channel switcher's model and rows; the playing channel is marked active. */
class ChannelSwitchMapper(private val timeSlotFormatter: TimeSlotFormatter) {

    /**
     * The channel id stored here is what buildChannelList later compares against to mark the
     * active row.
     */
    fun map(playerItem: PlayerItem) = ChannelSwitchModel(
        currentChannelId = playerItem.channelId,
        playerType = playerItem.playerType,
        event = playerItem.event,
    )

    /** The event's channels. */
    fun buildChannelList(
        model: ChannelSwitchModel,
        @Suppress("UNUSED_PARAMETER") serverTime: Long,
    ): List<ChannelSwitcherItemDisplay> =
        model.event?.channels.orEmpty().map { eventChannel ->
            ChannelSwitcherItemDisplay.EventChannelItem(
                channelId = eventChannel.channelId,
                channelName = eventChannel.channelName,
                isActive = eventChannel.channelId == model.currentChannelId,
                eventChannel = eventChannel,
            )
        }

    /** The airing channels. */
    fun withSelection(
        channels: List<ChannelDisplayItem>,
        currentChannelId: Int,
    ): List<ChannelSwitcherItemDisplay> = channels.map { channel ->
        ChannelSwitcherItemDisplay.ActiveChannelItem(
            channelId = channel.channelId,
            channelName = channel.channelName,
            channelImageLight = channel.channelImageLight,
            currentProgramTitle = channel.currentProgramTitle,
            currentStartTime = channel.currentStartTime,
            progress = channel.progress,
            isActive = channel.channelId == currentChannelId,
            epgChannelItem = channel.epgChannelItem,
            eventChannel = null,
        )
    }
}
