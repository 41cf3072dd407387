/*
 * Immutable pair of an integer day offset and its title string.
 */
package app.epg.cache

data class EpgDayItemModel(
    val offset: Int, val title: String
)
