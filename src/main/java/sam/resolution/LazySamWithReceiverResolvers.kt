/*
 * Implements SamResolver over an untyped Iterable of resolvers, and creates a cache from the given
 * StorageManager once at construction.
 */
package sam.resolution

import storage.StorageManager

class LazySamWithReceiverResolvers(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<*>
) : SamResolver {

    private val receiverResolverCache = storageManager.createCache()
}
