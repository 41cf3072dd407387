/*
 * Fetches the list of streams for the given auth state, wrapped in a Result.
 */
package stream.domain

import app.event.model.Stream
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

interface StreamRepository {
    suspend fun fetchStream(authData: AuthData): Result<List<Stream>>
}
