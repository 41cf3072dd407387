package stream.mapping

import app.content.ContentIndex
import app.content.GeoObject

/** Whether buying is allowed where the user is; without a content index it is. */
class GeoPurchaseAllowedMapper {

    fun map(contentIndex: ContentIndex?): GeoObject =
        GeoObject(contentIndex?.geoPurchaseAllowed ?: true, contentIndex?.geoMessage)
}
