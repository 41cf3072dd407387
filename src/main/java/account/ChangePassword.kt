/*
 * Changes the signed-in user's password. The authorized request supplies the current auth data to
 * the repository's changePassword call, and its result is returned unchanged.
 */
package account

import auth.AuthorizedRequest
import auth.domain.AuthenticationRepository
import outcome.Result

class ChangePassword(
    private val authenticationRepository: AuthenticationRepository,
    private val withAuthData: AuthorizedRequest
) {
    suspend fun execute(oldPassword: String, newPassword: String): Result<Unit> =
        withAuthData.execute(false) { authData ->
            authenticationRepository.changePassword(authData, oldPassword, newPassword)
        }
}
