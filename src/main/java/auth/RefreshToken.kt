package auth

import authstate.AuthData
import authstate.AuthToken
import authstate.NoAuth
import outcome.Result
import repository.AuthenticationRepository

class RefreshToken(private val authenticationRepository: AuthenticationRepository) {
    suspend fun refresh(authData: AuthData): Result<AuthData> {
        return when (authData) {
            is AuthToken -> authenticationRepository.refreshToken(authData)
            // Without a token there is nothing to refresh, so this fails as unauthenticated.
            NoAuth -> Result.failure(Unauthenticated())
        }
    }
}
