/*
 * Describes one EPG item with its start and end times, live flag, stream and linked event; every
 * field is nullable.
 */
package nl.pelvelor.sport1.data.epg.model

import nl.pelvelor.sport1.data.stream.model.StreamEventEntity

data class EpgItemEntity(
    val id: Int?,
    val channelId: Int?,
    val name: String?,
    val description: String?,
    val sport: String?,
    val startTime: Long?,
    val endTime: Long?,
    val live: Boolean?,
    val stream: String?,
    val event: StreamEventEntity?
)
