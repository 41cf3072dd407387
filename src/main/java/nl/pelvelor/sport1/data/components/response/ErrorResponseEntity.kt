/*
 * Holds an error payload made of a message and a key, either of which may be null.
 */
package nl.pelvelor.sport1.data.components.response

data class ErrorResponseEntity(
        val message: String?,
        val key: String?
)
