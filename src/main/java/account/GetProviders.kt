/*
 * Returns the provider list from the authentication repository, passing its success or failure
 * through unchanged.
 */
package account

import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.Provider
import outcome.Result

class GetProviders(private val authenticationRepository: AuthenticationRepository) {
    suspend fun execute(): Result<List<Provider>> = authenticationRepository.getProviders()
}
