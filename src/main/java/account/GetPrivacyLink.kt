/*
 * Returns the repository's privacy statement URL as a plain String, with no Result wrapper.
 */
package account

import auth.domain.AuthenticationRepository

class GetPrivacyLink(private val authenticationRepository: AuthenticationRepository) {
    suspend fun execute(): String = authenticationRepository.getPrivacyStatementUrl()
}
