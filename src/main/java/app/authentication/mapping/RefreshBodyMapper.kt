/*
 * Builds the token-refresh request body, which holds only the refresh token from an AuthToken.
 */
package app.authentication.mapping

import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.data.authentication.model.RefreshBodyEntity

class RefreshBodyMapper {

    fun toBody(authData: AuthToken) : RefreshBodyEntity {
        return RefreshBodyEntity(authData.refreshToken)
    }
}
