package errors

/** A failed HTTP call without a server explanation; [code] is the HTTP status. */
class NetworkException(val code: Int) : Exception("HTTP $code")
