package app.collections

import scope.Scope
import containers.ScopeSet
import java.util.LinkedHashSet

object CollectionUtils {

    /** Merges both collections in order; a LinkedHashSet given as [collection1] is extended in place. */
    @JvmStatic
    fun <T> merge(collection1: Collection<T>?, collection2: Collection<T>): Collection<T>? {
        // An empty second collection returns the first unchanged, even when it is null.
        if (collection2.isEmpty()) return collection1
        if (collection1 == null) return collection2

        // A LinkedHashSet argument is mutated and returned, so anyone holding it sees the added
        // items.
        if (collection1 is LinkedHashSet<T>) {
            collection1.addAll(collection2)
            return collection1
        }

        // Other inputs are copied; duplicates collapse and keep their first position.
        val merged = LinkedHashSet(collection1)
        merged.addAll(collection2)
        return merged
    }

    /** Converts collection into a ScopeSet without null entries and without the NONE scope */
    @JvmStatic
    fun filterScopes(scopes: Iterable<Scope?>): ScopeSet {
        val validScopes = ScopeSet()
        for (scope in scopes) {
            if (scope != null && scope !== Scope.Special.NONE) {
                validScopes.add(scope)
            }
        }
        return validScopes
    }
}
