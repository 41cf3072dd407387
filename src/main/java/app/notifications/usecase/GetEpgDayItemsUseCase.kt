/*
 * Returns whatever repository.getWeekDays gives, callable as the use case itself.
 */
package app.notifications.usecase

import epg.domain.EpgRepository

class GetEpgDayItemsUseCase(
    private val repository: EpgRepository
) {

    suspend operator fun invoke() = repository.getWeekDays()
}
