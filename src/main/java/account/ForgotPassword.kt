/*
 * Passes an e-mail to the repository's forgotPassword call and returns its result unchanged.
 */
package account

import auth.domain.AuthenticationRepository
import outcome.Result

class ForgotPassword(private val authenticationRepository: AuthenticationRepository) {
    suspend fun execute(email: String): Result<Unit> = authenticationRepository.forgotPassword(email)
}
