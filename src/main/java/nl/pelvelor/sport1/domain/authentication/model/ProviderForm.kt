package nl.pelvelor.sport1.domain.authentication.model

/** The login form of a provider; [authenticationUrl] is the path the credentials are posted to. */
data class ProviderForm(
    val usernameTitle: String?,
    val usernamePlaceholder: String?,
    val passwordHidden: Boolean,
    val passwordTitle: String?,
    val passwordPlaceholder: String?,
    val logo: String,
    val authenticationUrl: String
)
