/*
 * Bundles push settings into one value: active categories, named collections of categories, and
 * time and channel preferences.
 */
package nl.pelvelor.sport1.data.notifications.settings.model

import nl.pelvelor.sport1.data.notifications.category.model.PushCategoryEntity
import nl.pelvelor.sport1.data.notifications.preferences.channel.model.PushChannelPreferenceEntity
import nl.pelvelor.sport1.data.notifications.preferences.time.model.PushTimePreferenceEntity

/**
 * Every list here is nullable, so readers must handle null as well as empty.
 */
public data class PushSettingsEntity(
    val activeCategories: List<PushCategoryEntity>?,
    val pushCollections: List<PushCollectionEntity>?,
    val pushTimePreferences: List<PushTimePreferenceEntity>?,
    val pushChannelPreferences: List<PushChannelPreferenceEntity>?,
)
