/*
 * Holds an authentication failure as a message paired with a key.
 */
package nl.pelvelor.sport1.domain.authentication.model

data class AuthError(val message: String, val key: String)
