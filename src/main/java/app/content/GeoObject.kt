/*
 * Pairs an allowed flag with an optional message that may be null.
 */
package app.content

data class GeoObject(
    val allowed: Boolean,
    val message: String?
)
