/*
 * A StreamItem variant that carries only an AccessStatus instead of an action.
 */
package app.access

data class StreamInfo(
    val state: AccessStatus
) : StreamItem()
