/*
 * Stores a user name via the last-refresh store, returning whatever its setter returns.
 */
package user

import storage.LastRefreshStore

class SetUsername(private val lastRefreshStore: LastRefreshStore) {
    fun execute(username: String) = lastRefreshStore.setUserName(username)
}
