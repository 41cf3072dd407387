/*
 * Immutable per-channel model holding the channel's identity and images, its EpgItemModel entries
 * and the source EpgChannelItem.
 */
package app.epg.cache

import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

/**
 * Generated equality compares every field, including the entry list.
 */
data class EpgChannelItemModel(
        val count: Int,
        val channelId: Int,
        val channelName: String,
        val channelImageLight: String?,
        val channelImageDark: String?,
        val channelScreenshot: String?,
        val epgOnly: Boolean,
        val epgItemModels: List<EpgItemModel>,
        val epgChannelItem: EpgChannelItem
)
