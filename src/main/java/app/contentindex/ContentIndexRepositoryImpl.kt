package app.contentindex

import api.SportApi
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import app.authentication.mapping.AuthHeadersMapper
import app.content.ContentIndex
import app.content.ContentIndexRepository
import api.response.ResponseMapper
import outcome.Result

import nl.pelvelor.sport1.data.contentindex.model.ContentIndexEntity

/**
 * Implementation of [ContentIndexRepository] that handles the network call
 * to get the content index data.
 */
class ContentIndexRepositoryImpl(
    private val api: SportApi,
    private val authDataMapper: AuthHeadersMapper,
    private val responseMapper: ResponseMapper,
    private val contentIndexMapper: ContentIndexMapper,
) : ContentIndexRepository {

    // Using a simple in-memory cache to avoid re-fetching on every request.
    private var cachedIndex: ContentIndex? = null

    override suspend fun fetchContentIndex(
        authData: AuthData,
        forceRefresh: Boolean,
    ): Result<ContentIndex> {
        // Once an index is cached, it is returned for any authData until forceRefresh is set or
        // clearCache runs.
        if (!forceRefresh && cachedIndex != null) {
            return Result.success(cachedIndex!!)
        }

        // Any failure returns early below, so an earlier cached index stays in place.
        val apiResult = Result.of {
            api.getContentIndex(authDataMapper.toHeaders(authData))
        }

        val response = when (apiResult) {
            is Result.Failure -> return apiResult
            is Result.Success -> apiResult.value
        }

        // We parse the response into the entity that contains the actual index
        val entity: ContentIndexEntity = when (val result = responseMapper.map(response)) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }

        // The cache is only replaced after both the call and the parsing succeed.
        cachedIndex = contentIndexMapper.map(entity)
        return Result.success(contentIndexMapper.map(entity))
    }

    override fun clearCache() {
        // The next fetch then goes to the network even without forceRefresh.
        cachedIndex = null
    }
}
