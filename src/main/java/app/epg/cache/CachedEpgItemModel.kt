package app.epg.cache

import app.content.GeoObject

/**
 * Groups EPG items with geo, subscription and login state; streams may be null.
 */
data class CachedEpgItemModel(
    val epgChannelItem: List<EpgItem>,
    val geoState: GeoObject,
    val streams: List<Stream>?,
    val hasSubscription: Boolean,
    val isLoggedIn: Boolean
)
