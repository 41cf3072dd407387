/*
 * Returns the repository's terms URL directly as a String, with no Result wrapper.
 */
package account

import auth.domain.AuthenticationRepository

class GetUserConditionsLink(private val authenticationRepository: AuthenticationRepository) {
    suspend fun execute(): String = authenticationRepository.getTermsUrl()
}
