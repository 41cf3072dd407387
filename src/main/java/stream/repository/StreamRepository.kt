/*
 * Fetches streams for an authenticated user by turning auth data into request headers, calling the
 * API, then mapping the raw response in two stages. Each stage yields a Result, and the first
 * Failure is returned unchanged, which skips the later mapping.
 */
package stream.repository

import api.SportApi
import api.response.ResponseMapper
import app.authentication.mapping.AuthHeadersMapper
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

import stream.domain.StreamRepository
import stream.mapper.StreamResponseMapper

class StreamRepositoryImpl(
    private val api: SportApi,
    private val authHeaderMapper: AuthHeadersMapper,
    private val responseMapper: ResponseMapper,
    private val streamResponseMapper: StreamResponseMapper
) :
    StreamRepository {

    override suspend fun fetchStream(authData: AuthData) =
        when (val response = Result.of {
            // Header building sits in the same block as the API call, so both share the block's
            // single Result outcome.
            val headersMap = authHeaderMapper.toHeaders(authData)
            api.getStreams(headersMap)
        }) {
            is Result.Failure -> response
            is Result.Success -> when (val entity = responseMapper.map(response.value)) {
                is Result.Failure -> entity
                is Result.Success -> streamResponseMapper.map(entity.value)
            }
        }
}
