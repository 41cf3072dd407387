/*
 * Fetches a provider's login form by id; the repository's Result, success or failure, is returned
 * unchanged.
 */
package usecase

import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.ProviderForm
import outcome.Result

class GetProviderForm(private val authenticationRepository: AuthenticationRepository) {
    suspend fun execute(providerId: Int): Result<ProviderForm> = authenticationRepository.getProviderForm(providerId)
}
