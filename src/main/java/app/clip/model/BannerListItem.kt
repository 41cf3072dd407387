package app.clip.model

import items.ClipListItem

/** The banner in the clips grid; tapping it opens [url]. */
data class BannerListItem(
    val imageUrl: String,
    val url: String,
    val campaign: String,
) : ClipListItem {
    /** The banner's id in the grid. */
    val key: String
        get() = url
}
