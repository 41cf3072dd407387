/*
 * Converts an authentication response entity into an AuthToken inside a Result, so mapping errors
 * become a failure value rather than a thrown exception.
 */
package app.authentication.mapping

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import app.mapping.Mapper
import app.mapping.MappingException
import outcome.Result
import nl.pelvelor.sport1.data.authentication.model.AuthenticationEntity

class AuthenticationResultMapper {

    fun map(entity: AuthenticationEntity) : Result<AuthData> {
        return try {
            Result.success(
                AuthToken(
                    Mapper.nonNull(entity.authToken),
                    Mapper.nonNull(entity.refreshToken)
                )
            )
        } catch (exception: MappingException) {
            // Only MappingException is caught, and its reason is returned as the failure; other
            // exceptions still propagate.
            Result.failure(exception.reason)
        }
    }
}
