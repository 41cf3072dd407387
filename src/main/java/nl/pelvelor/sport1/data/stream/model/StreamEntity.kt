/*
 * Plain data holder whose fourteen fields are all nullable.
 */
package nl.pelvelor.sport1.data.stream.model

/**
 * The event field nests a StreamEventEntity, so equality here also depends on that type's equals.
 */
data class StreamEntity(
    val id: Int?,
    val title: String?,
    val competitionId: Int?,
    val competition: String?,
    val competitionLogo: String?,
    val channelId: Int?,
    val startTime: Long?,
    val stopTime: Long?,
    val kickoffTime: Long?,
    val free: Boolean?,
    val paid: Boolean?,
    val uefaId: String?,
    val goOnly: Boolean?,
    val event: StreamEventEntity?
)
