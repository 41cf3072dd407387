/*
 * Hands out integer ids per class from a shared concurrent map and an atomic counter. Subclasses
 * decide in computeId how the map and the allocator are used.
 */
package app.ids

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

abstract class TypeIdRegistry {
    private val idPerType = ConcurrentHashMap<String, Int>()
    private val counter = AtomicInteger(0)

    abstract fun computeId(
        map: ConcurrentHashMap<String, Int>,
        name: String,
        allocator: (String) -> Int,
    ): Int

    fun forClass(kClass: KClass<*>): TypeId = TypeId(kClass, idOf(kClass))

    fun idOf(kClass: KClass<*>): Int =
        computeId(idPerType, kClass.simpleName!!) { counter.getAndIncrement() }

    protected fun ids(): Collection<Int> = idPerType.values
}
