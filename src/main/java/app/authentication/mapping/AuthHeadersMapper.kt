/*
 * Turns authentication state into request headers: a token gives one X-AUTH-TOKEN header, and
 * NoAuth gives none.
 */
package app.authentication.mapping

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.domain.authentication.model.NoAuth

class AuthHeadersMapper {

    fun toHeaders(authData: AuthData) : Map<String, String> {
        // There is no else branch, so a new AuthData subtype needs its own case here before this
        // compiles.
        return when(authData) {
            is AuthToken -> mapOf(Pair("X-AUTH-TOKEN", authData.accessToken))
            is NoAuth -> emptyMap()
        }
    }
}
