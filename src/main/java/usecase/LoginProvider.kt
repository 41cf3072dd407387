package usecase

import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

/** Logs in at the path the provider form names. */
class LoginProvider(private val authenticationRepository: AuthenticationRepository) {
    suspend fun execute(path: String, email: String, password: String): Result<AuthData> =
        authenticationRepository.loginWithEndpoint(path, email, password)
}
