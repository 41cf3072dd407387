package app.notifications.usecase

import app.authentication.AuthRepository

class GetPushCollectionUseCase(
    private val repository: AuthRepository
) {
    /**
     * Passes the id straight to the repository and returns its result unchanged.
     */
    suspend operator fun invoke(id: Int) = repository.getPushCollection(id)
}
