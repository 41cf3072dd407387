/*
 * Holds one provider's form texts, password-hiding flag, logo and URL, and every field may be
 * null.
 */
package nl.pelvelor.sport1.data.authentication.model

data class ProviderFormEntity(
    val usernameTitle: String?,
    val usernamePlaceholder: String?,
    val passwordHidden: Boolean?,
    val passwordTitle: String?,
    val passwordPlaceholder: String?,
    val logo: String?,
    val authenticateUrl: String?
)
