/*
 * Turns a PushCollectionEntity into a PushCollection wrapped in Result, mapping each nested
 * category through PushCategoryItemMapper.
 */
package app.push.mapper2

import notification.PushCollection
import category.PushCategoryItemMapper
import outcome.Result
import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.notifications.settings.model.PushCollectionEntity

class PushCollectionMapper(
  private val pushCategoryItemMapper: PushCategoryItemMapper,
) {
    
    fun map(entity: PushCollectionEntity): Result<PushCollection> {
        return try {
            val pushCollection = PushCollection(
                /* name = */ Mapper.nonNull(entity.name),
                /* pushCategories = */ Mapper.nonNull(entity.pushCategories?.map {
                    // If any one category raises a MappingException, the map stops and the whole
                    // collection fails.
                    Mapper.unwrap(pushCategoryItemMapper.map(it))
                })
            )
            
            Result.success(pushCollection)
        } catch (e: MappingException) {
            // Only MappingException is caught, and its reason becomes the failure; other
            // exceptions propagate.
            Result.failure(e.reason)
        }
    }
    
}
