/*
 * Builds a domain PushTimePreference from the entity and returns a Failure instead of throwing
 * when a field is missing.
 */
package timepreference

import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.notifications.preferences.time.model.PushTimePreferenceEntity
import outcome.Result
import preferences.PushTimePreference

/** Maps a push time entity to a [PushTimePreference]; every field is required. */
class PushTimePreferenceItemMapper {

    fun map(entity: PushTimePreferenceEntity): Result<PushTimePreference> =
        try {
            Result.success(
                PushTimePreference(
                    pushTime = Mapper.nonNull(entity.pushTime),
                    timeLabel = Mapper.nonNull(entity.timeLabel),
                    active = Mapper.nonNull(entity.active)
                )
            )
        } catch (exception: MappingException) {
            // The first null field stops construction and its MappingException's reason becomes
            // the Failure, so the caller never gets a partly built preference.
            Result.failure(exception.reason)
        }
}
