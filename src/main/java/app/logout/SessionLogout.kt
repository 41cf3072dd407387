package app.logout

import app.content.ContentIndexRepository
import auth.AuthorizedRequest
import auth.domain.AuthenticationRepository
import outcome.Result
import outcome.onSuccess

/** The user's own logout: revokes the session at the server, then drops the content index fetched with it. */
class SessionLogout(
    private val authenticationRepository: AuthenticationRepository,
    private val contentIndexRepository: ContentIndexRepository,
    private val withAuthData: AuthorizedRequest
) {
    suspend fun execute(): Result<Unit> =
        withAuthData.execute(false) { authData -> authenticationRepository.logout(authData) }
            .onSuccess { contentIndexRepository.clearCache() }
}
