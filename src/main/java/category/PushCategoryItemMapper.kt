/*
 * Maps a push category entity and all its nested sub categories, or fails as a whole.
 */
package category

import app.mapping.Mapper
import app.mapping.MappingException
import app.response.PushCategory
import nl.pelvelor.sport1.data.notifications.category.model.PushCategoryEntity
import outcome.Result

/** Maps a push category entity, with its sub categories, to a [PushCategory]. */
class PushCategoryItemMapper {

    /**
     * Recurses into each sub category; a failed child is unwrapped into a MappingException that
     * fails the whole tree, while a null sub list stays null.
     */
    fun map(entity: PushCategoryEntity): Result<PushCategory> =
        try {
            Result.success(
                PushCategory(
                    categoryId = Mapper.nonNull(entity.categoryId),
                    label = Mapper.nonNull(entity.label),
                    parentLabel = Mapper.nonNull(entity.parentLabel),
                    subscribed = Mapper.nonNull(entity.subscribed),
                    pushCategories = entity.pushCategories?.map { Mapper.unwrap(map(it)) }
                )
            )
        } catch (exception: MappingException) {
            // The first failure's cause is returned, such as the null label of a grandchild.
            Result.failure(exception.reason)
        }
}
