package app.clip.mapper

import app.content.ContentIndex
import app.content.GeoObject

/** Whether playback is allowed where the user is; without a content index it is. */
class GeoPlaybackAllowedMapper {

    fun map(contentIndex: ContentIndex?): GeoObject =
        GeoObject(contentIndex?.geoPlaybackAllowed ?: true, contentIndex?.geoMessage)
}
