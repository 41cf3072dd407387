package account

import app.content.ContentIndexRepository
import auth.domain.AuthenticationRepository
import outcome.Result
import outcome.onSuccess
import user.SetUsername

/**
 * Creates the account; the server signs the new user in, so the content index of the guest is dropped
 * and the e-mail is stored as the user name, as the standard login does.
 */
class Register(
    private val authenticationRepository: AuthenticationRepository,
    private val contentIndexRepository: ContentIndexRepository,
    private val setUsername: SetUsername
) {
    suspend fun execute(email: String, password: String, optIn: Boolean): Result<Unit> =
        authenticationRepository.register(email, password, optIn)
            .onSuccess { contentIndexRepository.clearCache(); setUsername.execute(email) }
}
