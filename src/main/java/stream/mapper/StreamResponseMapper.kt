/*
 * Turns the backend's StreamResponseEntity into domain Streams, each with an optional StreamEvent
 * and its EventChannels. Required fields go through Mapper.nonNull, and the first missing one
 * stops the whole list. The map function turns the MappingException it catches into a Failure.
 */
package stream.mapper

import app.event.model.EventChannel
import app.event.model.Stream
import app.event.model.StreamEvent
import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.stream.model.EventChannelEntity
import nl.pelvelor.sport1.data.stream.model.StreamEntity
import nl.pelvelor.sport1.data.stream.model.StreamEventEntity
import nl.pelvelor.sport1.data.stream.model.StreamResponseEntity
import outcome.Result

/**
 * Maps the streams answer to [Stream]s. Ids and times are required; a missing text becomes empty,
 * a missing flag false. The event's stopTime becomes its endTime.
 */
class StreamResponseMapper {

    fun map(entity: StreamResponseEntity): Result<List<Stream>> {
        return try {
            // A null streams list fails the whole mapping, while an empty list gives an empty
            // success.
            Result.success(Mapper.nonNull(entity.streams).map(::mapStream))
        } catch (e: MappingException) {
            Result.failure(e.reason)
        }
    }

    /**
     * A missing kickoffTime falls back to startTime and a missing competitionId becomes 0; uefaId
     * passes through even when null.
     */
    private fun mapStream(entity: StreamEntity) = Stream(
        id = Mapper.nonNull(entity.id),
        title = entity.title ?: "",
        competitionId = entity.competitionId ?: 0,
        competition = entity.competition ?: "",
        competitionLogo = entity.competitionLogo ?: "",
        channelId = Mapper.nonNull(entity.channelId),
        startTime = Mapper.nonNull(entity.startTime),
        stopTime = Mapper.nonNull(entity.stopTime),
        kickoffTime = entity.kickoffTime ?: Mapper.nonNull(entity.startTime),
        free = entity.free ?: false,
        paid = entity.paid ?: false,
        uefaId = entity.uefaId,
        goOnly = entity.goOnly ?: false,
        event = entity.event?.let(::mapEvent),
    )

    /**
     * The event id and both times pass through as they are, null included, and a missing channel
     * list becomes empty.
     */
    private fun mapEvent(entity: StreamEventEntity) = StreamEvent(
        id = entity.id,
        channels = entity.channels.orEmpty().map(::mapChannel),
        startTime = entity.startTime,
        endTime = entity.stopTime,
    )

    /**
     * Only channelId is required here; both image fields stay nullable.
     */
    private fun mapChannel(entity: EventChannelEntity) = EventChannel(
        channelId = Mapper.nonNull(entity.channelId),
        channelName = entity.channelName ?: "",
        channelImageLight = entity.channelImageLight,
        channelImageDark = entity.channelImageDark,
        mainChannel = entity.mainChannel ?: false,
    )
}
