package app.authentication.mapping

import nl.pelvelor.sport1.data.authentication.model.AuthenticationBodyEntity

/**
 * The email is sent as the body's `username` field.
 */
class AuthenticationBodyFactory {

    fun create(email: String, password: String): AuthenticationBodyEntity =
        AuthenticationBodyEntity(
            username = email,
            password = password
        )
}
