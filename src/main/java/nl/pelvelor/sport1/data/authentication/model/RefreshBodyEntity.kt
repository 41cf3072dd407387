/*
 * Wraps one non-null refresh token string, and equal tokens compare equal as data.
 */
package nl.pelvelor.sport1.data.authentication.model

data class RefreshBodyEntity(
    val refreshToken: String
)
