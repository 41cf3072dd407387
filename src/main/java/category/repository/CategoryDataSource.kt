/*
 * Subscribes and unsubscribes push categories through SportApi; a failed call is returned as it
 * is, otherwise responseMapper turns the response into the Result.
 */
package category.repository

import api.SportApi
import api.response.ResponseMapper
import category.domain.CategoryRepository
import outcome.Result

class CategoryDataSource(
    private val api: SportApi,
    private val responseMapper: ResponseMapper
) : CategoryRepository {

    override suspend fun subscribe(categoryId: Int): Result<Unit> =
        when (val result = Result.of { api.subscribeCategory(categoryId) }) {
            is Result.Failure -> result
            is Result.Success -> responseMapper.map(result.value)
        }

    /**
     * Same flow as subscribe, on the unsubscribe endpoint.
     */
    override suspend fun unsubscribe(categoryId: Int): Result<Unit> =
        when (val result = Result.of { api.unsubscribeCategory(categoryId) }) {
            is Result.Failure -> result
            is Result.Success -> responseMapper.map(result.value)
        }
}
