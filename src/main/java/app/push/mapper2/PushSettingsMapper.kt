/*
 * Builds PushSettings from a PushSettingsEntity by running four lists through their item mappers
 * and wrapping the outcome in Result. Active categories are handled leniently. Collections, time
 * preferences and channel preferences are strict: each list goes through Mapper.nonNull and each
 * item through Mapper.unwrap. A MappingException raised anywhere in building is caught at the end
 * and turns the whole call into a failure.
 */
package app.push.mapper2

import nl.pelvelor.sport1.domain.notifications.settings.model.PushSettings
import category.PushCategoryItemMapper
import timepreference.PushTimePreferenceItemMapper
import app.push.mapper.PushChannelPreferenceMapper
import outcome.orNull
import outcome.Result
import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.notifications.settings.model.PushSettingsEntity

class PushSettingsMapper(
  private val pushCategoryItemMapper: PushCategoryItemMapper,
  private val pushCollectionItemMapper: PushCollectionMapper,
  private val pushTimePreferenceItemMapper: PushTimePreferenceItemMapper,
  private val pushChannelPreferenceItemMapper: PushChannelPreferenceMapper,

) {
    
    fun map(entity: PushSettingsEntity): Result<PushSettings> {
        return try {
            val pushSettings = PushSettings(
                activeCategories = entity.activeCategories.orEmpty().mapNotNull {
                    pushCategoryItemMapper.map(it).orNull
                },
                pushCollections = Mapper.nonNull(entity.pushCollections).map {
                    Mapper.unwrap(pushCollectionItemMapper.map(it))
                },
                pushTimePreferences = Mapper.nonNull(entity.pushTimePreferences).map {
                    Mapper.unwrap(pushTimePreferenceItemMapper.map(it))
                },
                pushChannelPreferences = Mapper.nonNull(entity.pushChannelPreferences).map {
                    Mapper.unwrap(pushChannelPreferenceItemMapper.mapToResult(it))
                },
            )
            
            Result.success(pushSettings)
        } catch (e: MappingException) {
            Result.failure(e.reason)
        }
    }

}
