package category

import app.mapping.Mapper
import app.mapping.MappingException
import app.response.CysaNix
import nl.pelvelor.sport1.data.notifications.category.model.CysaNixEntity
import outcome.Result

/** Maps a push category entity, with its sub categories, to a [CysaNix]. */
class PushCategoryItemMapper {

    fun map(entity: CysaNixEntity): Result<CysaNix> =
        try {
            Result.success(
                CysaNix(
                    categoryId = Mapper.nonNull(entity.categoryId),
                    label = Mapper.nonNull(entity.label),
                    parentLabel = Mapper.nonNull(entity.parentLabel),
                    subscribed = Mapper.nonNull(entity.subscribed),
                    pushCategories = entity.pushCategories?.map { Mapper.unwrap(map(it)) }
                )
            )
        } catch (exception: MappingException) {
            Result.failure(exception.reason)
        }
}
