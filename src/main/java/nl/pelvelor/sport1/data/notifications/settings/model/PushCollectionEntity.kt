/*
 * Groups push categories under a name; the name and the list may each be null.
 */
package nl.pelvelor.sport1.data.notifications.settings.model

import nl.pelvelor.sport1.data.notifications.category.model.PushCategoryEntity

public data class PushCollectionEntity(
    val name: String?,
    val pushCategories: List<PushCategoryEntity>?,
)
