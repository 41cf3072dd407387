package app.authentication.mapping

import nl.pelvelor.sport1.data.authentication.model.RegistrationBodyEntity

class RegistrationBodyFactory {

    /**
     * The email is sent as the body's `login` field.
     */
    fun create(
        email: String, password: String, terms: Boolean
    ): RegistrationBodyEntity =
        RegistrationBodyEntity(
            login = email,
            password = password,
            terms = terms
        )
}
