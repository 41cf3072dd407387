package app.authentication.mapping

import nl.pelvelor.sport1.data.authentication.model.RegistrationBodyEntity

class RegistrationBodyFactory {

    /**
     * The opt-in choice is sent as the body's `newsLetter` field.
     */
    fun create(
        email: String, password: String, terms: Boolean
    ): RegistrationBodyEntity =
        RegistrationBodyEntity(
            email = email,
            password = password,
            newsLetter = terms
        )
}
