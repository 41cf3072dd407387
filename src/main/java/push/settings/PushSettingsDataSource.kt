/*
 * Fetching takes three steps, and each can fail. The API call's exception becomes a Failure
 * through Result.of, ResponseMapper turns the response into an entity result, and
 * PushSettingsMapper builds the domain PushSettings from that entity.
 */
package push.settings

import api.SportApi
import api.response.ResponseMapper
import app.push.mapper2.PushSettingsMapper
import app.repository.PushSettingsRepository
import nl.pelvelor.sport1.domain.notifications.settings.model.PushSettings
import outcome.Result

/** Loads the push settings of this device (known to the backend by its push token). */
class PushSettingsDataSource(
    private val api: SportApi,
    private val responseMapper: ResponseMapper,
    private val pushSettingsMapper: PushSettingsMapper
) : PushSettingsRepository {

    override suspend fun fetchPushSettings(): Result<PushSettings> {
        // The early return leaves the function with the Failure, so only the body of a successful
        // call goes on.
        val response = when (val result = Result.of { api.getPushSettings() }) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }
        return when (val entity = responseMapper.map(response)) {
            is Result.Failure -> entity
            is Result.Success -> pushSettingsMapper.map(entity.value)
        }
    }
}
