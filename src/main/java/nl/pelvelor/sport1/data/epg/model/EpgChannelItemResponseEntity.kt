/*
 * Wraps the nullable list of channel entries as one object.
 */
package nl.pelvelor.sport1.data.epg.model

data class EpgChannelItemResponseEntity(
    val epgChannels: List<EpgChannelItemEntity>?
)
