/*
 * Converts a response whose fields are all nullable into domain EPG channels, walking down from
 * channel to program item to stream event to event channel, with one private function per level
 * passed by reference to map. Any MappingException raised at any depth unwinds to map, which turns
 * it into a failed Result.
 */
package mapper

import app.epg4.EpgItem
import app.event.model.EventChannel
import app.event.model.StreamEvent
import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.epg.model.EpgChannelItemEntity
import nl.pelvelor.sport1.data.epg.model.EpgChannelItemResponseEntity
import nl.pelvelor.sport1.data.epg.model.EpgItemEntity
import nl.pelvelor.sport1.data.stream.model.EventChannelEntity
import nl.pelvelor.sport1.data.stream.model.StreamEventEntity
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import outcome.Result

/**
 * Maps the EPG answer of one day to its channels. Ids and times are required; a missing text
 * becomes empty, a missing flag false. A missing channel list is an empty guide.
 */
class EpgChannelItemResponseMapper {

    fun map(entity: EpgChannelItemResponseEntity): Result<List<EpgChannelItem>> {
        return try {
            // One bad entry anywhere fails the whole day. For example, with three channels where
            // the second holds an item without a start time, no channel is returned if
            // Mapper.nonNull throws a MappingException there.
            Result.success(entity.epgChannels.orEmpty().map(::mapChannel))
        } catch (e: MappingException) {
            // Only MappingException is caught, so any other exception reaches the caller. The
            // failure carries the exception's reason, not the exception itself.
            Result.failure(e.reason)
        }
    }

    /**
     * currentProgramName is always left null here.
     */
    private fun mapChannel(entity: EpgChannelItemEntity) = EpgChannelItem(
        count = entity.count ?: 0,
        channelId = Mapper.nonNull(entity.channelId),
        channelName = entity.channelName ?: "",
        currentProgramName = null,
        channelImageLight = entity.channelImageLight,
        channelImageDark = entity.channelImageDark,
        channelScreenshot = entity.channelScreenshot,
        epgOnly = entity.epgOnly ?: false,
        epgItems = entity.epgItems.orEmpty().map(::mapItem),
        multiDayEpg = entity.multiDayEpg ?: false,
    )

    private fun mapItem(entity: EpgItemEntity) = EpgItem(
        channelId = Mapper.nonNull(entity.channelId),
        name = entity.name ?: "",
        description = entity.description ?: "",
        startTime = Mapper.nonNull(entity.startTime),
        endTime = Mapper.nonNull(entity.endTime),
        live = entity.live ?: false,
        stream = entity.stream,
        event = entity.event?.let(::mapEvent),
    )

    /**
     * No event field is required here, and stopTime is stored as endTime.
     */
    private fun mapEvent(entity: StreamEventEntity) = StreamEvent(
        id = entity.id,
        channels = entity.channels.orEmpty().map(::mapEventChannel),
        startTime = entity.startTime,
        endTime = entity.stopTime,
    )

    private fun mapEventChannel(entity: EventChannelEntity) = EventChannel(
        channelId = Mapper.nonNull(entity.channelId),
        channelName = entity.channelName ?: "",
        channelImageLight = entity.channelImageLight,
        channelImageDark = entity.channelImageDark,
        mainChannel = entity.mainChannel ?: false,
    )
}
