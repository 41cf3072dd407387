/*
 * Maps a provider entity to a domain Provider wrapped in a Result, with a MappingException turned
 * into a failure.
 */
package app.authentication.mapping

import nl.pelvelor.sport1.domain.authentication.model.Provider
import app.mapping.Mapper
import app.mapping.MappingException
import outcome.Result
import nl.pelvelor.sport1.data.authentication.model.ProviderEntity

class ProviderResultMapper {

    fun map(entity: ProviderEntity): Result<Provider> {
        return try {
            // id and name go through Mapper.nonNull, and id is then converted with toInt; a null
            // default becomes false, while image and externalUrl pass through unchanged.
            Result.success(
                Provider(
                    id = Mapper.nonNull(entity.id).toInt(),
                    name = Mapper.nonNull(entity.name),
                    image = entity.image,
                    default = entity.default ?: false,
                    externalUrl = entity.externalUrl
                )
            )
        } catch (exception: MappingException) {
            Result.failure(exception.reason)
        }
    }
}
