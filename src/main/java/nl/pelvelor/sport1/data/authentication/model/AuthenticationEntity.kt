/*
 * Authentication result. Both tokens are nullable, so callers must handle their absence.
 */
package nl.pelvelor.sport1.data.authentication.model

data class AuthenticationEntity(
    val authToken: String?,
    val refreshToken: String?,
)
