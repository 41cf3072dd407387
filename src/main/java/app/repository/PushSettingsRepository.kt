package app.repository

import nl.pelvelor.sport1.domain.notifications.settings.model.PushSettings
import outcome.Result

/** The push settings of this device. */
interface PushSettingsRepository {
    suspend fun fetchPushSettings(): Result<PushSettings>
}
