/*
 * Checks whether the stored auth data is an AuthToken; execute, isLoggedIn and invoke give the
 * same answer.
 */
package app.usecase

import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.AuthToken

/** True while a token pair is stored. */
class IsLoggedInUseCase(private val authenticationRepository: AuthenticationRepository) {

    /**
     * Any other kind of AuthData counts as logged out.
     */
    fun execute(): Boolean = authenticationRepository.getStoredAuthData() is AuthToken

    fun isLoggedIn(): Boolean = execute()

    operator fun invoke(): Boolean = execute()
}
