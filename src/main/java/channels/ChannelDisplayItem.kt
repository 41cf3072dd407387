package channels

import app.content.GeoObject
import app.event.model.StreamEvent
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

// Data classes
data class ChannelDisplayItem(
    val channelId: Int,
    val channelName: String,
    val channelImageLight: String?,
    val channelImageDark: String?,
    val channelScreenshot: String?,
    val epgOnly: Boolean,
    val currentTimeSlot: String?,
    val currentStartTime: String?,
    val currentProgramTitle: String,
    val progress: Float?,
    val epgChannelItem: EpgChannelItem,
    val geoObject: GeoObject,
    val event: StreamEvent?,
    val multiDayEpg: Boolean,
    val freeOrPaid: Boolean,
    val actionType: ActionType,
    val uefaId: String?
)
