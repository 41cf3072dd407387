package app.auth

/** The three segments of a `zst://connect/` callback, in order. */
data class ConnectCredentials(val email: String, val password: String, val token: String)
