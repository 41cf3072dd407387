/*
 * Request body that carries a username and password for authentication.
 */
package nl.pelvelor.sport1.data.authentication.model

data class AuthenticationBodyEntity(
    val username: String,
    val password: String,
)
