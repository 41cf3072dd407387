package app.check

import app.repository.AppRepository

class GetPushSettingsUseCase(private val repository: AppRepository) {

    /**
     * Suspends, so call from a coroutine; returns the repository's result unchanged.
     */
    suspend fun execute() = repository.fetchStatus()
}
