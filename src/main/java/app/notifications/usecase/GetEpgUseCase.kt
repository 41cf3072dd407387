package app.notifications.usecase

import epg.domain.AuthRepository

class GetEpgUseCase(
    private val repository: AuthRepository
) {
    /**
     * Passes the day offset straight to the repository and returns its result unchanged.
     */
    suspend operator fun invoke(dayOffset: Int) = repository.loadChannelEpg(dayOffset)
}
