package app.authentication.mapping

import nl.pelvelor.sport1.data.authentication.model.AuthenticationBodyEntity

/**
 * The email is sent as the body's `login` field.
 */
class AuthenticationBodyFactory {

    fun create(email: String, password: String): AuthenticationBodyEntity =
        AuthenticationBodyEntity(
            login = email,
            password = password
        )
}
