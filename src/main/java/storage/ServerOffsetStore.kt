package storage

/** Keeps the name of the provider the user logged in with. */
class ServerOffsetStore(private val lastRefreshStore: LastRefreshStore) {
    fun set(providerName: String) = lastRefreshStore.setProviderName(providerName)
}
