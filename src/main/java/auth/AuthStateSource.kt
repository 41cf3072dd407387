/*
 * Returns the repository's stored authentication state on each call, passing it through unchanged.
 */
package auth

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import auth.domain.AuthenticationRepository

class AuthStateSource(private val authenticationRepository: AuthenticationRepository) {

    fun getAuthState(): AuthData {
        return authenticationRepository.getStoredAuthData()
    }
}
