/*
 * Exposes the given UserPreferences instance itself as the LastRefreshStore, without wrapping it.
 */
package storage2

import storage.LastRefreshStore

class RepositoryModule {
    fun provideLastRefreshStore(repository: UserPreferences): LastRefreshStore = repository
}
