/*
 * Wraps a nullable list of StreamEntity items as one response value.
 */
package nl.pelvelor.sport1.data.stream.model

data class StreamResponseEntity(
    val streams: List<StreamEntity>?,
)
