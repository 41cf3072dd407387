/*
 * Pairs a nullable EpgChannelItem with freeOrPaid and multiDayEpg flags and a nullable uefaId.
 */
package app.epg.cache

import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

data class EpgChannelData(
    val epgChannelItem: EpgChannelItem?,
    val freeOrPaid: Boolean,
    val multiDayEpg: Boolean,
    val uefaId: String?
)
