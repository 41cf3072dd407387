/*
 * Models four grid states: the clip items, loading, an error with placeholder text, or empty.
 */
package nl.pelvelor.sport1.ui.clips.model

import items.ClipListItem

/** What a clips grid shows. */
sealed class ClipsDisplay {
    data class Content(val items: List<ClipListItem>) : ClipsDisplay()

    object Loading : ClipsDisplay()

    data class Error(val placeholder: String) : ClipsDisplay()

    object Empty : ClipsDisplay()
}
