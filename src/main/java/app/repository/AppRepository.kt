package app.repository

import nl.pelvelor.sport1.domain.notifications.settings.model.PushSettings
import outcome.Result

/** The push settings of this device. */
interface AppRepository {
    suspend fun fetchStatus(): Result<PushSettings>
}
