/*
 * Session events, each carrying one value: login status, commercial-push flag or optional provider
 * name.
 */
package app.session

sealed class SessionState {


    data class LoggedIn(
        val isLoggedIn: Boolean,
    ) : SessionState()

    data class CommercialPush(
        val enable: Boolean,
    ) : SessionState()

    data class ProviderName(
        val providerName: String?,
    ) : SessionState()
}
