/*
 * Hands the given AuthData to the authentication repository to be stored and returns its result.
 */
package storage

import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.domain.authentication.model.AuthData

class StoreAuthData(private val authenticationRepository: AuthenticationRepository) {
    fun store(authData: AuthData) = authenticationRepository.storeAuthData(authData)
}
