/*
 * Immutable bundle of EPG channel items, geo state, optional streams, and subscription and login
 * flags.
 */
package app.epg.cache

import app.content.GeoObject
import app.event.model.Stream
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

data class CachedEpgItemModel(
    val epgItems: List<EpgChannelItem>,
    val geoState: GeoObject,
    val streams: List<Stream>?,
    val hasSubscription: Boolean,
    val isLoggedIn: Boolean
)
