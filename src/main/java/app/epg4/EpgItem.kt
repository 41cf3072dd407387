/*
 * Serializable record of one programme on a channel, with its time span, live flag, and optional
 * stream and StreamEvent.
 */
package app.epg4

import app.event.model.StreamEvent
import java.io.Serializable

data class EpgItem(
        val channelId: Int,
        val name: String,
        val description: String,
        val startTime: Long,
        val endTime: Long,
        val live: Boolean,
        val stream: String?,
        val event: StreamEvent?
) : Serializable
