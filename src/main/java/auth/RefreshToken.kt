/*
 * Refreshes only when an AuthToken is present, delegating to the repository; with NoAuth it fails
 * at once with Unauthenticated and never calls the repository.
 */
package auth

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.domain.authentication.model.NoAuth
import outcome.Result
import auth.domain.AuthenticationRepository

class RefreshToken(private val authenticationRepository: AuthenticationRepository) {
    suspend fun refresh(authData: AuthData): Result<AuthData> {
        return when (authData) {
            is AuthToken -> authenticationRepository.refreshAuth(authData)
            NoAuth -> Result.failure(Unauthenticated())
        }
    }
}
