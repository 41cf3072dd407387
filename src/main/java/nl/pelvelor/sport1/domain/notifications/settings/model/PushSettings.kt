package nl.pelvelor.sport1.domain.notifications.settings.model

import app.response.PushCategory
import notification.PushCollection
import preferences.PushTimePreference
import pushmodel.PushChannelPreference

/** The user's push settings as the backend reports them. */
data class PushSettings(
    val activeCategories: List<PushCategory>,
    val pushCollections: List<PushCollection>,
    val pushTimePreferences: List<PushTimePreference>,
    val pushChannelPreferences: List<PushChannelPreference>,
)
