package app.notifications.usecase

import epg.domain.AuthRepository

class GetEpgDayItemsUseCase(
    private val repository: AuthRepository
) {

    /**
     * Passes straight through to the repository and returns its result unchanged.
     */
    suspend operator fun invoke() = repository.getWeekDays()
}
