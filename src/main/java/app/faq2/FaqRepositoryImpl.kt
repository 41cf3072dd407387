package app.faq2

import api.SportApi
import app.faq.FaqListMapper
import api.response.ResponseMapper
import outcome.Result

import app.faq.FaqRepository
import faq2.FaqItem

/**
 * Implementation of [FaqRepository] that fetches the FAQ items from the API
 * and converts the response into domain models using the provided mappers.
 * Returning [Result] type to handle success and failure cases explicitly.
 *
 */
class FaqRepositoryImpl(
    private val api: SportApi,
    private val responseMapper: ResponseMapper,
    private val faqItemsResponseMapper: FaqListMapper
) : FaqRepository {

    /**
     * Each stage's Failure is returned as is, so callers see the first error. The "android"
     * platform value is sent with the request.
     */
    override suspend fun fetchFaqItems(): Result<List<FaqItem>> {

        // Each step stops at the first failure and returns it unchanged
        val response = when (val result = Result.of { api.getFaq("android") }) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }
        // Raw response is mapped to an entity before the list mapper runs.
        val entity = when (val result = responseMapper.map(response)) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }
        // List mapping failure is returned without wrapping.
        val items = when (val result = faqItemsResponseMapper.mapList(entity)) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }
        // Only reached when all three stages succeeded.
        return Result.success(items)
    }

    companion object
}
