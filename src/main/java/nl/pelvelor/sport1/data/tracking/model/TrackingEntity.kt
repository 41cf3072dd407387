/*
 * Event name with an optional list of key-value parameters, Java-serializable.
 */
package nl.pelvelor.sport1.data.tracking.model

import java.io.Serializable

data class TrackingEntity(
    val eventName: String,
    val parameters: List<TrackingKeyValueEntity>?
) : Serializable
