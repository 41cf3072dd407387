/*
 * Writes a new last-open EPG value to LastRefreshStore.
 */
package app.rating.usecase

import storage.LastRefreshStore

class LastOpenEpgSetter(private val store: LastRefreshStore) {
    fun set(value: Long) = store.setLastOpenEpg(value)
}
