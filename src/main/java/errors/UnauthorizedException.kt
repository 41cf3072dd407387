package errors

/** The server answered 401: the auth token is missing, expired or revoked. */
class UnauthorizedException : Exception("Unauthorized")
