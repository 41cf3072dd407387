package storage

/** Keeps the name of the provider the user logged in with. */
class SetProviderName(private val lastRefreshStore: LastRefreshStore) {
    fun set(providerName: String) = lastRefreshStore.setProviderName(providerName)
}
