package app.payment.usecase

import contentindex.ContentIndexFetcher
import outcome.Result


/**
 * This class loads the content index, and checks if the user has a subscription
 *
 * @property getContentIndex An instance of [ContentIndexFetcher]
 */
class ContentIndexLoader(private val getContentIndex: ContentIndexFetcher) {

    /**
     * Fetch the contentIndex and map it to a boolean value indicating if the user has a
     * subscription
     *
     * @return A [Result] containing a boolean value indicating if the user has a subscription or an
     *   error
     */
    suspend fun fetchContentIndex(): Result<Boolean> =
        when (val contentIndex = getContentIndex.fetchContentIndex(force = true)) {
            is Result.Failure -> contentIndex
            is Result.Success -> Result.of { contentIndex.value.hasSubscription }
        }
}
