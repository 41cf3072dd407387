/*
 * Describes one channel and its list of EpgItem entries. The count, id and name are required,
 * while the program name and images may be null. It implements Serializable so instances can go
 * through Java serialization.
 */
package nl.pelvelor.sport1.domain.epg.model

import app.epg4.EpgItem
import java.io.Serializable

data class EpgChannelItem(
    val count: Int,
    val channelId: Int,
    val channelName: String,
    val currentProgramName: String?,
    val channelImageLight: String?,
    val channelImageDark: String?,
    val channelScreenshot: String?,
    val epgOnly: Boolean,
    val epgItems: List<EpgItem>,
    val multiDayEpg: Boolean,
) : Serializable {
}
