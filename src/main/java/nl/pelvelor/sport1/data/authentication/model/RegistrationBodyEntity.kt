/*
 * Carries an email, a password and a newsletter choice, none of them nullable.
 */
package nl.pelvelor.sport1.data.authentication.model

data class RegistrationBodyEntity(
    val email: String,
    val password: String,
    val newsLetter: Boolean
)
