package storage

import auth.domain.AuthenticationRepository
import contentindex.LatestContentIndexLoader
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import outcome.getOrNull

/** True when a user is logged in with an own (local) account, not only through a TV provider. */
class IsLoggedInWithInternalProvider(
    private val authenticationRepository: AuthenticationRepository,
    private val contentIndexLoader: LatestContentIndexLoader
) {
    suspend fun execute(): Boolean =
        authenticationRepository.getStoredAuthData() is AuthToken &&
            contentIndexLoader.loadLatestContentIndex().getOrNull()?.isLocalUser == true
}
