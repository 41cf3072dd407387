/*
 * Reads the user name from the last-refresh store on each call.
 */
package user

import storage.LastRefreshStore

class GetUserNameUseCase(private val lastRefreshStore: LastRefreshStore) {
    operator fun invoke(): String = lastRefreshStore.getUserName()
}
