package app.notifications.usecase

import epg.domain.AuthRepository

class GetPushCollectionUseCase(
    private val repository: AuthRepository
) {
    /**
     * Passes the id straight to the repository and returns its result unchanged.
     */
    suspend operator fun invoke(id: Int) = repository.loadChannelEpg(id)
}
