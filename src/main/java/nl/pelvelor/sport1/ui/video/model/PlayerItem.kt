/*
 * Holds the data for one playable item: nullable video and channel ids, name, optional thumbnail,
 * access flag, tracking event and player type.
 */
package nl.pelvelor.sport1.ui.video.model

import app.event.model.StreamEvent
import java.io.Serializable
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

/**
 * Java serialization of this object throws unless TrackingEvent and any non-null StreamEvent are
 * Serializable too.
 */
data class PlayerItem(
    val videoId: Int?,
    val channelId: Int?,
    val name: String,
    val thumbnail: String?,
    val paidOrFree: Boolean,
    val trackingEvent: TrackingEvent,
    val playerType: PlayerType,
    val event: StreamEvent?
) : Serializable
