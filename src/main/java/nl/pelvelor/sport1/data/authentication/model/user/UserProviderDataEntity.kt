/*
 * Holds a provider name and an external flag, both nullable, so either may be absent.
 */
package nl.pelvelor.sport1.data.authentication.model.user

data class UserProviderDataEntity(
        val name: String?,
        val external: Boolean?
)
