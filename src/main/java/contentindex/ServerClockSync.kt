/*
 * Gives the current time corrected by a stored server offset, and fetches the content index with
 * force to work out that offset while none is stored.
 */
package contentindex

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import outcome.Result

class ServerClockSync(
    private val serverOffset: ServerOffsetStore,
    private val getContentIndex: ContentIndexFetcher,
) {
    private val mutex = Mutex()

    suspend fun sync(): Long {
        // The lock stops concurrent callers from fetching and setting the offset at the same time.
        mutex.withLock {
            if (serverOffset.getOffset() == null) {

                val response = getContentIndex.fetchContentIndex(true)

                // On failure no offset is stored, so this call returns local time and the next
                // call fetches again.
                when (response) {
                    is Result.Failure -> return System.currentTimeMillis()
                    is Result.Success -> {
                        val data = response.value

                        // Server time is in seconds; the offset is kept in milliseconds
                        serverOffset.setOffset(data.serverTime * 1000L - System.currentTimeMillis())
                    }
                }
            }

            return System.currentTimeMillis() + (serverOffset.getOffset() ?: 0L)
        }
    }
}
