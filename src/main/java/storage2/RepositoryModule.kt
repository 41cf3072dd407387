package storage2

import preference.LastRefreshStore

/**
 * Hands out the given UserPreferences itself, seen only through the LastRefreshStore interface.
 */
class RepositoryModule {
    fun provideLastRefreshStore(repository: UserPreferences): LastRefreshStore = repository
}
