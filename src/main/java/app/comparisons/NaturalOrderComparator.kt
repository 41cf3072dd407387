/*
 * Natural-order singleton comparator; reversed() hands back the reverse singleton, which reverses
 * back here.
 */
package app.comparisons

internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
  override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
  override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
