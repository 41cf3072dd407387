/*
 * Loads the content index without forcing a fetch, and swaps a failed result for a success that
 * carries the mapper's default index.
 */
package contentindex

import outcome.Result
import mapper.ContentIndexDefaultMapper

class ContentIndexLoaderB(
    private val getLatestContentIndex: ContentIndexSource,
    private val contentIndexDefaultMapper: ContentIndexDefaultMapper,
) {

    suspend fun loadLatestContentIndex() = getLatestContentIndex.fetchContentIndex(false).let {
        when (it) {
            is Result.Failure -> Result.success(contentIndexDefaultMapper.defaultContentIndex())
            is Result.Success -> it
        }
    }
}
