package app.check

import app.repository.AppRepository

class StatusChecker(private val repository: AppRepository) {

    /**
     * Suspends, so call from a coroutine; returns the repository's result unchanged.
     */
    suspend fun checkStatus() = repository.fetchStatus()
}
