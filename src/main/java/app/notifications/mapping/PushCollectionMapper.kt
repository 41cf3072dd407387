package app.notifications.mapping

import app.cysanix.PushCategoryListMapper
import notification.PushCollection
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel

/** Maps the push collections to the models the settings screen lists. */
class PushCollectionMapper(private val pushCategoryListMapper: PushCategoryListMapper) {

    fun map(collections: List<PushCollection>): List<PushCollectionModel> =
        collections.map { PushCollectionModel(it.name, pushCategoryListMapper.toSortedCategories(it.pushCategories)) }
}
