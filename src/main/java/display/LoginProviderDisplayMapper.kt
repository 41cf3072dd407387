/*
 * Turns a provider's login form into what the provider login screen shows.
 */
package display

import app.auth2.ProviderLoginDisplay
import nl.pelvelor.sport1.domain.authentication.model.ProviderForm

class LoginProviderDisplayMapper {
    /**
     * Null titles and placeholders become empty strings; logo and authenticationUrl are copied
     * unchanged, the latter as authenticateUrl.
     */
    fun map(form: ProviderForm): ProviderLoginDisplay = ProviderLoginDisplay(
        usernameTitle = form.usernameTitle.orEmpty(),
        usernamePlaceholder = form.usernamePlaceholder.orEmpty(),
        passwordHidden = form.passwordHidden,
        passwordTitle = form.passwordTitle.orEmpty(),
        passwordPlaceholder = form.passwordPlaceholder.orEmpty(),
        logo = form.logo,
        authenticateUrl = form.authenticationUrl
    )
}
