package auth

/** The request needs a logged-in session that is not there (any more). */
open class AuthException(message: String) : Exception(message)

/** A request that needs a token ran without one. */
class NoAuthError : AuthException("Not logged in")

/** The session was ended because its token could not be refreshed. */
class LoggedOut : AuthException("Logged out")

/** There is no token to refresh. */
class Unauthenticated : AuthException("Unauthenticated")
