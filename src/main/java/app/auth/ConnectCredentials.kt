package app.auth

/** The three segments of a `zst://connect/` callback, in order. */
data class ConnectCredentials(val msid: String, val providerKey: String, val session: String)
