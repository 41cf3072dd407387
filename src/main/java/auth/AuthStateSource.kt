package auth

import authstate.AuthData
import repository.AuthenticationRepository

class AuthStateSource(private val authenticationRepository: AuthenticationRepository) {

    fun getAuthState(): AuthData {
        // Returns the stored auth state as is, with no refresh here.
        return authenticationRepository.getAuthState()
    }
}
