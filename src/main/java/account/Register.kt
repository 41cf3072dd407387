package account

import app.content.ContentIndexRepository
import auth.domain.AuthenticationRepository
import outcome.Result
import outcome.onSuccess

/** Creates the account; the server signs the new user in, so the content index of the guest is dropped. */
class Register(
    private val authenticationRepository: AuthenticationRepository,
    private val contentIndexRepository: ContentIndexRepository
) {
    suspend fun execute(email: String, password: String, optIn: Boolean): Result<Unit> =
        authenticationRepository.register(email, password, optIn)
            .onSuccess { contentIndexRepository.clearCache() }
}
