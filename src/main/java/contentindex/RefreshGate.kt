/*
 * Reports whether more than the given number of seconds has passed since the stored time, and
 * saves the current time whenever it has.
 */
package contentindex

import storage.LastRefreshStore
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RefreshGate(private val repository: LastRefreshStore) {

    fun isIntervalElapsed(
        intervalSeconds: Int?,
    ): Boolean {
        if (intervalSeconds == null) return false

        val currentTimeMillis = Calendar.getInstance().timeInMillis
        val interval = TimeUnit.SECONDS.toMillis(intervalSeconds.toLong())

        val diff = (currentTimeMillis - repository.getUpdatePromptRequired())

        // The check is strictly greater: with 60 seconds, a gap of exactly 60000 ms returns false
        // and leaves the store untouched.
        return if (diff > interval) {
            repository.setUpdatePromptRequired(currentTimeMillis)
            true
        } else false
    }
}
