/*
 * Describes one channel and its list of EPG items; every field, including that list, may be null.
 */
package nl.pelvelor.sport1.data.epg.model

data class EpgChannelItemEntity(
    val count: Int?,
    val channelId: Int?,
    val channelName: String?,
    val channelImageLight: String?,
    val channelImageDark: String?,
    val channelScreenshot: String?,
    val epgOnly: Boolean?,
    val epgItems: List<EpgItemEntity>?,
    val multiDayEpg: Boolean?
)
