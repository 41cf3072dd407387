/*
 * Reads the provider's name and external value from user data into a UserProvider Result, and
 * turns a MappingException into a failure.
 */
package app.authentication.mapping

import nl.pelvelor.sport1.domain.authentication.model.UserProvider
import app.mapping.Mapper
import app.mapping.MappingException
import outcome.Result
import nl.pelvelor.sport1.data.authentication.model.user.UserDataEntity

class UserProviderResultMapper {

    fun map(entity: UserDataEntity) : Result<UserProvider> {
        return try {
            val provider = entity.provider
            Result.success(
                UserProvider(
                    name = Mapper.nonNull(provider.name),
                    external = Mapper.nonNull(provider.external)
                )
            )
        } catch (exception: MappingException) {
            Result.failure(exception.reason)
        }
    }
}
