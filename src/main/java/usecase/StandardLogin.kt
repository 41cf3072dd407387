/*
 * Logs in by provider id rather than by a form's path, handing the user name and password to the
 * repository and returning its Result as is.
 */
package usecase

import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

/** Logs in with the provider's own credentials endpoint (`authorization/provider/{id}`). */
class StandardLogin(private val authenticationRepository: AuthenticationRepository) {
    suspend fun execute(providerId: Int, username: String, password: String): Result<AuthData> =
        authenticationRepository.loginWithProvider(providerId, username, password)
}
