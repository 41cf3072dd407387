/*
 * Maps a provider sign-in form entity into a ProviderForm, filling some optional fields with
 * defaults and returning a failure Result when the mapping raises a MappingException.
 */
package app.authentication.mapping

import nl.pelvelor.sport1.domain.authentication.model.ProviderForm
import app.mapping.Mapper
import app.mapping.MappingException
import outcome.Result
import nl.pelvelor.sport1.data.authentication.model.ProviderFormEntity

class ProviderFormResultMapper {

    fun map(entity: ProviderFormEntity): Result<ProviderForm> {
        return try {
            // A null passwordHidden becomes true and a null logo becomes empty through orEmpty,
            // while the title and placeholder fields pass through unchanged; only authenticateUrl
            // goes through Mapper.nonNull.
            Result.success(
                ProviderForm(
                    usernameTitle = entity.usernameTitle,
                    usernamePlaceholder = entity.usernamePlaceholder,
                    passwordHidden = entity.passwordHidden ?: true,
                    passwordTitle = entity.passwordTitle,
                    passwordPlaceholder = entity.passwordPlaceholder,
                    logo = entity.logo.orEmpty(),
                    authenticationUrl = Mapper.nonNull(entity.authenticateUrl)
                )
            )
        } catch (exception: MappingException) {
            Result.failure(exception.reason)
        }
    }
}
