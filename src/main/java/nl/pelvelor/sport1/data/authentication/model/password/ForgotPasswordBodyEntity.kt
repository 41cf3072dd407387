/*
 * Wraps a single username string, which must not be null.
 */
package nl.pelvelor.sport1.data.authentication.model.password

data class ForgotPasswordBodyEntity(
    val username: String
)
