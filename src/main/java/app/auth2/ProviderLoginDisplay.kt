/*
 * Immutable value holding username and password labels and placeholders, a password-hidden flag, a
 * logo and an authenticate URL.
 */
package app.auth2

data class ProviderLoginDisplay(
    val usernameTitle: String,
    val usernamePlaceholder: String,
    val passwordHidden: Boolean,
    val passwordTitle: String,
    val passwordPlaceholder: String,
    val logo: String,
    val authenticateUrl: String
)
