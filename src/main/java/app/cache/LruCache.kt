/*
 * Wraps an access-ordered LinkedHashMap, offering lookup, insertion, removal and entries listed
 * from least to most recently used.
 */
package app.cache

import java.util.LinkedHashMap

internal class LruCache<Key : Any, Value : Any>(
    initialCapacity: Int,
    loadFactor: Float
) {

    // Access order keeps the least recently used entry first
    private val map = LinkedHashMap<Key, Value>(initialCapacity, loadFactor, true)

    /**
     * A hit moves the entry to the end of entries.
     */
    operator fun get(key: Key): Value? = map[key]

    val entries get() = map.entries

    val isEmpty get() = map.isEmpty()

    fun put(key: Key, value: Value) = map.put(key, value)

    fun remove(key: Key) = map.remove(key)
}
