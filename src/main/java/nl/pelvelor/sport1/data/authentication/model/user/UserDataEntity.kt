/*
 * Holds a user record whose only field is its provider details.
 */
package nl.pelvelor.sport1.data.authentication.model.user

data class UserDataEntity(
        val provider: UserProviderDataEntity
)
