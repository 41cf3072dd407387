package app.notifications.usecase

import epg.domain.EpgRepository

class GetEpgUseCase(
    private val repository: EpgRepository
) {
    /**
     * Passes the day offset straight to the repository and returns its result unchanged.
     */
    suspend operator fun invoke(dayOffset: Int) = repository.loadChannelEpg(dayOffset)
}
