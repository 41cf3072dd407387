/*
 * Turns an EPG channel into its cached model. It copies the channel fields, adds a cache buster to
 * the screenshot and maps every programme through EpgItemModelMapper. Each programme gets the same
 * location, current time, streams and access flags, plus the channel's name and multi-day setting.
 */
package app.epg3

import app.content.GeoObject
import app.epg.CacheBusterMapper
import app.epg.cache.EpgChannelItemModel
import app.event.model.Stream
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem

class EpgChannelMapper constructor(
    private val epgItemModelMapper: EpgItemModelMapper,
    private val cacheBusterMapper: CacheBusterMapper
) {
    fun map(
        epgChannelItem: EpgChannelItem,
        geoObject: GeoObject,
        nowInMillis: Long,
        streams: List<Stream>?,
        isFree: Boolean,
        isPaid: Boolean
    ): EpgChannelItemModel? {

        // A channel with no programmes gives null rather than a model with an empty list.
        if (epgChannelItem.epgItems.isEmpty()) {
            return null
        }

        return EpgChannelItemModel(
            count = epgChannelItem.count,
            channelId = epgChannelItem.channelId,
            channelName = epgChannelItem.channelName,
            channelImageLight = epgChannelItem.channelImageLight,
            channelImageDark = epgChannelItem.channelImageDark,
            channelScreenshot = epgChannelItem.channelScreenshot?.let {
                // The buster gets the same nowInMillis as the programmes, and a null screenshot
                // stays null.
                cacheBusterMapper.appendCacheBuster(it, nowInMillis)
            },
            epgOnly = epgChannelItem.epgOnly,
            epgItemModels = epgChannelItem.epgItems.map { epgItem ->
                epgItemModelMapper.map(
                    epgItem = epgItem,
                    channelName = epgChannelItem.channelName,
                    geoObject = geoObject,
                    nowInMillis = nowInMillis,
                    multiDayEpg = epgChannelItem.multiDayEpg,
                    streams = streams,
                    isFree = isFree,
                    isPaid = isPaid
                )
            },
            epgChannelItem = epgChannelItem
        )
    }
}
