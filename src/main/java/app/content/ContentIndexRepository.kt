package app.content

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

/** Loads the content index for the given auth state; [clearCache] makes the next fetch go to the network. */
interface ContentIndexRepository {
    suspend fun fetchContentIndex(authData: AuthData, forceRefresh: Boolean): Result<ContentIndex>

    fun clearCache()
}
