/*
 * One stream's actionable entry, combining ids, title, paid and free flags, viewer status, the
 * AccessMethod offered, a time window and an optional event.
 */
package app.access

import app.event.model.StreamEvent

data class StreamActionButton(
    val streamId: Int,
    val channelId: Int,
    val title: String,
    val paid: Boolean,
    val free: Boolean,
    val isLoggedIn: Boolean,
    val hasSubscription: Boolean,
    val action: AccessMethod,
    val startTime: Long,
    val endTime: Long,
    val event: StreamEvent?,
    val uefaId: String?
) : StreamItem()
