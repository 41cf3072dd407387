package session

import app.content.ContentIndexRepository
import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.NoAuth

/** Forced logout: drops the stored tokens and the content index fetched with them. */
class Logout(
    private val authenticationRepository: AuthenticationRepository,
    private val contentIndexRepository: ContentIndexRepository
) {
    suspend fun logout() {
        authenticationRepository.storeAuthData(NoAuth)
        contentIndexRepository.clearCache()
    }
}
