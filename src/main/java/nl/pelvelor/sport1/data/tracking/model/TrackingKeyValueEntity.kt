/*
 * One non-null string key-value pair, Java-serializable like the TrackingEntity that lists it.
 */
package nl.pelvelor.sport1.data.tracking.model

import java.io.Serializable

data class TrackingKeyValueEntity(
    val key: String,
    val value: String,
) : Serializable
