/*
 * Loads the user's provider data. The authorized request supplies the auth data, the repository's
 * getUserData call uses it, and the result, failure included, comes back unchanged.
 */
package app.auth

import auth.AuthorizedRequest
import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.UserProvider
import outcome.Result

/** The provider of the logged-in user (GET `user`). */
class GetUserProviderData(
    private val authenticationRepository: AuthenticationRepository,
    private val withAuthData: AuthorizedRequest,
) {
    suspend fun execute(): Result<UserProvider> =
        withAuthData.execute(false) { authData -> authenticationRepository.getUserData(authData) }
}
