/*
 * Reads the provider name from the last-refresh store on each call.
 */
package user

import storage.LastRefreshStore

class GetProviderNameUseCase(private val lastRefreshStore: LastRefreshStore) {
    operator fun invoke(): String = lastRefreshStore.getProviderName()
}
