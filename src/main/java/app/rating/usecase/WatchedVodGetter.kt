/*
 * Reads the watched-VOD number kept in LastRefreshStore.
 */
package app.rating.usecase

import storage.LastRefreshStore

class WatchedVodGetter(private val store: LastRefreshStore) {
    fun get(): Int = store.getWatchedVod()
}
