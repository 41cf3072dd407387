package app.notifications.usecase

import app.authentication.AuthRepository

class GetPushCollectionsUseCase(
    private val repository: AuthRepository
) {

    /**
     * Passes straight through to the repository and returns its result unchanged.
     */
    suspend operator fun invoke() = repository.getPushCollections()
}
