/*
 * Reads the last-open EPG value kept in LastRefreshStore.
 */
package app.rating.usecase

import storage.LastRefreshStore

class LastOpenEpgGetter(private val store: LastRefreshStore) {
    fun get(): Long = store.getLastOpenEpg()
}
