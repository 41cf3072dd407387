/*
 * Writes a new watched-VOD number to LastRefreshStore.
 */
package app.rating.usecase

import storage.LastRefreshStore

class WatchedVodSetter(private val store: LastRefreshStore) {
    fun set(value: Int) = store.setWatchedVod(value)
}
