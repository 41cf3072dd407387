/*
 * Logs in by running connectKpn inside AuthorizedRequest.execute with useInternal = false, which
 * supplies authData; msid, providerKey and session pass through unchanged.
 */
package app.auth

import auth.AuthorizedRequest
import auth.domain.AuthenticationRepository

class LoginUseCase(
    private val withAuthData: AuthorizedRequest,
    private val authenticationRepository: AuthenticationRepository
) {

    suspend fun login(msid: String, providerKey: String, session: String) =
        withAuthData.execute(useInternal = false) { authData ->
            authenticationRepository.connectKpn(authData, msid, providerKey, session)
        }
}
