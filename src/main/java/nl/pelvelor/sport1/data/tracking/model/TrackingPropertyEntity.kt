/*
 * Non-null string key-value pair; unlike TrackingKeyValueEntity, it is not Serializable.
 */
package nl.pelvelor.sport1.data.tracking.model

data class TrackingPropertyEntity(
    val key: String,
    val value: String
)
