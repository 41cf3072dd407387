/*
 * Fetches push settings by passing each execute call straight through to the injected repository,
 * suspending until it returns.
 */
package app.check

import app.repository.PushSettingsRepository

class GetPushSettingsUseCase(private val repository: PushSettingsRepository) {

    suspend fun execute() = repository.fetchPushSettings()
}
