/*
 * Holds popup texts and a url, all nullable; as a plain class it has no data-class equals,
 * hashCode or copy.
 */
package nl.pelvelor.sport1.data.components.response

class PlayerBlockedPopupEntity(
        val title: String?,
        val text: String?,
        val ok: String?,
        val cancel: String?,
        val url: String?
)
