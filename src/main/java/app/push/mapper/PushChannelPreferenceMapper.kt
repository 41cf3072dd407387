package app.push.mapper

import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.notifications.preferences.channel.model.PushChannelPreferenceEntity
import pushmodel.PushChannelPreference
import outcome.Result

/** Mapper class to map a channel preference entity to a channel preference model */
class PushChannelPreferenceMapper {
    /**
     * Only a MappingException from a nonNull call becomes a failure carrying its reason. Any
     * other exception is not caught and reaches the caller.
     */
    fun mapToResult(entity: PushChannelPreferenceEntity): Result<PushChannelPreference> =
        try {
            Result.success(
                PushChannelPreference(
                    id = Mapper.nonNull(entity.channelId),
                    title = Mapper.nonNull(entity.label),
                    active = Mapper.nonNull(entity.active)
                )
            )
        } catch (exception: MappingException) {
            Result.failure(exception.reason)
        }
}
