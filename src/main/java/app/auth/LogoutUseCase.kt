/*
 * Logs out by calling the repository's logout inside AuthorizedRequest.execute with useInternal =
 * false, which supplies the authData it needs.
 */
package app.auth

import auth.AuthorizedRequest
import auth.domain.AuthenticationRepository

class LogoutUseCase(
    private val authenticationRepository: AuthenticationRepository,
    private val withAuthData: AuthorizedRequest,
) {
    suspend fun logout() =
        withAuthData.execute(useInternal = false) { authData ->
            authenticationRepository.logout(authData)
        }
}
