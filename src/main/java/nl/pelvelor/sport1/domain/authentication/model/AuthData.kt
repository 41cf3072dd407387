package nl.pelvelor.sport1.domain.authentication.model

/**
 * The user's authentication state: the token pair of a logged-in user, or none.
 */
sealed class AuthData

data class AuthToken(val accessToken: String, val refreshToken: String) : AuthData()

object NoAuth : AuthData()
