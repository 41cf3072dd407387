package app.comparisons

// Nulls sort before any non-null value.
fun <T : Comparable<T>> compareNullsFirst(a: T?, b: T?): Int {
    // Two nulls, or the same instance, compare equal without calling compareTo.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return a.compareTo(b)
}

fun <T> compareBy(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int {
    // An empty selector list throws IllegalArgumentException instead of returning 0.
    require(selectors.size > 0)
    return compareBySelectors(a, b, selectors)
}

// Returns the first non-zero result over the selectors, in order.
private fun <T> compareBySelectors(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    for (fn in selectors) {
        val v1 = fn(a)
        val v2 = fn(b)
        val diff = compareValues(v1, v2)
        if (diff != 0) return diff
    }
    return 0
}

/**
 * One shared object serves every T; the cast is unchecked.
 */
fun <T: Comparable<T>> naturalOrder(): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    return NaturalOrderComparator as Comparator<T>
}
