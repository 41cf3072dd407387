package ui.model

import app.event.model.StreamEvent
import nl.pelvelor.sport1.ui.video.model.PlayerType

/** What the channel switcher is opened for: the playing channel, the item's type and its event. */
data class ChannelSwitchModel(
    val currentChannelId: Int?,
    val playerType: PlayerType,
    val event: StreamEvent?,
)
