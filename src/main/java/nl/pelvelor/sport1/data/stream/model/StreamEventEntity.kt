/*
 * Nullable data holder for one stream event: id, channels, start and stop times.
 */
package nl.pelvelor.sport1.data.stream.model

data class StreamEventEntity(
    val id: Int?,
    val channels: List<EventChannelEntity>?,
    val startTime: Long?,
    val stopTime: Long?
)
