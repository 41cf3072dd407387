/*
 * Wraps the repository's content index fetch in the authorized request and forwards the caller's
 * force flag as given.
 */
package contentindex

import auth.AuthorizedRequest
import app.content.ContentIndexRepository

class ContentIndexSource(
    private val repository: ContentIndexRepository,
    private val withAuthData: AuthorizedRequest,
) {

    suspend fun fetchContentIndex(force: Boolean) = withAuthData.execute(true) { authData ->
        repository.fetchContentIndex(authData, force)
    }
}
